/*
 * Robolectric tests that drive the real activities through their views and check what they store
 * in SPUtil and InitDatas, which activity they start next, and which toasts they show. The helpers
 * type, click and idleFor act on the main looper. next and nextClass take the next started intent
 * off the queue, so each check sees only what opened since the previous one. Countdown tests
 * advance the looper clock and rebuild activities to show that the send-code timer picks up where
 * it was left. Each test starts a fresh server and clears the shared login state.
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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.raldaro.telematic.activty.BindActivity;
import com.raldaro.telematic.activty.HomeActivity;
import com.raldaro.telematic.activty.LoadingActivity;
import com.raldaro.telematic.activty.LoginActivity;
import com.raldaro.telematic.activty.LoginByCodeActivity;
import com.raldaro.telematic.activty.RegisterActivity;
import com.raldaro.telematic.activty.UpdatePasswordActivity;
import com.raldaro.telematic.activty.WebActivity;
import com.raldaro.telematic.fragment.InfoFragment;
import com.raldaro.telematic.fragment.MeFragment;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.utils.SPUtil;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/** Issue 5: the start (splash, agreement, home tabs) and the account screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
// so that the countdown's saved time (System.currentTimeMillis in ResCountTime) follows the looper's clock
@Config(instrumentedPackages = "com.raldaro.telematic.model.res")
public class AccountTest {

    /**
     * An 11-digit number starting with 1. It passes the form checks that the 10-digit and
     * 2-prefixed cases fail, and several tests log in or send codes with it.
     */
    private static final String PHONE = "13800000000";
    private StubServer server;

    @Before
    public void setUp() {
        // The returned server is kept so that sendCode can read back the code it issued for a
        // phone.
        server = TestServer.start();
        // InitDatas is a shared singleton, so the token and user id left by an earlier test are
        // cleared here and every test starts without a login.
        InitDatas.getInstance().setToken("");
        InitDatas.getInstance().setUserId(0);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the test touches them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper after the click runs any posted work, such as a toast or a
        // fragment change, before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Moves the looper clock forward and runs everything due by then, which is how countdowns are
     * stepped without real waiting.
     */
    private static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Intent next(Activity a) {
        // The wait uses peek so the intent is still there to take; getNextStartedActivity then
        // removes it, so two calls in a row look at two different starts.
        TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String nextClass(Activity a) {
        return next(a).getComponent().getClassName();
    }

    private static void markStarted() {
        // Writes the same two values that agreeing to the agreement stores (see the first test),
        // so LoadingActivity treats the app as already started and skips the agreement dialog.
        SPUtil.saveData("notFirst", true);
        SPUtil.saveData("version", QMUIPackageHelper.getVersionCode(RuntimeEnvironment.getApplication()));
    }

    /** Sends a code from the screen and returns the one the server "texted". */
    private String sendCode(Activity a, int phoneId, int codeButtonId, String phone) {
        type(a, phoneId, phone);
        click(a, codeButtonId);
        // The button's text ends in "s" only once it has switched to the countdown, such as "60s",
        // which shows the request was answered.
        TestServer.waitFor(() -> text(a, codeButtonId).endsWith("s"));
        assertFalse(a.findViewById(codeButtonId).isEnabled());
        // The code is read from the server rather than the screen, the way a user would read it
        // from a text message.
        return server.lastCode(phone);
    }

    /** The code button goes on counting where it was left (about `left` seconds), still disabled. */
    private static void assertResumed(Activity a, int id, int left) {
        String shown = text(a, id);
        assertTrue(shown, shown.matches("\\d+s"));
        int seconds = Integer.parseInt(shown.replace("s", ""));
        // With left = 30, any shown value from 26 to 30 passes, allowing a few seconds for
        // rounding and for the time the rebuild takes.
        assertTrue(shown, seconds <= left && seconds > left - 5);
        assertFalse(a.findViewById(id).isEnabled());
    }

    /** The last request on this path carried no password in its address, which access logs keep. */
    private static void assertNoPasswordInAddress(String path) {
        // lastQuery gives the query of the last request to that path. It must exist, proving the
        // request was made, and must not mention a password in any letter case.
        String query = StubServer.lastQuery(path);
        assertNotNull(query);
        assertFalse(query, query.toLowerCase().contains("password"));
    }

    // ---- job 1: start ----

    @Test
    public void firstRunAgreementThenSplashCountdownEndsInHome() {
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestServer.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("agreementDialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("agreementDialog");
        dialog.requireView().findViewById(R.id.tv_agreement_agree).performClick();
        // Agreeing stores notFirst and the current version code, the same pair markStarted writes
        // for later tests.
        assertEquals(true, SPUtil.getData("notFirst", false));
        assertEquals(QMUIPackageHelper.getVersionCode(a), (long) (Long) SPUtil.getData("version", 0L));

        View skip = a.findViewById(R.id.qmBtn_loading);
        // The check is for anything but VISIBLE, so the button may be INVISIBLE or GONE before its
        // delay ends.
        assertNotEquals(View.VISIBLE, skip.getVisibility());
        // the skip button shows after 2 s, then counts down once a second before HomeActivity opens
        List<String> shown = new ArrayList<>();
        // Steps 100 ms at a time for at most 10 s of looper time, and stops as soon as an activity
        // is started.
        for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // "-" stands for the hidden button, so the list records when the button appeared as
            // well as each label it showed.
            String t = skip.getVisibility() == View.VISIBLE ? text(a, R.id.qmBtn_loading) : "-";
            // Only changes are added, so the list holds each distinct label once, in order, rather
            // than one entry per step.
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(t)) {
                shown.add(t);
            }
        }
        // The "" entry is the button while it is visible but before its first tick has set a
        // label.
        assertEquals(Arrays.asList("-", "", "3 跳过", "2 跳过", "1 跳过", "0 跳过"), shown);
        assertEquals(HomeActivity.class.getName(), nextClass(a));
        // The splash finishes itself when it hands over to HomeActivity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void decliningAgreementClosesApp() {
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestServer.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("agreementDialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("agreementDialog");
        dialog.requireView().findViewById(R.id.tv_agreement_disagree).performClick();
        // Declining closes the splash without storing notFirst, and ten more seconds of looper
        // time start nothing.
        assertTrue(a.isFinishing());
        assertEquals(false, SPUtil.getData("notFirst", false));
        idleFor(10);
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void skipOpensLoginWithoutAccountAndHomeWithOne() {
        markStarted();
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // advance always returns false. While the button is hidden, each check of this condition
        // moves the clock on by a second and then reports not ready.
        TestServer.waitFor(() -> a.findViewById(R.id.qmBtn_loading).getVisibility() == View.VISIBLE || advance());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("agreementDialog"));
        click(a, R.id.qmBtn_loading);
        // With no stored account, skipping leads to the login screen.
        assertEquals(LoginActivity.class.getName(), nextClass(a));

        // A stored account alone, with no password or token, is enough for skip to open
        // HomeActivity.
        SPUtil.saveData("account", PHONE);
        LoadingActivity b = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestServer.waitFor(() -> b.findViewById(R.id.qmBtn_loading).getVisibility() == View.VISIBLE || advance());
        click(b, R.id.qmBtn_loading);
        assertEquals(HomeActivity.class.getName(), nextClass(b));
        // the countdown stopped with the skip: nothing else is opened
        idleFor(10);
        assertNull(shadowOf(b).peekNextStartedActivity());
    }

    /**
     * Returns false only so it can sit after || in a wait condition and advance time as a side
     * effect.
     */
    private static boolean advance() {
        idleFor(1);
        return false;
    }

    @Test
    public void storedAccountAndPasswordLogInAgainAtStart() {
        markStarted();
        SPUtil.saveData("account", PHONE);
        // A stored account and password, together with a stale token in both places, make
        // LoadingActivity log in by itself at start.
        SPUtil.saveData("password", "123456");
        SPUtil.saveData("token", "stale");
        InitDatas.getInstance().setToken("stale");
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // opened by the login answer, before any countdown second passes
        assertEquals(HomeActivity.class.getName(), nextClass(a));
        // The login answer replaces the stale token in both SPUtil and InitDatas and leaves the
        // stored password as it was.
        String token = (String) SPUtil.getData("token", "");
        assertNotEquals("stale", token);
        assertEquals(token, InitDatas.getInstance().getToken());
        assertEquals("123456", SPUtil.getData("password", ""));
        // the countdown, which also goes on to HomeActivity, does not open a second one
        idleFor(10);
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    // ---- job 2: home tabs ----

    @Test
    public void homeTabsSwitchAndVehicleTabNeedsLogin() {
        HomeActivity a = start(HomeActivity.class, new Intent());
        // A selected tab's label uses app_color_blue, so each tab is checked by comparing its text
        // color against it.
        int blue = a.getResources().getColor(R.color.app_color_blue);
        TestServer.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof InfoFragment);
        assertEquals(blue, ((TextView) a.findViewById(R.id.tv_tab_0)).getCurrentTextColor());
        assertNotEquals(blue, ((TextView) a.findViewById(R.id.tv_tab_1)).getCurrentTextColor());

        // Tab 1 needs a login. With none, tapping it opens LoginActivity and tab 0 stays selected.
        click(a, R.id.rl_tab_1);
        assertEquals(LoginActivity.class.getName(), nextClass(a));
        assertEquals(blue, ((TextView) a.findViewById(R.id.tv_tab_0)).getCurrentTextColor());

        click(a, R.id.rl_tab_2);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MeFragment);
        assertEquals(blue, ((TextView) a.findViewById(R.id.tv_tab_2)).getCurrentTextColor());
        assertNotEquals(blue, ((TextView) a.findViewById(R.id.tv_tab_0)).getCurrentTextColor());
        // Icons are compared by the resource id their drawable was created from, which tells the
        // selected and unselected images apart.
        assertEquals(R.mipmap.home_me_selected, icon(a, R.id.iv_tab_2));
        assertEquals(R.mipmap.home_info_unselected, icon(a, R.id.iv_tab_0));

        // After TestServer.login, tab 1 opens in place and no LoginActivity is started.
        TestServer.login();
        click(a, R.id.rl_tab_1);
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertEquals(blue, ((TextView) a.findViewById(R.id.tv_tab_1)).getCurrentTextColor());
        assertNotEquals(blue, ((TextView) a.findViewById(R.id.tv_tab_2)).getCurrentTextColor());

        // recreated (e.g. rotated) on tab 0, the other tabs still open
        ActivityController<HomeActivity> turned = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        TestServer.waitFor(() -> turned.get().getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof InfoFragment);
        // recreate destroys and rebuilds the activity; both other tabs must still switch
        // afterwards.
        turned.recreate();
        click(turned.get(), R.id.rl_tab_2);
        assertTrue(turned.get().getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MeFragment);
        click(turned.get(), R.id.rl_tab_1);
        assertEquals(blue, ((TextView) turned.get().findViewById(R.id.tv_tab_1)).getCurrentTextColor());
    }

    private static int icon(Activity a, int id) {
        // The drawable's shadow reports the resource id it was loaded from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeOpensOnTheTabItIsAskedFor() {
        // CURRENT_TAB set to THIRD opens directly on MeFragment instead of InfoFragment.
        Intent intent = new Intent().putExtra(HomeActivity.CURRENT_TAB, HomeActivity.THIRD);
        HomeActivity a = start(HomeActivity.class, intent);
        TestServer.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MeFragment);
        assertEquals(a.getResources().getColor(R.color.app_color_blue),
                ((TextView) a.findViewById(R.id.tv_tab_2)).getCurrentTextColor());
    }

    // ---- job 3: password login ----

    @Test
    public void passwordLoginStoresAccountAndOpensHome() {
        // A user id of 9 is stored first, so the successful login can be seen replacing it with
        // the server's id 1.
        SPUtil.saveData("userId", 9);
        InitDatas.getInstance().setUserId(9);
        LoginActivity a = start(LoginActivity.class, new Intent());
        type(a, R.id.et_login_phone, PHONE);
        type(a, R.id.et_login_password, "654321");
        click(a, R.id.qmll_login);
        // A wrong password brings the server's error toast and leaves the account unsaved.
        TestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SPUtil.getData("account", ""));

        type(a, R.id.et_login_password, "123456");
        click(a, R.id.qmll_login);
        assertEquals(HomeActivity.class.getName(), nextClass(a));
        assertNoPasswordInAddress("/user/login");
        assertEquals(PHONE, SPUtil.getData("account", ""));
        // 1 is the server's user id for PHONE, replacing the 9 stored above.
        assertEquals(1, SPUtil.getData("userId", 0));
        assertEquals("123456", SPUtil.getData("password", ""));
        String token = (String) SPUtil.getData("token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, InitDatas.getInstance().getToken());
        assertEquals(1, InitDatas.getInstance().getUserId());
    }

    @Test
    public void loginChecksPhoneAndPasswordBeforeAsking() {
        LoginActivity a = start(LoginActivity.class, new Intent());
        // Each row is phone, password and expected toast: empty phone, 10 digits, a leading 2,
        // empty password, 5 characters, and a non-alphanumeric character.
        String[][] cases = {
                {"", "123456", "请输入手机号"},
                {"1380000000", "123456", "请输入正确的手机号"},
                {"23800000000", "123456", "请输入正确的手机号"},
                {PHONE, "", "请输入密码"},
                {PHONE, "12345", "密码为6-16位字母或数字"},
                {PHONE, "12345!", "密码为6-16位字母或数字"},
        };
        for (String[] c : cases) {
            type(a, R.id.et_login_phone, c[0]);
            type(a, R.id.et_login_password, c[1]);
            click(a, R.id.qmll_login);
            // Each case is checked on the latest toast, so every rule must be reported by its own
            // message.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        idleFor(1);
        // After one more second of looper time no token is stored and nothing is started, so none
        // of the cases got a login answer.
        assertEquals("", SPUtil.getData("token", ""));
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void loginLinksOpenTheOtherScreens() {
        LoginActivity a = start(LoginActivity.class, new Intent());
        // Each nextClass takes its intent off the queue, so each link's check sees only the
        // activity that link opened.
        click(a, R.id.tv_code_login);
        assertEquals(LoginByCodeActivity.class.getName(), nextClass(a));
        click(a, R.id.tv_register);
        assertEquals(RegisterActivity.class.getName(), nextClass(a));
        click(a, R.id.tv_forget);
        assertEquals(UpdatePasswordActivity.class.getName(), nextClass(a));
        // WeChat sign-in asks the WeChat SDK, which sends nothing with no WeChat installed
        click(a, R.id.iv_weixin_login);
        assertNull(shadowOf(a).peekNextStartedActivity());
        click(a, R.id.tv_back);
        Intent back = next(a);
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // Back opens the home screen on its third tab and finishes the login screen.
        assertEquals(HomeActivity.THIRD, back.getIntExtra(HomeActivity.CURRENT_TAB, -1));
        assertTrue(a.isFinishing());
    }

    // ---- job 4: code login ----

    @Test
    public void codeLoginWithCountdownThatSurvivesLeaving() {
        TestServer.login();
        SPUtil.saveData("account", "");
        ActivityController<LoginByCodeActivity> c = Robolectric.buildActivity(LoginByCodeActivity.class).setup();
        LoginByCodeActivity a = c.get();
        type(a, R.id.et_code_login_verify, "");
        // Both fields are empty here, and the phone is asked for first.
        click(a, R.id.qmll_code_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        String code = sendCode(a, R.id.et_code_login_phone, R.id.tv_login_code, PHONE);
        // Right after sending, the timer shows 60s or 59s, depending on whether a tick has already
        // run.
        assertTrue(text(a, R.id.tv_login_code).matches("(59|60)s"));
        click(a, R.id.qmll_code_login);
        // With a phone but no code, the code is asked for next.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Ten seconds pass, the activity is destroyed, then twenty more pass, so the new screen
        // should show about 30 seconds left with the button still disabled.
        idleFor(10);
        c.pause().stop().destroy();
        idleFor(20);
        LoginByCodeActivity again = start(LoginByCodeActivity.class, new Intent());
        assertResumed(again, R.id.tv_login_code, 30);
        // 31 more seconds run the countdown out, so the button gets its label back and is enabled
        // again.
        idleFor(31);
        assertEquals("发送验证码", text(again, R.id.tv_login_code));
        assertTrue(again.findViewById(R.id.tv_login_code).isEnabled());

        // The code sent earlier still logs in after its timer has run out.
        type(again, R.id.et_code_login_phone, PHONE);
        type(again, R.id.et_code_login_verify, code);
        click(again, R.id.qmll_code_login);
        assertEquals(HomeActivity.class.getName(), nextClass(again));
        assertEquals(PHONE, SPUtil.getData("account", ""));
        assertEquals(1, SPUtil.getData("userId", 0));
        // The token is stored and matches the one held in InitDatas.
        String token = (String) SPUtil.getData("token", "");
        assertFalse(token.isEmpty());
        assertEquals(token, InitDatas.getInstance().getToken());
        // no password is known after a code login, so none is kept for auto-login
        assertEquals("", SPUtil.getData("password", ""));
    }

    @Test
    public void codeLoginWithAWrongCodeShowsTheServersMessage() {
        LoginByCodeActivity a = start(LoginByCodeActivity.class, new Intent());
        String code = sendCode(a, R.id.et_code_login_phone, R.id.tv_login_code, PHONE);
        // Picks a code certain to differ from the one the server issued.
        type(a, R.id.et_code_login_verify, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.qmll_code_login);
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code stores no token.
        assertEquals("", SPUtil.getData("token", ""));
    }

    // ---- job 5: register ----

    @Test
    public void registerNeedsTheAgreementTickThenLogsTheNewAccountIn() {
        TestServer.login();
        // A second number, so registration can succeed without clashing with the account PHONE
        // already has.
        String phone = "13900000001";
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = c.get();
        String code = sendCode(a, R.id.et_register_phone, R.id.tv_register_code, phone);
        type(a, R.id.et_register_verify, code);
        type(a, R.id.et_register_password, "abc123");
        // Without the agreement tick the form is refused locally and nothing opens.
        click(a, R.id.qmll_register);
        assertEquals("请阅读并勾选《示例用户协议》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).peekNextStartedActivity());

        click(a, R.id.iv_register_agree);
        assertTrue(a.findViewById(R.id.iv_register_agree).isSelected());
        // Ticking the box stores agreeService as well as selecting the icon.
        assertEquals(true, SPUtil.getData("agreeService", false));
        click(a, R.id.qmll_register);
        // A successful registration goes on to BindActivity.
        assertEquals(BindActivity.class.getName(), nextClass(a));
        assertNoPasswordInAddress("/user/register");
        assertEquals(phone, SPUtil.getData("account", ""));
        assertEquals("abc123", SPUtil.getData("password", ""));
        int id = (int) SPUtil.getData("userId", 0);
        // The new account gets its own id, not PHONE's 1, and both id and token are mirrored in
        // InitDatas.
        assertNotEquals(1, id);
        assertEquals(id, InitDatas.getInstance().getUserId());
        assertEquals(SPUtil.getData("token", ""), InitDatas.getInstance().getToken());

        // the new account logs in with its password
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, "abc123");
        click(login, R.id.qmll_login);
        assertEquals(HomeActivity.class.getName(), nextClass(login));
    }

    @Test
    public void registerCountdownSurvivesLeavingAndPhoneIsUsedOnlyOnce() {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = c.get();
        String code = sendCode(a, R.id.et_register_phone, R.id.tv_register_code, PHONE);
        // Five seconds after sending, the rebuilt screen should show 51 to 55 seconds left.
        idleFor(5);
        c.pause().stop().destroy();
        c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity again = c.get();
        assertResumed(again, R.id.tv_register_code, 55);

        click(again, R.id.iv_register_agree);
        type(again, R.id.et_register_phone, PHONE);
        type(again, R.id.et_register_verify, code);
        type(again, R.id.et_register_password, "abc123");
        click(again, R.id.qmll_register);
        // Registering PHONE again is refused by the server, and nothing opens.
        TestServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).peekNextStartedActivity());

        // left again, and back once the countdown has run out: nothing is resumed
        c.pause().stop().destroy();
        // Sixty seconds later the earlier countdown has run out, so a fresh screen starts with the
        // button enabled and its usual label.
        idleFor(60);
        RegisterActivity late = start(RegisterActivity.class, new Intent());
        assertEquals("发送验证码", text(late, R.id.tv_register_code));
        assertTrue(late.findViewById(R.id.tv_register_code).isEnabled());
    }

    @Test
    public void registerAgreementLinkOpensTheAgreementPage() {
        RegisterActivity a = start(RegisterActivity.class, new Intent());
        TextView tv = a.findViewById(R.id.tv_register_agreement);
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // There is exactly one clickable span, and it covers the agreement name.
        assertEquals(1, spans.length);
        assertEquals("《示例用户协议》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Clicking the span opens WebActivity with a title and a url extra.
        spans[0].onClick(tv);
        Intent web = next(a);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        assertNotNull(web.getStringExtra("url"));
    }

    // ---- job 6: reset password ----

    @Test
    public void resetPasswordByCodeFromTheMeTabThenLogin() {
        // The PHONE extra fills in the phone field and disables it.
        Intent intent = new Intent().putExtra(UpdatePasswordActivity.PHONE, PHONE);
        UpdatePasswordActivity a = start(UpdatePasswordActivity.class, intent);
        assertEquals(PHONE, text(a, R.id.et_update_password_phone));
        assertFalse(a.findViewById(R.id.et_update_password_phone).isEnabled());
        // sendCode types into the disabled field too; setText still works on a disabled EditText.
        String code = sendCode(a, R.id.et_update_password_phone, R.id.tv_update_password_request_code, PHONE);
        type(a, R.id.et_update_password_verify, code);
        type(a, R.id.et_update_password_new_pwd, "newpass1");
        type(a, R.id.et_update_password_confirm_pwd, "newpass1");
        click(a, R.id.qmBtn_update_password);
        assertEquals(LoginActivity.class.getName(), nextClass(a));
        // A reset goes to LoginActivity, finishes this screen, and sends no password in the
        // address.
        assertTrue(a.isFinishing());
        assertNoPasswordInAddress("/user/updatePassword");

        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.qmll_login);
        // The old password is now rejected, and the new one is accepted below.
        TestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_login_password, "newpass1");
        click(login, R.id.qmll_login);
        assertEquals(HomeActivity.class.getName(), nextClass(login));
    }

    @Test
    public void resetPasswordChecksCodeLocallyAndOnTheServer() {
        UpdatePasswordActivity a = start(UpdatePasswordActivity.class, new Intent());
        // Without the extra, the phone field stays editable.
        assertTrue(a.findViewById(R.id.et_update_password_phone).isEnabled());
        type(a, R.id.et_update_password_phone, PHONE);
        type(a, R.id.et_update_password_verify, "12a");
        type(a, R.id.et_update_password_new_pwd, "newpass1");
        click(a, R.id.qmBtn_update_password);
        // "12a" is refused locally before the two passwords are compared, even though the confirm
        // field is still empty.
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_update_password_verify, "123456");
        type(a, R.id.et_update_password_confirm_pwd, "newpass2");
        click(a, R.id.qmBtn_update_password);
        // Mismatched passwords are also refused locally.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_update_password_confirm_pwd, "newpass1");
        click(a, R.id.qmBtn_update_password);
        // With the local checks passed, the request is sent. No code was sent in this test, so the
        // server rejects "123456".
        TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
