/*
 * Drives the community screens under Robolectric against a local server that setUp starts and logs
 * into for every test. The screens covered are the user posts page on the home info pager, writing
 * a post in PostNewsActivity, CommentActivity, the my-posts list in DynamicActivity and
 * MyLikesActivity. Each test presses real views, edits text or drags pull layouts, then waits with
 * the looper-driven helpers from InfoTest until network results reach the list adapters. What a
 * screen sent is checked by calling the server API directly. Picker and camera answers are fed in
 * through Robolectric's shadow activity, and server.stop() makes later requests fail.
 */
package com.raldaro.telematic;

import static com.raldaro.telematic.InfoTest.api;
import static com.raldaro.telematic.InfoTest.clickText;
import static com.raldaro.telematic.InfoTest.count;
import static com.raldaro.telematic.InfoTest.drag;
import static com.raldaro.telematic.InfoTest.home;
import static com.raldaro.telematic.InfoTest.idle;
import static com.raldaro.telematic.InfoTest.page;
import static com.raldaro.telematic.InfoTest.row;
import static com.raldaro.telematic.InfoTest.start;
import static com.raldaro.telematic.InfoTest.text;
import static com.raldaro.telematic.InfoTest.toast;
import static com.raldaro.telematic.InfoTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldaro.telematic.activty.CommentActivity;
import com.raldaro.telematic.activty.DynamicActivity;
import com.raldaro.telematic.activty.HomeActivity;
import com.raldaro.telematic.activty.MyLikesActivity;
import com.raldaro.telematic.activty.PostNewsActivity;
import com.raldaro.telematic.view.SegmentIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import in.srain.cube.views.ptr.PtrFrameLayout;
import server.StubServer;

