/*
 * Tests the home screen's info tab and holds the package helpers that CommunityTest also uses. The
 * tests cover the titles and pager staying in step, the article page's top, hot and recommended
 * parts with their pulls, the enterprise page, failing pulls on the user posts page, WebActivity,
 * and InfoSubPresenter driven through a proxy view. The helpers start activities, run
 * Robolectric's main looper, read and press views, feed touch and nested-scroll gestures, and call
 * the server directly. Waits go through until, which runs the looper in short steps until a
 * condition holds, so assertions run only after network results have reached the adapters.
 */
package com.raldaro.telematic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.raldaro.telematic.activty.HomeActivity;
import com.raldaro.telematic.activty.WebActivity;
import com.raldaro.telematic.adapter.InfoBottomImageAdapter;
import com.raldaro.telematic.adapter.InfoCenterImageAdapter;
import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.fragment.InfoFragment;
import com.raldaro.telematic.fragment.infoSub.EnterpriseInfoFragment;
import com.raldaro.telematic.fragment.infoSub.NewInfoFragment;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResInfoHotRecommend;
import com.raldaro.telematic.presenter.InfoSubPresenter;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.view.SegmentIndicator;
import com.raldaro.telematic.viewback.InfoSubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.StubServer;

/** Issue 6, jobs 1-3, 9, 10: the info tab, its article pages, web pages and the article presenter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class InfoTest {

    /**
     * Stopped by some tests to check that pulls still end when requests fail.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        TestServer.login();
    }

    // ---- helpers shared with CommunityTest ----

    /** Runs the main looper (with time passing, for layout frames) until done holds. */
    static void until(BooleanSupplier done) {
        // Each check first lets 20 ms of main-looper time pass, so posted callbacks, animations
        // and layout move on, and only then evaluates done.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    static void idle() {
        // A fixed 300 ms of looper time, used after clicks whose effect is posted on the main
        // thread; until is used when the wait depends on the network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle after it
        // lets work posted from those steps run before the caller looks.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    static String text(View root, int id) {
        // Casts the view, so the id must name a TextView or a subclass such as a Button inside
        // root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rows in the list with this id; 0 until the page has set its adapter. */
    static int count(View root, int id) {
        // Counts adapter items rather than laid-out children, so rows that are off screen count
        // too.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) root.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The laid-out row at pos of the list with this id. */
    static View row(View root, int id, int pos) {
        RecyclerView rv = root.findViewById(id);
        // Waits for a bound holder at pos, since the adapter can know an item before layout has
        // made its row; a pos past the end never satisfies the wait.
        until(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Clicks the clickable view holding exactly this text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs from the matching text to its first clickable ancestor, such as the row or button
        // around a label, so the text must sit inside something clickable.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private static View find(View v, String text) {
        // Depth first with children in order, so the first exact whole-text match in layout order
        // wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A finger drag over a pull layout: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    static void drag(View v, float dy) {
        // All events share the down time t. The ten moves step the finger by dy/10 every 10 ms, so
        // dy = -600 goes from y 800 to 740, 680 and so on up to 200, and the up comes at 120 ms at
        // that last point.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 800 + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 800 + dy, 0));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Asks the stand-in server directly, with the logged-in token: the whole envelope. */
    static JsonObject api(String pathAndQuery) {
        // Always a POST with an empty body and the query in the URL, carrying the token InitDatas
        // holds, to the base URL from the telematic.baseUrl system property. An I/O failure
        // becomes an AssertionError so the test fails at once, and the body must parse as a JSON
        // object.
        Request req = new Request.Builder().url(System.getProperty("telematic.baseUrl") + pathAndQuery)
                .header("token", InitDatas.getInstance().getToken()).post(RequestBody.create(null, new byte[0])).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static HomeActivity home() {
        // Opens HomeActivity on tab 0 through the CURRENT_TAB extra.
        return start(HomeActivity.class, new Intent().putExtra(HomeActivity.CURRENT_TAB, 0));
    }

    /** The info pager's page at position (FragmentPagerAdapter tags it by pager id and position). */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F page(HomeActivity a, int position) {
        InfoFragment info = a.findFragment(InfoFragment.class);
        String tag = "android:switcher:" + R.id.vp_info + ":" + position;
        // Waits until the child fragment exists. The cast to F is unchecked, so a wrong type fails
        // only where the caller uses it, which is why a caller checks instanceof.
        until(() -> info.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (F) info.getChildFragmentManager().findFragmentByTag(tag);
    }

    static void swipeTo(HomeActivity a, int position) {
        ViewPager vp = a.findViewById(R.id.vp_info);
        // the pages exist once the article types have arrived
        until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() > position);
        // false skips the scroll animation, so one idle lets the change reach the indicator.
        vp.setCurrentItem(position, false);
        idle();
    }

    // ---- jobs ----

    @Test
    public void infoTabShowsArticleTypesAndKeepsTitlesAndPagerTogether() {
        // a new user, with no account yet
        InitDatas.getInstance().setToken("");
        // Token and account are cleared, and the article list still fills without the toast asking
        // to log in.
        SPUtil.removeAccount();
        HomeActivity a = home();
        SegmentIndicator si = a.findViewById(R.id.si_info);
        ViewPager vp = a.findViewById(R.id.vp_info);
        until(() -> si.getChildCount() == 3);
        assertEquals("资讯", ((TextView) si.getChildAt(0)).getText().toString());
        assertEquals("骑友圈", ((TextView) si.getChildAt(2)).getText().toString());
        assertEquals(3, vp.getAdapter().getCount());
        // The first title starts selected. Clicking the third moves the pager to 2 along with the
        // selection, and swiping the pager to 1 moves the selection back, so titles and pages stay
        // in step both ways.
        assertTrue(si.getChildAt(0).isSelected());
        NewInfoFragment f = page(a, 0);
        until(() -> count(f.getView(), R.id.rv_info_bottom) == 3);
        assertNotEquals("请先登录", toast());

        si.getChildAt(2).performClick();
        idle();
        assertEquals(2, vp.getCurrentItem());
        assertTrue(si.getChildAt(2).isSelected());
        assertFalse(si.getChildAt(0).isSelected());

        swipeTo(a, 1);
        assertTrue(si.getChildAt(1).isSelected());
        assertFalse(si.getChildAt(2).isSelected());
    }

    @Test
    public void articlePageShowsTopHotAndRecommendedAndOpensArticles() {
        HomeActivity a = home();
        NewInfoFragment f = page(a, 0);
        View v = f.getView();
        // All three parts fill on their own, so all three must be ready before any assertion.
        until(() -> count(v, R.id.rv_info_bottom) == 3 && count(v, R.id.rv_info_center) == 10
                && text(v, R.id.tv_info_top_title).length() > 0);
        assertEquals("新国标电动自行车上路指南", text(v, R.id.tv_info_top_title));
        assertEquals("热门·12篇", text(v, R.id.tv_info_center_description));
        assertEquals("推荐", text(v, R.id.tv_info_bottom_title));
        assertEquals("头盔怎么选", text(row(v, R.id.rv_info_bottom, 0), R.id.tv_info_bottom_title));
        // a recycled row: row 0's holder (three pictures) bound to the record without pictures shows none
        RecyclerView bottom = v.findViewById(R.id.rv_info_bottom);
        // Binding position 2 into row 0's holder checks that the adapter hides the three-picture
        // strip and the single picture for a record without pictures, instead of keeping what the
        // holder showed. notifyDataSetChanged then rebinds each row to its own record.
        RecyclerView.ViewHolder held = bottom.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, held.itemView.findViewById(R.id.ll_info_bottom_3).getVisibility());
        ((RecyclerView.Adapter) bottom.getAdapter()).bindViewHolder(held, 2);
        assertEquals(View.GONE, held.itemView.findViewById(R.id.ll_info_bottom_3).getVisibility());
        assertEquals(View.GONE, held.itemView.findViewById(R.id.iv_info_bottom_1).getVisibility());
        bottom.getAdapter().notifyDataSetChanged();
        // the hot list refilled with records whose last has no picture: its recycled row shows none
        InfoCenterImageAdapter hotRows = (InfoCenterImageAdapter) ((RecyclerView) v.findViewById(R.id.rv_info_center)).getAdapter();
        // Waits until row 2 has a drawable, so the null check below shows it being cleared rather
        // than never set.
        until(() -> ((ImageView) row(v, R.id.rv_info_center, 2).findViewById(R.id.iv_info_center_pic)).getDrawable() != null);
        // The hot records are saved first and put back after the check, so the later steps see the
        // original ten.
        List<ResInfoHotRecommend.RecordsBean> hotRecords = new ArrayList<>(hotRows.getDatas());
        hotRows.addDatas(new ArrayList<>(((InfoBottomImageAdapter) bottom.getAdapter()).getDatas()));
        assertEquals("长途骑行续航规划", text(row(v, R.id.rv_info_center, 2), R.id.tv_info_center_content));
        assertNull(((ImageView) row(v, R.id.rv_info_center, 2).findViewById(R.id.iv_info_center_pic)).getDrawable());
        hotRows.addDatas(hotRecords);

        // The top article opens WebActivity with its title, a URL ending in its id, and the id as
        // a string extra.
        v.findViewById(R.id.ll_info_top).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新国标电动自行车上路指南", web.getStringExtra(WebActivity.TITLE));
        assertTrue(web.getStringExtra(WebActivity.URL).endsWith("/pages/article/1"));
        assertEquals("1", web.getStringExtra(WebActivity.ARTICLEID));

        row(v, R.id.rv_info_center, 1).performClick();
        assertEquals("雨天骑行注意事项", shadowOf(a).getNextStartedActivity().getStringExtra(WebActivity.TITLE));
        row(v, R.id.rv_info_bottom, 2).performClick();
        assertEquals("长途骑行续航规划", shadowOf(a).getNextStartedActivity().getStringExtra(WebActivity.TITLE));

        // the hot list: a pull at its right edge appends page 2, at its left edge reloads page 1
        View hot = v.findViewById(R.id.rv_info_center);
        // Left offset of the list while no pull shows, used below to tell that a pull has closed.
        int closed = hot.getLeft();
        pullSideways(v, false, () -> count(v, R.id.rv_info_center) == 12);
        // page 3 is empty, and the pull still closes
        pullSideways(v, false, () -> hot.getLeft() == closed);
        pullSideways(v, true, () -> count(v, R.id.rv_info_center) == 10);
        assertEquals("热门·12篇", text(v, R.id.tv_info_center_description));

        // the recommended list: the bottom loads page 2, which is empty, so paging stops
        PtrFrameLayout ptr = v.findViewById(R.id.rll_info_refresh);
        // Load-more at the bottom: the mode turning to REFRESH shows paging has stopped after the
        // empty page, and the list keeps 3 rows.
        drag(ptr, -600);
        until(() -> ptr.getMode() == PtrFrameLayout.Mode.REFRESH && !ptr.isRefreshing());
        assertEquals(3, count(v, R.id.rv_info_bottom));
        // pulling down refreshes all three parts, turns load-more back on and starts the hot list over
        pullSideways(v, false, () -> count(v, R.id.rv_info_center) == 12);
        drag(ptr, 600);
        until(() -> !ptr.isRefreshing() && count(v, R.id.rv_info_center) == 10);
        assertEquals(3, count(v, R.id.rv_info_bottom));
        assertEquals(PtrFrameLayout.Mode.BOTH, ptr.getMode());
        pullSideways(v, false, () -> count(v, R.id.rv_info_center) == 12);
        // a page made while the server is down gets no modules: its pull asks for nothing and ends at once
        server.stop();
        NewInfoFragment down = NewInfoFragment.newInstance(1);
        // commitNow adds the fragment at once, so its view exists on the next lines; isRefreshing
        // is checked straight after autoRefresh, with no idle.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, down).commitNow();
        idle();
        PtrFrameLayout early = down.getView().findViewById(R.id.rll_info_refresh);
        early.autoRefresh();
        assertFalse(early.isRefreshing());
    }

    /** Pulls the sideways hot list at one edge the way a finger's nested scroll does, until done holds. */
    private static void pullSideways(View v, boolean leftEdge, BooleanSupplier done) {
        QMUIPullLayout pull = v.findViewById(R.id.pull_layout);
        RecyclerView target = v.findViewById(R.id.rv_info_center);
        // Scrolls the list to the chosen end first, so the list can take no more and the pull
        // layout gets the leftover scroll.
        target.scrollToPosition(leftEdge ? 0 : target.getAdapter().getItemCount() - 1);
        idle();
        int[] consumed = new int[2];
        // Calls the NestedScrollingParent3 hooks in the order a touch scroll does: start, accept,
        // twenty steps and stop.
        assertTrue(pull.onStartNestedScroll(target, target, ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH));
        pull.onNestedScrollAccepted(target, target, ViewCompat.SCROLL_AXIS_HORIZONTAL, ViewCompat.TYPE_TOUCH);
        for (int i = 0; i < 20; i++) {
            // Each step reports 40 px of horizontal scroll the list did not use, 800 px in all,
            // negative at the left edge.
            pull.onNestedScroll(target, 0, 0, leftEdge ? -40 : 40, 0, ViewCompat.TYPE_TOUCH, consumed);
        }
        pull.onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
        // the layout settles on the trigger offset through computeScroll, as drawing frames would run it
        until(() -> {
            pull.computeScroll();
            return done.getAsBoolean();
        });
    }

    @Test
    public void enterprisePageIsSecondAndSaysWhenNoMoreData() {
        HomeActivity a = home();
        // Position 1 must hold the enterprise fragment type.
        Fragment f = page(a, 1);
        assertTrue(f instanceof EnterpriseInfoFragment);
        View v = f.getView();
        // shown and pulled at once, before its modules have arrived: the pull ends, and the page still loads
        ((ViewPager) a.findViewById(R.id.vp_info)).setCurrentItem(1, false);
        PtrFrameLayout ptr = v.findViewById(R.id.rll_info_refresh);
        drag(ptr, 600);
        assertFalse(ptr.isRefreshing());
        until(() -> count(v, R.id.rv_info_bottom) == 2 && count(v, R.id.rv_info_center) == 2
                && text(v, R.id.tv_info_top_title).length() > 0);
        assertEquals("新款车型发布会回顾", text(v, R.id.tv_info_top_title));
        assertEquals("热门·2篇", text(v, R.id.tv_info_center_description));

        // Recommended row 0 opens article 11 under its own title.
        row(v, R.id.rv_info_bottom, 0).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("车辆固件升级说明", web.getStringExtra(WebActivity.TITLE));
        assertEquals("11", web.getStringExtra(WebActivity.ARTICLEID));

        // Load-more past the last page gives a toast, and mode REFRESH shows load-more is off
        // while the list stays at 2.
        drag(ptr, -600);
        until(() -> "数据已加载".equals(toast()));
        assertEquals(PtrFrameLayout.Mode.REFRESH, ptr.getMode());
        assertEquals(2, count(v, R.id.rv_info_bottom));
        // a refresh turns load-more back on
        drag(ptr, 600);
        until(() -> !ptr.isRefreshing());
        assertEquals(PtrFrameLayout.Mode.BOTH, ptr.getMode());
        assertEquals(2, count(v, R.id.rv_info_bottom));
    }

    @Test
    public void userPostsPullsEndWhenTheServerIsDown() {
        HomeActivity a = home();
        swipeTo(a, 2);
        View v = ((Fragment) page(a, 2)).getView();
        until(() -> count(v, R.id.rv_user_experience) == 3);
        PtrFrameLayout ptr = v.findViewById(R.id.rl_user_experience);
        // page 2 is empty, so paging stops; a refresh turns it back on
        drag(ptr, -600);
        until(() -> ptr.getMode() == PtrFrameLayout.Mode.REFRESH && !ptr.isRefreshing());
        drag(ptr, 600);
        until(() -> !ptr.isRefreshing());
        assertEquals(PtrFrameLayout.Mode.BOTH, ptr.getMode());
        // a refresh and a load-more that fail still end their pull, and the posts stay
        server.stop();
        // A down pull and then an up pull with the server stopped. Each wait ends only if the
        // failure path closes its pull, and the three posts stay listed.
        drag(ptr, 600);
        until(() -> !ptr.isRefreshing());
        drag(ptr, -600);
        until(() -> !ptr.isRefreshing());
        assertEquals(3, count(v, R.id.rv_user_experience));
    }

    @Test
    public void webPageShowsTitleAndBackButtonButArticlesHideTheTitleAndCountAView() throws Exception {
        // Same base URL as the API, so the page load goes to the local server.
        String url = System.getProperty("telematic.baseUrl") + "/pages/article/2";
        // Without ARTICLEID the page keeps its title bar showing the given title, loads the URL as
        // given, and the back icon finishes it.
        WebActivity w = start(WebActivity.class, new Intent().putExtra(WebActivity.URL, url).putExtra(WebActivity.TITLE, "用户协议"));
        assertEquals(View.VISIBLE, w.findViewById(R.id.tv_web_title).getVisibility());
        assertEquals("用户协议", text(w.getWindow().getDecorView(), R.id.tv_web_title));
        assertEquals(url, shadowOf((android.webkit.WebView) w.findViewById(R.id.wvBookPlay)).getLastLoadedUrl());
        w.findViewById(R.id.iv_web_back).performClick();
        assertTrue(w.isFinishing());

        // The view count is read before the article is opened. With ARTICLEID the title bar is
        // GONE, and opening the page raises viewTimes on the server by exactly one.
        int before = api("/article/getArticleDetailByArticleId?articleId=2").getAsJsonObject("data").get("viewTimes").getAsInt();
        WebActivity article = start(WebActivity.class, new Intent().putExtra(WebActivity.URL, url)
                .putExtra(WebActivity.TITLE, "夏季骑行电池保养").putExtra(WebActivity.ARTICLEID, "2"));
        assertEquals(View.GONE, article.findViewById(R.id.tv_web_title).getVisibility());
        assertEquals(url, shadowOf((android.webkit.WebView) article.findViewById(R.id.wvBookPlay)).getLastLoadedUrl());
        until(() -> api("/article/getArticleDetailByArticleId?articleId=2").getAsJsonObject("data").get("viewTimes").getAsInt() == before + 1);
    }

    @Test
    public void articlePresenterAnswersDetailCommentsAndPostsACommentWithRightParameters() throws Exception {
        // Records each view callback by name, adding the first argument after a colon when there
        // is one.
        List<String> calls = new ArrayList<>();
        InfoSubView view = (InfoSubView) Proxy.newProxyInstance(InfoSubView.class.getClassLoader(),
                new Class<?>[]{InfoSubView.class, BaseViewCallback.class}, (proxy, m, args) -> {
                    // Methods whose names end in Prb are left out of the record, and each call
                    // returns null.
                    if (!m.getName().endsWith("Prb")) {
                        calls.add(m.getName() + (args != null && args.length > 0 ? ":" + args[0] : ""));
                    }
                    return null;
                });
        InfoSubPresenter p = new InfoSubPresenter();
        // Attached before any request, since the presenter reports its results to this view.
        p.onAttachView(view);

        p.getArticleDetailByArticleId("1");
        until(() -> calls.contains("getArticleDetailByArticleIdSuccess"));
        p.getArticleCommentByArticleId("1");
        until(() -> calls.contains("getArticleCommentByArticleIdSuccess"));
        // Posts a comment on article 1. The server's last comment is then read back to check the
        // text, the account id 1 and the article id 1 it received.
        p.articleComment("写得好", "骑行者", "1", 0);
        until(() -> calls.contains("articleCommentSuccess"));
        JsonArray list = api("/article/getArticleCommentByArticleId?articleId=1").getAsJsonArray("data");
        JsonObject last = list.get(list.size() - 1).getAsJsonObject();
        assertEquals("写得好", last.get("comment").getAsString());
        assertEquals(1, last.get("accountId").getAsInt());
        assertEquals(1, last.get("articleId").getAsInt());

        // Unknown article 999: the detail call ends with showMsg carrying the server's message.
        // The comment call on it must add one more entry with the same message, which makes five
        // recorded calls.
        p.getArticleDetailByArticleId("999");
        until(() -> calls.contains("showMsg:文章不存在"));
        p.articleComment("写得好", "骑行者", "999", 0);
        until(() -> calls.size() == 5);
        assertEquals("showMsg:文章不存在", calls.get(4));
    }
}
