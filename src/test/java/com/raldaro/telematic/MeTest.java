/*
 * Robolectric tests that drive the me tab of HomeActivity and each screen it opens, with the test
 * server answering every request. setUp starts a server and clears the shared InitDatas token and
 * user id, so each test begins logged out unless it calls TestServer.login. start() builds and
 * resumes an activity, then drains the main looper. Because answers arrive asynchronously, tests
 * poll with TestServer.waitFor until a view, toast or launched intent shows the result. The
 * helpers find views by their shown text, lay windows out so RecyclerView rows exist, and read
 * launched intents from the activity shadow, consuming one per check.
 */
package com.raldaro.telematic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.raldaro.telematic.activty.AgreementActivity;
import com.raldaro.telematic.activty.BindActivity;
import com.raldaro.telematic.activty.DynamicActivity;
import com.raldaro.telematic.activty.ExchangeDetailActivity;
import com.raldaro.telematic.activty.FeedbackActivity;
import com.raldaro.telematic.activty.HistoryFeedBackActivity;
import com.raldaro.telematic.activty.HomeActivity;
import com.raldaro.telematic.activty.IntegralRankActivity;
import com.raldaro.telematic.activty.IntegralRuleActivity;
import com.raldaro.telematic.activty.LoginActivity;
import com.raldaro.telematic.activty.MyIntegralActivity;
import com.raldaro.telematic.activty.MyLikesActivity;
import com.raldaro.telematic.activty.PersonalInfoActivity;
import com.raldaro.telematic.activty.ReceiveAddressActivity;
import com.raldaro.telematic.activty.RechargeActivity;
import com.raldaro.telematic.activty.UpdatePasswordActivity;
import com.raldaro.telematic.activty.VehicleInfoActivity;
import com.raldaro.telematic.activty.WebActivity;
import com.raldaro.telematic.fragment.MeFragment;
import com.raldaro.telematic.fragment.integral.IntegralRankFragment;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResExchange;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.view.ItemView;
import com.raldaro.telematic.view.dialog.IntegralRuleDialog;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Predicate;

import in.srain.cube.views.ptr.PtrFrameLayout;
import server.StubServer;