/** Issue 6, jobs 4-8: user posts, writing and editing a post, comments, my posts and my likes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CommunityTest {

    /**
     * Kept for each test so a test can stop it partway and check how pulls end once requests fail.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // The server has to be running before login; every test then starts logged in, with the
        // same data on the server.
        server = TestServer.start();
        TestServer.login();
    }

    /**
     * Reads the first page, up to 20 records, of account 1's posts straight from the server, so
     * tests check what was saved rather than what a screen shows. Unreviewed posts are included (a
     * fresh post reads back with status 0), and record 0 is the newest.
     */
    private static JsonArray myPosts() throws Exception {
        return api("/experience/listByAccountId?accountId=1&pageNo=1&pageSize=20").getAsJsonObject("data").getAsJsonArray("records");
    }

    /**
     * Gives the mipmap resource id that the ImageView's drawable was made from, read through
     * Robolectric's shadow drawable, so a test can tell the praise1 and praise2 icons apart.
     */
    private static int likeIcon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Answers the picker PostNewsActivity started with n picture files. */
    private static void pick(PostNewsActivity p, int n) throws Exception {
        // The next request the activity started for a result must be the content picker; if
        // nothing was started, the dereference of asked fails the test.
        ShadowActivity.IntentForResult asked = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        Intent data = new Intent();
        // Each picture is a real four-byte file in the cache dir, with the index as its last byte
        // so the files differ. The Uri of each file goes into a single ClipData, the way a
        // multi-select GET_CONTENT result carries several items.
        for (int i = 0; i < n; i++) {
            File f = new File(p.getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1, 2, 3, (byte) i});
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            // The first item creates the ClipData and the rest are appended, so n = 3 gives one
            // ClipData holding pic0, pic1 and pic2.
            if (data.getClipData() == null) {
                data.setClipData(new ClipData("pics", new String[]{"image/png"}, item));
            } else {
                data.getClipData().addItem(item);
            }
        }
        // Answers the very intent that was asked for, then idles so the activity handles the
        // result and redraws its grid before the caller asserts.
        shadowOf(p).receiveResult(asked.intent, Activity.RESULT_OK, data);
        idle();
    }

    /**
     * GALLARY and CAMERA make the page open a picker at once, which pick or a cancelled result
     * must then answer; 0 opens none, as publishingNeedsTextAndTextAloneIsEnough asserts.
     */
    private static PostNewsActivity postNews(int selectType) {
        return start(PostNewsActivity.class, new Intent().putExtra(PostNewsActivity.SELECT_TYPE, selectType));
    }

    @Test
    public void userPostsPageLikeOpenCommentsAndOfferGalleryOrCamera() {
        HomeActivity a = home();
        SegmentIndicator si = a.findViewById(R.id.si_info);
        // The indicator gets its three titles only once the article types arrive, so clicking
        // child 2 before this wait could hit a missing view; child 2 is the user posts page.
        until(() -> si.getChildCount() == 3);
        si.getChildAt(2).performClick();
        // page waits for the pager's fragment at position 2 to exist before its view is read.
        View v = ((Fragment) page(a, 2)).getView();
        until(() -> count(v, R.id.rv_user_experience) == 3);
        // reviewed posts only, newest first: post 3, 2, 1; post 3 has no likes yet
        View post3 = row(v, R.id.rv_user_experience, 0);
        assertEquals("下班路上的晚霞。", text(post3, R.id.tv_user_experience_content));
        assertEquals("0", text(post3, R.id.tv_user_experience_like));
        // Liking toggles: the first click makes the count 1 and the icon praise2, and a second
        // click brings back 0 and praise1. The row is looked up again after each click because a
        // rebind can put a different view at position 0.
        post3.findViewById(R.id.rl_user_experience_like).performClick();
        until(() -> text(row(v, R.id.rv_user_experience, 0), R.id.tv_user_experience_like).equals("1"));
        assertEquals(R.mipmap.praise2, likeIcon(row(v, R.id.rv_user_experience, 0), R.id.iv_user_experience_like));
        row(v, R.id.rv_user_experience, 0).findViewById(R.id.rl_user_experience_like).performClick();
        until(() -> text(row(v, R.id.rv_user_experience, 0), R.id.tv_user_experience_like).equals("0"));
        assertEquals(R.mipmap.praise1, likeIcon(row(v, R.id.rv_user_experience, 0), R.id.iv_user_experience_like));

        // Newest first, so row 2 is post 1; tapping its text must start CommentActivity for a
        // result with ID 1.
        row(v, R.id.rv_user_experience, 2).findViewById(R.id.tv_user_experience_content).performClick();
        ShadowActivity.IntentForResult comment = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CommentActivity.class.getName(), comment.intent.getComponent().getClassName());
        assertEquals(1, comment.intent.getIntExtra(CommentActivity.ID, 0));

        // the bottom loads page 2, which is empty, so paging stops
        PtrFrameLayout ptr = v.findViewById(R.id.rl_user_experience);
        // drag with -600 moves the finger up 600 px, the load-more gesture. The wait is on the
        // mode, because an empty page adds no rows that could be waited for.
        drag(ptr, -600);
        until(() -> ptr.getMode() == PtrFrameLayout.Mode.REFRESH);
        assertEquals(3, count(v, R.id.rv_user_experience));

        // The permissions are granted before the click so that the chooser sheet shows, which is
        // then read back as the latest dialog.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        v.findViewById(R.id.iv_user_experience_camera).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Each choice in the sheet starts PostNewsActivity with its own SELECT_TYPE: the first
        // text gives CAMERA and, after the icon is clicked again, the second gives GALLARY.
        clickText(sheet.getWindow().getDecorView(), "拍照");
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(PostNewsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(PostNewsActivity.CAMERA, post.getIntExtra(PostNewsActivity.SELECT_TYPE, 0));
        v.findViewById(R.id.iv_user_experience_camera).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        assertEquals(PostNewsActivity.GALLARY, shadowOf(a).getNextStartedActivity().getIntExtra(PostNewsActivity.SELECT_TYPE, 0));
    }

    @Test
    public void writePostWithPicturesPreviewRemovalAndPublish() throws Exception {
        PostNewsActivity p = postNews(PostNewsActivity.GALLARY);
        // Three picked files give three picture cells plus one add cell, hence 4 rows and a 3/9
        // counter whose limit is nine.
        pick(p, 3);
        View root = p.getWindow().getDecorView();
        assertEquals("3/9", text(root, R.id.tv_post_pics_count));
        assertEquals(4, count(root, R.id.rv_post_news));
        ((EditText) p.findViewById(R.id.et_post_news_content)).setText("湖边骑行");
        // The counter counts characters, so the four-character text reads 4/180.
        assertEquals("4/180", text(root, R.id.tv_post_news_content_count));

        // Row 1 is the second picture. The preview fragment, found by its tag, pages through all
        // three pictures and opens on the tapped one, hence 2/3.
        row(root, R.id.rv_post_news, 1).performClick();
        idle();
        DialogFragment preview = (DialogFragment) p.getSupportFragmentManager().findFragmentByTag("PreviewDialog");
        assertEquals("2/3", text(preview.getView(), R.id.tv_preview));
        assertEquals(3, count(preview.getView(), R.id.rv_preview));
        // Dismissed and idled so the fragment is gone before the grid is touched again.
        preview.dismiss();
        idle();

        // Removing the third picture leaves 2/9 and three rows, the add cell included.
        row(root, R.id.rv_post_news, 2).findViewById(R.id.iv_post_pic_close).performClick();
        idle();
        assertEquals("2/9", text(root, R.id.tv_post_pics_count));
        assertEquals(3, count(root, R.id.rv_post_news));

        // Publishing finishes the page with RESULT_OK and a toast. The server keeps the post
        // unreviewed (status 0), and imgs holds the two remaining pictures as one comma-separated
        // string.
        p.findViewById(R.id.btn_post_news_publish).performClick();
        until(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals("提交成功！请耐心等待审核", toast());
        JsonObject mine = myPosts().get(0).getAsJsonObject();
        assertEquals("湖边骑行", mine.get("content").getAsString());
        assertEquals(0, mine.get("status").getAsInt());
        assertEquals(2, mine.get("imgs").getAsString().split(",").length);

        // in my posts, the unreviewed post's second picture opens the preview on that picture
        ActivityController<DynamicActivity> dc = Robolectric.buildActivity(DynamicActivity.class).setup();
        DynamicActivity d = dc.get();
        View list = d.getWindow().getDecorView();
        until(() -> count(list, R.id.rv_dynamic) == 3);
        // row is nested here: the inner list holds the first row's two pictures, and position 1 is
        // the second of them, hence 2/2.
        row(row(list, R.id.rv_dynamic, 0), R.id.rv_dynamic_pic, 1).performClick();
        idle();
        DialogFragment shown = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("PreviewDialog");
        assertEquals("2/2", text(shown.getView(), R.id.tv_preview));
        // the app goes to the background and back with the preview open
        dc.pause().stop().restart().start().resume();
        idle();
        assertEquals("2/2", text(shown.getView(), R.id.tv_preview));
    }

    @Test
    public void publishingNeedsTextAndTextAloneIsEnough() throws Exception {
        // Type 0 opens no picker, so there is no pending request to answer.
        PostNewsActivity p = postNews(0);
        assertNull(shadowOf(p).getNextStartedActivityForResult());
        ((EditText) p.findViewById(R.id.et_post_news_content)).setText("   ");
        // Text of spaces only counts as empty: the click gives the prompt toast, the page stays
        // open and the server still holds only the two earlier posts.
        p.findViewById(R.id.btn_post_news_publish).performClick();
        idle();
        assertEquals("请编辑内容", toast());
        assertFalse(p.isFinishing());
        assertEquals(2, myPosts().size());

        ((EditText) p.findViewById(R.id.et_post_news_content)).setText("只有文字");
        // Text without pictures is enough, and the saved post's imgs is an empty string rather
        // than a missing field.
        p.findViewById(R.id.btn_post_news_publish).performClick();
        until(p::isFinishing);
        assertEquals("只有文字", myPosts().get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("", myPosts().get(0).getAsJsonObject().get("imgs").getAsString());
    }

    @Test
    public void ninePicturesLeaveNoAddCellAndACancelledPickerClosesThePage() throws Exception {
        PostNewsActivity p = postNews(PostNewsActivity.GALLARY);
        // Nine pictures fill the limit, so no add cell follows: nine rows, and the last is a
        // picture with its close button showing.
        pick(p, 9);
        View root = p.getWindow().getDecorView();
        assertEquals("9/9", text(root, R.id.tv_post_pics_count));
        // nine pictures and no "add" cell
        assertEquals(9, count(root, R.id.rv_post_news));
        assertEquals(View.VISIBLE, row(root, R.id.rv_post_news, 8).findViewById(R.id.iv_post_pic_close).getVisibility());
        // one removed: the picker is asked for the one place left
        row(root, R.id.rv_post_news, 8).findViewById(R.id.iv_post_pic_close).performClick();
        idle();
        // Granted before the add cell is clicked so the chooser sheet opens.
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        row(root, R.id.rv_post_news, 8).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        pick(p, 4);
        assertEquals("9/9", text(root, R.id.tv_post_pics_count));
        // a picker opened again from the add slot and cancelled keeps the page and its pictures
        row(root, R.id.rv_post_news, 8).findViewById(R.id.iv_post_pic_close).performClick();
        idle();
        row(root, R.id.rv_post_news, 8).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        ShadowActivity.IntentForResult again = shadowOf(p).getNextStartedActivityForResult();
        // A cancel from a picker opened inside the page only closes the picker, unlike the cancel
        // at the end of this test.
        shadowOf(p).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        assertFalse(p.isFinishing());
        assertEquals("8/9", text(root, R.id.tv_post_pics_count));

        // A page started in CAMERA mode whose first camera request is cancelled finishes itself
        // straight away.
        PostNewsActivity cancelled = postNews(PostNewsActivity.CAMERA);
        ShadowActivity.IntentForResult asked = shadowOf(cancelled).getNextStartedActivityForResult();
        shadowOf(cancelled).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void commentsShowThePostAndSendOnlyWithText() throws Exception {
        // Post 1 has two comments and two likes. The header repeats its text, the comment total,
        // the like text, the praise2 icon and a second list with two rows.
        CommentActivity c = start(CommentActivity.class, new Intent().putExtra(CommentActivity.ID, 1));
        View root = c.getWindow().getDecorView();
        until(() -> count(root, R.id.rv_all_comment) == 2);
        assertEquals("周末环湖骑行，风景太美了！", text(root, R.id.tv_user_experience_content));
        assertEquals("全部评论(2)", text(root, R.id.tv_all_comment));
        assertEquals("2人觉得很赞", text(root, R.id.tv_user_experience_like));
        assertEquals(R.mipmap.praise2, likeIcon(root, R.id.iv_user_experience_like));
        assertEquals(2, count(root, R.id.rv_user_experience));
        assertEquals("哪里的湖？", text(row(root, R.id.rv_all_comment, 0), R.id.tv_comment_item_content));

        View send = c.findViewById(R.id.btn_comment_send);
        EditText input = c.findViewById(R.id.et_comment_send);
        // Send is enabled only while the box has text, and the x/160 counter shows only then; an
        // empty box makes the counter INVISIBLE, which keeps its space.
        assertFalse(send.isEnabled());
        input.setText("在杭州");
        assertTrue(send.isEnabled());
        assertEquals("3/160", text(root, R.id.tv_comment_count));
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_comment_count).getVisibility());
        input.setText("");
        assertFalse(send.isEnabled());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.tv_comment_count).getVisibility());

        // The trailing space is trimmed before sending, so the third comment on post 1 reads
        // without it, and the page finishes with RESULT_OK.
        input.setText("在杭州 ");
        send.performClick();
        until(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        JsonArray comments = api("/experience/detail?id=1").getAsJsonObject("data").getAsJsonArray("experienceCommentList");
        assertEquals(3, comments.size());
        assertEquals("在杭州", comments.get(2).getAsJsonObject().get("comment").getAsString());
    }

    @Test
    public void myPostsShowReviewStateLikeAndDeleteAfterConfirm() throws Exception {
        DynamicActivity d = start(DynamicActivity.class, null);
        View root = d.getWindow().getDecorView();
        until(() -> count(root, R.id.rv_dynamic) == 2);
        // The unreviewed post comes first as the newest. It shows the unreviewed label and an edit
        // button, while the reviewed post hides edit with INVISIBLE.
        View unreviewed = row(root, R.id.rv_dynamic, 0);
        assertEquals("未审核", text(unreviewed, R.id.tv_dynamic_check));
        assertEquals(View.VISIBLE, unreviewed.findViewById(R.id.btn_dynamic_edit).getVisibility());
        View passed = row(root, R.id.rv_dynamic, 1);
        assertEquals("审核通过", text(passed, R.id.tv_dynamic_check));
        assertEquals(View.INVISIBLE, passed.findViewById(R.id.btn_dynamic_edit).getVisibility());

        assertEquals("1", text(passed, R.id.tv_dynamic_like));
        // A like on the reviewed post raises its count in place from 1 to 2.
        passed.findViewById(R.id.rl_dynamic_like).performClick();
        until(() -> text(row(root, R.id.rv_dynamic, 1), R.id.tv_dynamic_like).equals("2"));

        // Delete asks first through a ConfirmDialog fragment. Only its confirm button removes the
        // row, after which the server also lists one post.
        row(root, R.id.rv_dynamic, 0).findViewById(R.id.btn_dynamic_delete).performClick();
        idle();
        DialogFragment confirm = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        clickText(confirm.getView(), "确定");
        until(() -> count(root, R.id.rv_dynamic) == 1);
        assertEquals("审核通过", text(row(root, R.id.rv_dynamic, 0), R.id.tv_dynamic_check));
        assertEquals(1, myPosts().size());

        // the reviewed post's text opens its comments; an empty next page stops paging
        row(root, R.id.rv_dynamic, 0).findViewById(R.id.tv_dynamic_content).performClick();
        // The post that remains is id 2, so the ID extra must be 2.
        assertEquals(2, shadowOf(d).getNextStartedActivityForResult().intent.getIntExtra(CommentActivity.ID, 0));
        PtrFrameLayout ptr = root.findViewById(R.id.rl_dynamic);
        drag(ptr, -600);
        until(() -> ptr.getMode() == PtrFrameLayout.Mode.REFRESH);
        // a refresh pages again, and the row rebound to a new unreviewed post takes no comment tap
        api("/experience/save?accountId=1&content=new");
        ptr.autoRefresh();
        until(() -> count(root, R.id.rv_dynamic) == 2);
        assertEquals(PtrFrameLayout.Mode.BOTH, ptr.getMode());
        // Row 0 now holds the new unreviewed post, and a tap on its text starts nothing.
        row(root, R.id.rv_dynamic, 0).findViewById(R.id.tv_dynamic_content).performClick();
        assertNull(shadowOf(d).getNextStartedActivityForResult());
        // a failed refresh closes the pull
        server.stop();
        ptr.autoRefresh();
        until(() -> !ptr.isRefreshing());
    }

    @Test
    public void editingMyPostUpdatesItInPlaceAndTheListReloads() throws Exception {
        DynamicActivity d = start(DynamicActivity.class, null);
        View root = d.getWindow().getDecorView();
        until(() -> count(root, R.id.rv_dynamic) == 2);
        // Edit starts PostNewsActivity for a result. Robolectric only records that intent, so the
        // test launches it itself below.
        row(root, R.id.rv_dynamic, 0).findViewById(R.id.btn_dynamic_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(PostNewsActivity.class.getName(), edit.intent.getComponent().getClassName());

        PostNewsActivity p = start(PostNewsActivity.class, edit.intent);
        EditText content = p.findViewById(R.id.et_post_news_content);
        // The intent carries the post, so the box opens filled with its current text.
        assertEquals("第一次试试氛围灯，等审核。", content.getText().toString());
        content.setText("氛围灯改成蓝色");
        p.findViewById(R.id.btn_post_news_publish).performClick();
        until(p::isFinishing);

        // The edit page's result code is handed back to the list by hand, which makes the list
        // reload.
        shadowOf(d).receiveResult(edit.intent, shadowOf(p).getResultCode(), null);
        until(() -> text(row(root, R.id.rv_dynamic, 0), R.id.tv_dynamic_content).equals("氛围灯改成蓝色"));
        // Still two posts, and the first keeps id 4: the edit changed the post in place and added
        // none.
        assertEquals(2, count(root, R.id.rv_dynamic));
        assertEquals(2, myPosts().size());
        assertEquals(4, myPosts().get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void myLikesListsLikedPostsAndUnlikingRemovesTheRow() throws Exception {
        MyLikesActivity m = start(MyLikesActivity.class, null);
        View root = m.getWindow().getDecorView();
        // Account 1 has liked one post, post 1.
        until(() -> count(root, R.id.rv_user_experience) == 1);
        assertEquals("周末环湖骑行，风景太美了！", text(row(root, R.id.rv_user_experience, 0), R.id.tv_user_experience_content));
        // the likes come whole: a load-more adds no row
        PtrFrameLayout ptr = root.findViewById(R.id.rl_user_experience);
        // The wait is on isRefreshing, because the row count does not change and so cannot show
        // that the pull has ended.
        drag(ptr, -600);
        until(() -> !ptr.isRefreshing());
        assertEquals(1, count(root, R.id.rv_user_experience));
        // Unliking from this list removes the row and also the like on the server.
        row(root, R.id.rv_user_experience, 0).findViewById(R.id.rl_user_experience_like).performClick();
        until(() -> count(root, R.id.rv_user_experience) == 0);
        assertEquals(0, api("/experienceLikes/list?accountId=1").getAsJsonArray("data").size());
        // a refresh offers load-more again, and a failed one closes the pull
        server.stop();
        ptr.autoRefresh();
        until(() -> !ptr.isRefreshing());
        assertEquals(PtrFrameLayout.Mode.BOTH, ptr.getMode());
    }
}