/** Issue 7: the me tab and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * VIN of the one vehicle the server binds to the logged-in account. It is checked on the me
     * tab card and passed as the VehicleInfoActivity extra.
     */
    private static final String VIN = "LJP1A2B3C4D500001";

    /**
     * Kept so a test can stop the server midway and make the next request fail.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
        // InitDatas is read through getInstance(), so its state can outlive one test. Blank
        // credentials keep a login from an earlier test from leaking into this one.
        InitDatas.getInstance().setToken("");
        InitDatas.getInstance().setUserId(0);
    }

    // ---- helpers ----

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume and makes the window visible. idle() then runs
        // whatever those callbacks posted, such as fragment commits and first loads.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    private static <T extends Activity> T start(Class<T> cls) {
        // The default intent names only the component, with no extras.
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    private static void idle() {
        // Under the paused looper, posted work such as click follow-ups, dialog commits and
        // callbacks runs only when the test idles it. Views read before this may still be stale.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static HomeActivity meTab() {
        // An extra value of 2 is what lands the activity on the tab that me() then expects to hold
        // a MeFragment.
        return start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.CURRENT_TAB, 2));
    }

    private static MeFragment me(HomeActivity a) {
        // Scans only the activity's top-level fragments, not child managers. It throws
        // AssertionError rather than returning null, so a missing fragment fails right here.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no MeFragment");
    }

    private static void click(View v) {
        // performClick runs the listener synchronously. The idle that follows runs anything the
        // listener posted, such as a dialog show or an activity start.
        v.performClick();
        idle();
    }

    private static String text(View root, int id) {
        // The cast requires the id to name a TextView or subclass, so EditText ids work too. A
        // missing id ends in a NullPointerException rather than an assertion.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, so this overload also reaches views outside the content
        // area, such as the top bar.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Lays the window out now, so RecyclerView rows exist. */
    private static View layout(Activity a) {
        View d = a.getWindow().getDecorView();
        // RecyclerView creates and binds rows only during layout. Without this measure and layout,
        // getChildAt(0) returns null even after the adapter has data.
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        // The 1080 by 1200 pixel frame is the only area rows are created for. Text beyond 1200
        // pixels down is invisible to find and row until the list is scrolled.
        d.layout(0, 0, 1080, 1200);
        return d;
    }

    private static View search(View root, Predicate<View> p) {
        // Pre-order, depth-first search: the root is tested before its children, and children go
        // in index order. The first match wins.
        if (p.test(root)) {
            return root;
        }
        // The instanceof test in the loop condition lets leaf views fall straight through to
        // return null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = search(((ViewGroup) root).getChildAt(i), p);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The view showing exactly this text. */
    private static View find(View root, String s) {
        // Matches the whole text exactly. A label with extra characters does not match, and with
        // duplicate labels the first in tree order is chosen.
        return search(root, v -> v instanceof TextView && s.equals(((TextView) v).getText().toString()));
    }

    /** Taps the view showing this text, or its nearest parent that takes taps (list rows). */
    private static void tap(View root, String s) {
        // If no view shows the text, v is null and the loop throws a NullPointerException. If no
        // ancestor has a listener, the climb ends in a cast or null error, not an assertion.
        View v = find(root, s);
        // List rows such as the setting tiles put the listener on the row, not the inner TextView,
        // hence the climb.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static Intent next(Activity a) {
        // peek leaves the intent queued, so the wait is repeatable. The start may come only after
        // a server answer, which is why this polls instead of idling once.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue. Repeated tap and opens pairs
        // therefore each check the intent their own tap started, not an older one.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent opens(Activity a, Class<?> cls) {
        Intent i = next(a);
        // Compares the explicit component class name. An implicit intent with no component throws
        // a NullPointerException here.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void confirm(FragmentManager fm, String tag) {
        // The dialog is committed through a posted transaction, so it is only findable by tag
        // after the looper runs.
        idle();
        DialogFragment d = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull(d);
        // The tag must be looked up in the manager that showed the dialog. MeFragment dialogs are
        // in its child manager, and activity dialogs are in the support manager.
        click(d.requireView().findViewById(R.id.tv_confirm_ok));
    }

    private static boolean progressShowing() {
        // ShadowDialog records every dialog ever shown, so only isShowing tells whether one is
        // still open. Any open dialog counts, not only a progress one.
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    private static HomeActivity loggedInMeTab() {
        // Logs the account in before the tab is built, so the tab's first load already sees a
        // session.
        TestServer.login();
        HomeActivity a = meTab();
        // The nickname appears only once the account answer has been bound. Waiting for it means
        // later assertions do not race the first load.
        TestServer.waitFor(() -> text(a, R.id.tv_me_nickmane).equals("骑行者"));
        return a;
    }

    // ---- job 1: me tab ----

    @Test
    public void loggedOutMeTabAsksForLoginEverywhere() {
        HomeActivity a = meTab();
        // Lays out first so the tile rows exist for tap to find.
        View root = layout(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_me_unlogined).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_me_logined).getVisibility());
        click(a.findViewById(R.id.ll_me_unlogined_click));
        opens(a, LoginActivity.class);
        RecyclerView tiles = a.findViewById(R.id.rv_me_setting);
        // The tile grid has seven entries even when logged out, one per label in the loop below.
        assertEquals(7, tiles.getAdapter().getItemCount());
        for (String tile : new String[]{"微信绑定", "用户协议", "隐私政策", "密码修改", "积分排行", "积分兑换", "意见反馈"}) {
            // Each tile tap must start LoginActivity. opens consumes that intent, so a tile that
            // started nothing would make the next wait time out.
            tap(root, tile);
            opens(a, LoginActivity.class);
        }
        // The add-vehicle button is also gated behind login.
        click(a.findViewById(R.id.iv_me_bind_car));
        opens(a, LoginActivity.class);
    }

    @Test
    public void loggedInMeTabShowsAccountAndOpensItsScreens() {
        HomeActivity a = loggedInMeTab();
        View root = layout(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_me_logined).getVisibility());
        // The balance of 120 comes from the logged-in account and is reused as the shop extra
        // below.
        assertEquals("120", text(a, R.id.tv_me_integral));
        assertEquals("每日签到", text(a, R.id.tv_me_signin));
        assertFalse(text(a, R.id.tv_me_grade_name).isEmpty());

        tap(root, "用户协议");
        Intent web = opens(a, WebActivity.class);
        assertEquals("用户协议", web.getStringExtra("title"));
        tap(root, "隐私政策");
        // The privacy tile opens WebActivity too; only its title extra is checked here.
        assertEquals("隐私政策", next(a).getStringExtra("title"));
        tap(root, "密码修改");
        Intent pwd = opens(a, UpdatePasswordActivity.class);
        assertEquals("13800000000", pwd.getStringExtra("phone"));
        tap(root, "积分排行");
        opens(a, IntegralRankActivity.class);
        tap(root, "积分兑换");
        Intent shop = opens(a, MyIntegralActivity.class);
        // The balance travels as an int extra. The default of 0 would show if the extra were
        // missing, so 120 proves it was passed.
        assertEquals(120, shop.getIntExtra(MyIntegralActivity.INTEGRAL, 0));
        tap(root, "意见反馈");
        opens(a, FeedbackActivity.class);

        click(a.findViewById(R.id.ll_logined_me_liked));
        opens(a, MyLikesActivity.class);
        click(a.findViewById(R.id.ll_logined_me_dynamic));
        opens(a, DynamicActivity.class);
        click(a.findViewById(R.id.ll_me_integral));
        opens(a, IntegralRankActivity.class);
        click(a.findViewById(R.id.iv_instructions));
        opens(a, IntegralRuleActivity.class);

        click(a.findViewById(R.id.iv_version));
        // The shadow application keeps the most recently shown PopupWindow, which is how the
        // version popup is reached without a reference.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.tv_know_more));
        // The know-more button both dismisses the popup and starts AgreementActivity.
        assertFalse(popup.isShowing());
        opens(a, AgreementActivity.class);
    }

    @Test
    public void signInOncePerDayAndAStaleSecondTapHidesProgress() {
        // Both tabs load before any sign-in, so this first one keeps the not-yet-signed label. It
        // later plays the out-of-date screen.
        HomeActivity stale = loggedInMeTab();
        HomeActivity a = loggedInMeTab();

        click(a.findViewById(R.id.ll_me_signin));
        // After a successful sign-in the label switches to the streak text carrying the server's
        // day count, here 4.
        TestServer.waitFor(() -> text(a, R.id.tv_me_signin).equals("已连续签到4天"));
        // The progress dialog shown for the request must be closed once the answer is handled.
        assertFalse(progressShowing());
        // the label now tells the day is signed: a second tap sends nothing
        ShadowToast.reset();
        click(a.findViewById(R.id.ll_me_signin));
        // The extra idle gives any request started by the second tap a chance to answer before the
        // toast check.
        idle();
        assertNull(InfoTest.toast());

        // a screen loaded before the sign-in still offers it; the server refuses and the progress goes
        click(stale.findViewById(R.id.ll_me_signin));
        TestServer.waitFor(() -> "今日已签到".equals(InfoTest.toast()));
        assertFalse(progressShowing());
        // The refused request leaves the out-of-date screen's label unchanged.
        assertEquals("每日签到", text(stale, R.id.tv_me_signin));
    }

    @Test
    public void logoutAfterConfirmForgetsTheAccount() {
        HomeActivity a = loggedInMeTab();
        click(a.findViewById(R.id.iv_me_exit));
        // The logout confirmation is a MeFragment dialog under the agreementDialog tag, the same
        // tag the unbind confirmation uses.
        confirm(me(a).getChildFragmentManager(), "agreementDialog");
        TestServer.waitFor(() -> a.findViewById(R.id.ll_me_unlogined).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_me_logined).getVisibility());
        // Logout clears the stored account under the account key as well as the in-memory session
        // checked next.
        assertEquals("", SPUtil.getData("account", ""));
        assertEquals(0, InitDatas.getInstance().getUserId());
        assertEquals("", InitDatas.getInstance().getToken());
        // a fresh me tab stays logged out and sends no request with the old id
        HomeActivity again = meTab();
        // A new HomeActivity is built after logout and idled, and it must still show the
        // logged-out panel.
        idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_me_unlogined).getVisibility());
    }

    // ---- job 2: my vehicles ----

    @Test
    public void vehicleCardsOpenBindAndInfoAndUnbindAfterConfirm() {
        HomeActivity a = loggedInMeTab();
        RecyclerView cards = a.findViewById(R.id.rv_me_card);
        // The card list becomes visible only after the vehicle list arrives. The add button is
        // hidden while a vehicle exists.
        TestServer.waitFor(() -> cards.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.iv_me_bind_car).getVisibility());
        // The server binds exactly one vehicle, so one card.
        assertEquals(1, cards.getAdapter().getItemCount());
        layout(a);
        // Child 0 exists only because of the layout just before.
        View card = cards.getChildAt(0);
        assertEquals("我的爱车", text(card, R.id.tv_card_vehicle_name));
        assertTrue(text(card, R.id.tv_card_vin).contains(VIN));

        click(card.findViewById(R.id.btn_card_bind));
        // Both card buttons start activities for a result, so their intents sit in the for-result
        // queue, not the plain one.
        assertEquals(BindActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(card.findViewById(R.id.btn_card_info));
        Intent info = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(VehicleInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(VIN, info.getStringExtra(VehicleInfoActivity.VIN));

        // renamed on the info screen, the card shows the new name once the screen answers
        VehicleInfoActivity v = start(VehicleInfoActivity.class, info);
        TestServer.waitFor(() -> text(v, R.id.et_vehicle_name).equals("我的爱车"));
        ((EditText) v.findViewById(R.id.et_vehicle_name)).setText("通勤车");
        tap(v.findViewById(R.id.topbar), "保存");
        TestServer.waitFor(v::isFinishing);
        // Returns to the tab as if the info screen had closed, passing the recorded request intent
        // and 2564 as the result code with no data. The card text check that follows shows the tab
        // reloaded.
        shadowOf(a).receiveResult(info, 2564, null);
        TestServer.waitFor(() -> {
            // Layout is redone inside the poll because the reloaded list rebinds rows, and only
            // layout makes the new row views.
            layout(a);
            // The child count check keeps getChildAt(0) from returning null while the list is
            // briefly empty.
            return cards.getChildCount() > 0 && text(cards.getChildAt(0), R.id.tv_card_vehicle_name).equals("通勤车");
        });

        click(cards.getChildAt(0).findViewById(R.id.btn_card_unbind));
        confirm(me(a).getChildFragmentManager(), "agreementDialog");
        // After the unbind, the add-vehicle button returns and the card list hides, the reverse of
        // the state checked at the start.
        TestServer.waitFor(() -> a.findViewById(R.id.iv_me_bind_car).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.getVisibility());
    }

    // ---- job 3: profile ----

    @Test
    public void profileSavesWithPhoneForEmptyNicknameAndUploadsPortrait() throws Exception {
        HomeActivity a = loggedInMeTab();
        click(a.findViewById(R.id.tv_me_nickmane));
        // Tapping the nickname starts the profile screen for a result. The same intent is then
        // used to build it.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        PersonalInfoActivity p = start(PersonalInfoActivity.class, open);
        assertEquals("骑行者", text(p, R.id.et_nick_name));
        assertEquals("13800000000", text(p, R.id.et_phone_num));
        // The sex selection is shown by the selected state of the matching label.
        assertTrue(p.findViewById(R.id.tv_sex_man).isSelected());

        // portrait: gallery, crop, compress, upload
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(p.findViewById(R.id.iv_person_info_portrait));
        // The picture source sheet is the most recently shown dialog.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(sheet, "相册");
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        // Returns a content URI as if the gallery had picked an image. The screen answers by
        // starting a crop.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        idle();
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        // The crop request uses the platform crop action. Its output extra says where the cropped
        // file must be written.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // a crop left with back sends nothing
        shadowOf(p).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // A cancelled crop must not start an upload, so no progress dialog is open.
        assertFalse(progressShowing());
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // Writes a 200 by 200 PNG where the crop would have put it, so the OK result below has
            // a real file to compress and upload.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(p).receiveResult(crop, Activity.RESULT_OK, null);
        // Completion is detected through the portrait value the screen stores. It must end up
        // holding a path containing /files/.
        TestServer.waitFor(() -> ((String) SPUtil.getData("portrait", "")).contains("/files/"));

        ((EditText) p.findViewById(R.id.et_nick_name)).setText("");
        click(p.findViewById(R.id.tv_sex_womam));
        tap(p.findViewById(R.id.topbar), "保存");
        TestServer.waitFor(p::isFinishing);
        // The screen finishes with RESULT_OK, which the caller can use to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());

        HomeActivity again = meTab();
        // The new tab shows the account phone as its nickname, which is what an empty nickname
        // turns into.
        TestServer.waitFor(() -> text(again, R.id.tv_me_nickmane).equals("13800000000"));
    }

    // ---- job 4: vehicle info ----

    @Test
    public void vehicleInfoShowsBindingAndEmptyNameBecomesDefault() {
        TestServer.login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VehicleInfoActivity.class).putExtra(VehicleInfoActivity.VIN, VIN);
        VehicleInfoActivity v = start(VehicleInfoActivity.class, i);
        // The binding's Bluetooth name and address load from the server for this VIN.
        TestServer.waitFor(() -> text(v, R.id.et__bluetooth_name).equals("DM-0001"));
        assertEquals("C0:11:22:33:44:01", text(v, R.id.et_bluetooth_address));
        // the server refuses an empty name: the screen sends the default instead
        ((EditText) v.findViewById(R.id.et_vehicle_name)).setText("  ");
        tap(v.findViewById(R.id.topbar), "保存");
        TestServer.waitFor(v::isFinishing);
        // Reopening with the same intent reloads from the server, so the name shown reflects what
        // was saved, not the edited field.
        VehicleInfoActivity v2 = start(VehicleInfoActivity.class, i);
        TestServer.waitFor(() -> text(v2, R.id.et__bluetooth_name).equals("DM-0001"));
        assertEquals("我的爱车", text(v2, R.id.et_vehicle_name));
        // a VIN with no binding: the server answers with no data, and the progress closes
        VehicleInfoActivity v3 = start(VehicleInfoActivity.class, new Intent(i).putExtra(VehicleInfoActivity.VIN, "LJP1A2B3C4D500002"));
        // With no binding data, the wait is only for the progress dialog to close. The Bluetooth
        // field must stay empty.
        TestServer.waitFor(() -> !progressShowing());
        assertEquals("", text(v3, R.id.et__bluetooth_name));
    }

    // ---- job 5: points ranking ----

    private static IntegralRankFragment page(IntegralRankActivity a, int type) {
        // Returns null while the pager has not yet created the page, and the waits treat that as
        // not ready. Pages are told apart by their int argument type: 0 for the all-time board and
        // 1 for the monthly board.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof IntegralRankFragment && f.requireArguments().getInt("type") == type) {
                return (IntegralRankFragment) f;
            }
        }
        return null;
    }

    @Test
    public void rankingBoardsAllTimeAndMonthlyWithTheirColoursAndRefresh() {
        TestServer.login();
        IntegralRankActivity a = start(IntegralRankActivity.class);
        // Waits for both the page to exist and its podium to bind, because the page appears before
        // its data.
        TestServer.waitFor(() -> page(a, 0) != null && text(page(a, 0).requireView(), R.id.tv_integral_rank_first_name).equals("风之骑士"));
        View all = page(a, 0).requireView();
        assertEquals("电驴小王", text(all, R.id.tv_integral_rank_second_name));
        // The third place's name is read from the view with id tv_integral_rank_third_icon.
        assertEquals("骑行者", text(all, R.id.tv_integral_rank_third_icon));
        assertEquals("3", text(all, R.id.tv_integral_account_rank));
        // The gap line carries the points between first place and the account's own score; here
        // the gap is 740.
        assertEquals("与第一名的排行差距740", text(all, R.id.tv_integral_rank_gap));
        RecyclerView rows = all.findViewById(R.id.rv_integral_rank);
        // The list holds only the places below the podium, one here.
        assertEquals(1, rows.getAdapter().getItemCount());
        // pull to refresh reloads the board in place
        ((PtrFrameLayout) all.findViewById(R.id.rll_integral_rank)).autoRefresh();
        TestServer.waitFor(() -> !((PtrFrameLayout) all.findViewById(R.id.rll_integral_rank)).isRefreshing());
        // The count is still 1 after the refresh, so a refresh replaces the rows instead of
        // appending.
        assertEquals(1, rows.getAdapter().getItemCount());
        layout(a);
        // Score colour of an all-time row, kept to compare with the monthly board below.
        assertEquals(0xFF0BBAEF, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_integral_rank_score)).getCurrentTextColor());

        ((ViewPager) a.findViewById(R.id.contentViewPager)).setCurrentItem(1, false);
        idle();
        TestServer.waitFor(() -> page(a, 1) != null && text(page(a, 1).requireView(), R.id.tv_integral_rank_first_name).equals("电驴小王"));
        View month = page(a, 1).requireView();
        // The monthly board has its own leader and gap: here 65.
        assertEquals("与第一名的排行差距65", text(month, R.id.tv_integral_rank_gap));
        layout(a);
        RecyclerView monthRows = month.findViewById(R.id.rv_integral_rank);
        // The leader of the all-time board sits in the monthly list, showing the two boards are
        // loaded separately.
        assertEquals("风之骑士", text(monthRows.getChildAt(0), R.id.tv_integral_rank_name));
        // the monthly board's rows keep its own colour
        assertEquals(0xFFFEA152, ((TextView) monthRows.getChildAt(0).findViewById(R.id.tv_integral_rank_score)).getCurrentTextColor());
    }

    @Test
    public void rulesDialogAndRulesScreen() {
        TestServer.login();
        IntegralRankActivity a = start(IntegralRankActivity.class);
        tap(a.findViewById(R.id.topbar), "规则");
        // The rules dialog is shown in the activity manager under its class-name tag.
        IntegralRuleDialog d = (IntegralRuleDialog) a.getSupportFragmentManager().findFragmentByTag("IntegralRuleDialog");
        assertFalse(text(d.requireView(), R.id.dialog_content).isEmpty());
        click(d.requireView().findViewById(R.id.dialog_confirm));
        // The confirm button dismisses the dialog, which removes the fragment, so the tag lookup
        // comes back null.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("IntegralRuleDialog"));

        IntegralRuleActivity r = start(IntegralRuleActivity.class);
        assertFalse(text(r, R.id.tv_integral_rule_content).isEmpty());
    }

    // ---- job 6: points shop ----

    private static BaseRecyclerAdapter<?> adapter(Activity a, int id) {
        // The cast assumes the list uses BaseRecyclerAdapter. A list with no adapter yet throws
        // here, which is why the history test waits for a non-null adapter first.
        return (BaseRecyclerAdapter<?>) ((RecyclerView) a.findViewById(id)).getAdapter();
    }

    /** The row of list id that shows this text, after a layout. */
    private static View row(Activity a, int id, String s) {
        // Only rows laid out within the 1200-pixel frame are searched.
        layout(a);
        RecyclerView rv = a.findViewById(id);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), s) != null) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + s);
    }

    private static MyIntegralActivity shop() {
        TestServer.login();
        // Passes the same 120 balance as the logged-in account, as the me tab would.
        MyIntegralActivity a = start(MyIntegralActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyIntegralActivity.class).putExtra(MyIntegralActivity.INTEGRAL, 120));
        // The first page of goods is loaded once the adapter holds any item.
        TestServer.waitFor(() -> adapter(a, R.id.rv_integral_exchange).getItemCount() > 0);
        return a;
    }

    @Test
    public void exchangeAfterConfirmChangesStockAndBalanceThenAsksTheAddress() {
        MyIntegralActivity a = shop();
        assertEquals("120", text(a, R.id.tv_integral_content));
        View holder = row(a, R.id.rv_integral_exchange, "手机支架");
        assertEquals("库存10件", text(holder, R.id.btn_my_integral_inventory));
        click(holder.findViewById(R.id.btn_my_integral_loot));
        // The exchange confirmation is shown in the activity manager under the ConfirmDialog tag.
        confirm(a.getSupportFragmentManager(), "ConfirmDialog");
        Intent address = opens(a, ReceiveAddressActivity.class);
        // A successful exchange opens the address screen with TYPE 3 and the new order's id. The
        // id is above 1, so it is not order 1, which the history test shows as already existing.
        assertEquals(3, address.getIntExtra(ReceiveAddressActivity.TYPE, -1));
        assertTrue(address.getIntExtra(ReceiveAddressActivity.ID, 0) > 1);
        // The balance falls from 120 to 70, so this exchange cost 50 points.
        assertEquals("70", text(a, R.id.tv_integral_content));
        // The row is looked up again because the list rebinds after the exchange, and the earlier
        // holder may show older data.
        holder = row(a, R.id.rv_integral_exchange, "手机支架");
        assertEquals("库存9件", text(holder, R.id.btn_my_integral_inventory));
        // Stock drops from 10 to 9 and the claimed count rises to 31 in the same answer.
        assertEquals("已抢31件", text(holder, R.id.tv_my_integral_looted));

        // the server's refusals reach the screen
        click(row(a, R.id.rv_integral_exchange, "骑行头盔").findViewById(R.id.btn_my_integral_loot));
        confirm(a.getSupportFragmentManager(), "ConfirmDialog");
        // The server's refusal text reaches the screen as a toast, and the progress dialog is then
        // closed.
        TestServer.waitFor(() -> "积分不足".equals(InfoTest.toast()));
        assertFalse(progressShowing());

        click(a.findViewById(R.id.btn_integral_exchange_goods));
        opens(a, ExchangeDetailActivity.class);
    }

    @Test
    public void shopLoadMoreAppendsAndRefreshStartsAgain() {
        MyIntegralActivity a = shop();
        BaseRecyclerAdapter<?> goods = adapter(a, R.id.rv_integral_exchange);
        // The first page fills exactly one page, PAGESIZE items.
        assertEquals(MyIntegralActivity.PAGESIZE, goods.getItemCount());
        RecyclerView rv = a.findViewById(R.id.rv_integral_exchange);
        layout(a);
        // The large scroll reaches the end of the list, which starts a load-more.
        rv.scrollBy(0, 100000);
        TestServer.waitFor(() -> goods.getItemCount() > MyIntegralActivity.PAGESIZE);
        // Item 0 is still the first item of page one, so load-more appended instead of replacing.
        assertEquals("骑行头盔", ((ResExchange.RecordsBean) goods.getItem(0)).getName());
        int all = goods.getItemCount();
        // an empty next page turns load-more off
        layout(a);
        rv.scrollBy(0, 100000);
        PtrFrameLayout ptr = a.findViewById(R.id.rll_integral_exchange);
        // After an empty next page the pull layout is left in REFRESH mode only, which turns
        // load-more off. The count stays unchanged.
        TestServer.waitFor(() -> ptr.getMode() == PtrFrameLayout.Mode.REFRESH);
        assertEquals(all, goods.getItemCount());
        ptr.autoRefresh();
        // A refresh starts again from one page.
        TestServer.waitFor(() -> goods.getItemCount() == MyIntegralActivity.PAGESIZE);
        // a failed load-more closes the pull, and the next one asks for the same page
        server.stop();
        rv.scrollToPosition(0);
        layout(a);
        rv.scrollBy(0, 100000);
        // The load-more starts at once, before the stopped server fails it.
        assertTrue(ptr.isRefreshing());
        TestServer.waitFor(() -> !ptr.isRefreshing());
        TestServer.start();
        // The restarted server needs a login again before it serves the shop.
        TestServer.login();
        // the refresh turns load-more back on
        rv.scrollToPosition(0);
        layout(a);
        rv.scrollBy(0, 100000);
        // The count returns to exactly the earlier total, page one plus page two. So the failed
        // load-more did not advance the page, and the retry asked for page two again.
        TestServer.waitFor(() -> goods.getItemCount() == all);
    }

    // ---- job 7: exchange history ----

    @Test
    public void exchangeHistoryRowOpensItsAddressReadOnly() {
        TestServer.login();
        ExchangeDetailActivity a = start(ExchangeDetailActivity.class);
        // The history holds the one existing order.
        TestServer.waitFor(() -> adapter(a, R.id.rv_exchange_detail).getItemCount() == 1);
        View holder = row(a, R.id.rv_exchange_detail, "手机支架");
        assertEquals("已确认", text(holder, R.id.tv_exchange_status));
        assertEquals("快递单号:SF1000000001", text(holder, R.id.tv_exchange_tracking_number));
        // The whole row is clickable and opens that order's address.
        click(holder);
        Intent open = next(a);
        assertEquals(2, open.getIntExtra(ReceiveAddressActivity.TYPE, -1));
        // TYPE 2 with the order id opens the address screen read-only.
        assertEquals(1, open.getIntExtra(ReceiveAddressActivity.ID, 0));
        // a confirmed order shows its address, and it cannot be changed
        ReceiveAddressActivity r = start(ReceiveAddressActivity.class, open);
        ItemView name = r.findViewById(R.id.consignee);
        TestServer.waitFor(() -> name.getContent().equals("张三"));
        assertEquals("上海市 上海市 黄浦区", ((ItemView) r.findViewById(R.id.region)).getContent());
        // TestServer.find reaches the EditText inside the ItemView, which is disabled in this
        // mode.
        assertFalse(TestServer.find(name, EditText.class).isEnabled());
        assertNull(find(r.findViewById(R.id.topbar), "保存"));

        // an empty next page stops paging; a refresh pages again, and a failed one closes the pull
        PtrFrameLayout ptr = a.findViewById(R.id.rll_exchange_detail);
        layout(a);
        // Dragging up by 600 pixels triggers load-more on the history list.
        InfoTest.drag(ptr, -600);
        TestServer.waitFor(() -> ptr.getMode() == PtrFrameLayout.Mode.REFRESH);
        server.stop();
        ptr.autoRefresh();
        TestServer.waitFor(() -> !ptr.isRefreshing());
        // The mode is back to BOTH even though the refresh request failed, so load-more is turned
        // on again when a refresh starts, not only when it succeeds.
        assertEquals(PtrFrameLayout.Mode.BOTH, ptr.getMode());
    }

    // ---- job 8: address ----

    private static void fill(Activity a, int id, String s) {
        // ItemView wraps its own EditText; text is typed into that inner field.
        TestServer.find(a.findViewById(id), EditText.class).setText(s);
    }

    @Test
    public void addressChecksRunInOrderThenSaves() {
        TestServer.login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReceiveAddressActivity.class)
                .putExtra(ReceiveAddressActivity.TYPE, 0).putExtra(ReceiveAddressActivity.ID, 1);
        ReceiveAddressActivity a = start(ReceiveAddressActivity.class, i);
        TestServer.waitFor(() -> ((ItemView) a.findViewById(R.id.consignee)).getContent().equals("张三"));
        // Save is looked up once and reused, since the top bar stays the same across the steps.
        View save = find(a.findViewById(R.id.topbar), "保存");
        for (int id : new int[]{R.id.consignee, R.id.phone, R.id.region, R.id.address}) {
            fill(a, id, "");
        }
        // Each row pairs the toast expected on save with the value that clears that check. A null
        // value marks the region, which is set through the picker.
        String[][] steps = {{"请填写收货人姓名", "李四"}, {"请填写正确的手机号码", "13900000000"},
                {"请填写地区", null}, {"请填写详细地址", "南京路1号"}};
        // Kept parallel to steps, so step k fixes field k. The checks run consignee, phone,
        // region, address, and each save reports only the first that fails.
        int[] fields = {R.id.consignee, R.id.phone, R.id.region, R.id.address};
        for (int k = 0; k < steps.length; k++) {
            click(save);
            assertEquals(steps[k][0], InfoTest.toast());
            if (steps[k][1] != null) {
                fill(a, fields[k], steps[k][1]);
            } else {
                // the region comes from the city picker: province, city, district
                tap(a.findViewById(R.id.region), "选择");
                for (int level = 0; level < 3; level++) {
                    // Each level opens a new dialog, so the list is looked up again from the
                    // latest dialog on every pass.
                    ListView list = TestServer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
                    shadowOf(list).performItemClick(0);
                    idle();
                }
                // Picking the first entry at each of the three levels yields a space-separated
                // region of three parts.
                assertEquals(3, ((ItemView) a.findViewById(R.id.region)).getContent().split(" ").length);
            }
        }
        click(save);
        TestServer.waitFor(a::isFinishing);
        ReceiveAddressActivity again = start(ReceiveAddressActivity.class, i);
        // Reopening with the same intent reloads from the server, so the saved values must come
        // back.
        TestServer.waitFor(() -> ((ItemView) again.findViewById(R.id.address)).getContent().equals("南京路1号"));
        assertEquals("李四", ((ItemView) again.findViewById(R.id.consignee)).getContent());
    }

    // ---- job 9: feedback ----

    @Test
    public void feedbackNeedsContentThenSubmitsAndShowsInHistory() {
        TestServer.login();
        FeedbackActivity a = start(FeedbackActivity.class);
        click(a.findViewById(R.id.btn_feedback_commit));
        // An empty submit only shows a toast and keeps the screen open.
        assertEquals("请先填写内容", InfoTest.toast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_feedback_content)).setText("刹车有异响");
        ((EditText) a.findViewById(R.id.et_feedback_contact)).setText("13900000000");
        click(a.findViewById(R.id.btn_feedback_commit));
        TestServer.waitFor(a::isFinishing);
        // StubServer.lastQuery returns the query of the last request to that path, which shows the
        // contact typed was sent.
        assertTrue(StubServer.lastQuery("/accountOpinion/submit").contains("contact=13900000000"));

        // the phone link asks for the call permission, then calls
        FeedbackActivity b = start(FeedbackActivity.class);
        TextView phone = b.findViewById(R.id.tv_feedback_phone);
        // The phone line is a Spanned carrying the clickable link, and the first span is the one
        // clicked.
        ClickableSpan[] spans = ((Spanned) phone.getText()).getSpans(0, phone.length(), ClickableSpan.class);
        long now = SystemClock.uptimeMillis();
        // A down event is delivered to the view before the span's onClick is called directly.
        phone.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spans[0].onClick(phone);
        // idleFor advances the clock by a second, so work posted with a delay also runs before the
        // permission is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The screen asks for CALL_PHONE with request code 2725, the code used in both replies
        // below.
        assertEquals(2725, shadowOf(b).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(b).getLastRequestedPermission().requestedPermissions[0]);
        // denied: nothing is called
        b.onRequestPermissionsResult(2725, new String[]{Manifest.permission.CALL_PHONE}, new int[]{-1});
        Intent last = shadowOf(b).peekNextStartedActivity();
        assertTrue(last == null || !Intent.ACTION_CALL.equals(last.getAction()));
        // Granting in the shadow as well lets any own permission check on the call path pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // 0 is PERMISSION_GRANTED. This time the call intent must follow.
        b.onRequestPermissionsResult(2725, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent call = next(b);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        tap(b.findViewById(R.id.topbar), "历史反馈");
        // The history screen is built from the intent the top-bar tap started.
        HistoryFeedBackActivity h = start(HistoryFeedBackActivity.class, next(b));
        TestServer.waitFor(() -> ((RecyclerView) h.findViewById(R.id.rv_history_feedback)).getAdapter() != null);
        // Two entries: the feedback just submitted and an older one.
        assertEquals(2, adapter(h, R.id.rv_history_feedback).getItemCount());
        // The reply line is hidden for feedback with no reply and shown, with its prefix, for the
        // answered one.
        assertEquals(View.GONE, row(h, R.id.rv_history_feedback, "刹车有异响").findViewById(R.id.tv_feedback_item_reply).getVisibility());
        View old = row(h, R.id.rv_history_feedback, "希望增加夜间模式");
        assertEquals("客服回复：感谢建议，我们会在后续版本考虑。", text(old, R.id.tv_feedback_item_reply));

        // left while a submit is on its way: the answer no longer reaches the closed screen
        ActivityController<FeedbackActivity> left = Robolectric.buildActivity(FeedbackActivity.class).setup();
        ((EditText) left.get().findViewById(R.id.et_feedback_content)).setText("仪表盘偶尔不亮");
        // No idle after the click, so the submit is still in flight when the screen is destroyed.
        left.get().findViewById(R.id.btn_feedback_commit).performClick();
        left.pause().stop().destroy();
        for (int i = 0; i < 40; i++) {
            // The loop gives the pending answer repeated chances to be delivered.
            TestServer.step();
        }
        // The answer arrives after destroy and must not finish the closed screen.
        assertFalse(left.get().isFinishing());
    }

    // ---- job 10: static pages ----

    @Test
    public void agreementAndRechargeShowTheirPages() {
        AgreementActivity a = start(AgreementActivity.class);
        // Both static pages are checked only by a fixed text each shows.
        assertNotNull(find(a.findViewById(R.id.topbar), "版本更新内容"));
        RechargeActivity r = start(RechargeActivity.class);
        assertNotNull(find(r.getWindow().getDecorView(), "流量充值"));
    }
}
