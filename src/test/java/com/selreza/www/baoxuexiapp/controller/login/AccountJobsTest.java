/*
 * Drives the account flows through the app's real screens under Robolectric, starting at the
 * launcher's guide and the welcome screen, against a server that the class starts once with
 * Host.startServer. Each test uses its own phone number, from 13800000800 to 13800000808. After
 * each step a test checks several places: the views, the "isLogin" preference and current user id
 * in MyApplication, the local user record from UserInfoUtils or DBHelperManager, and the server's
 * own answer through Host.post. The main field is written by the tests and by accountScreen and
 * read by mineTab, so mineTab only works once a test has reached MainActivity.
 */
package com.selreza.www.baoxuexiapp.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.controller.MainActivity;
import com.selreza.www.baoxuexiapp.controller.WebViewActivity;
import com.selreza.www.baoxuexiapp.controller.WelcomeActivity;
import com.selreza.www.baoxuexiapp.controller.mine.SettingActivity;
import com.selreza.www.baoxuexiapp.controller.mine.SettingPhonePasswordActivity;
import com.selreza.www.baoxuexiapp.db.DBHelperManager;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.util.ControllerUtils;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Login, register, password, phone change, log-out and the forced re-login, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AccountJobsTest {

    /**
     * Null until a test or accountScreen reaches MainActivity. JUnit builds a new instance for
     * each test, so the value never carries over from one test to the next.
     */
    private MainActivity main;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once, before any test. Host.register, Host.post and every screen that talks to the
        // server need it running.
        Host.startServer();
    }

    /** A fresh process: the screen stack is a static kept across tests. */
    @Before
    public void freshInstall() {
        // Only ControllerUtils' static list is reset here. Nothing else is cleared between tests,
        // which is one reason each test uses a phone number of its own.
        ControllerUtils.getActivitys().clear();
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void logInFromTheMineTabSavesTheUserAndTellsTheTab() throws Exception {
        // The nickname expected at the end, "同学0800", ends with this phone's last four digits.
        Host.register("13800000800", "secret1", "9");
        WelcomeActivity welcome = welcomeScreen();
        Host.click(welcome.findViewById(R.id.tv_welcome_go));
        main = Host.next(welcome, MainActivity.class);
        // The visitor is asked for a grade as soon as MainActivity opens, and the dialog is
        // answered before the tab is read.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_eight));
        TextView nickname = mineTab().findViewById(R.id.tv_nickname);
        // While nobody is logged in, the nickname view shows the mine_userinfo_please placeholder.
        assertEquals(text(R.string.mine_userinfo_please), nickname.getText().toString());
        Host.click(mineTab().findViewById(R.id.rl_edit));
        LoginActivity login = Host.next(main, LoginActivity.class);

        submit(login, "13800000800", "secret1");
        // The login screen finishes only after the server's answer comes back, so waiting for it
        // also waits for that answer.
        Host.waitFor(login::isFinishing);
        UserInfo user = UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication());
        assertTrue(MyApplication.getSharedPreferences().getBoolean("isLogin", false));
        assertEquals(user.getId(), MyApplication.getmCurrentUserId());
        assertEquals("1", user.getIsLogin());
        // The server answers code "1" for the token saved on the device, which shows the stored
        // token is the one it issued.
        assertEquals("1", Host.post("userinfo/select", "token", user.getToken()).get("code").getAsString());
        // The same TextView found before the login now shows the nickname, so the tab was updated
        // in place and not rebuilt.
        assertEquals("同学0800", nickname.getText().toString());
    }

    @Test
    public void registerSendsACodeThenCompletesTheInfoAndLogsIn() throws Exception {
        LoginActivity login = loginScreen(welcomeScreen());
        Host.click(login.findViewById(R.id.tv_register));
        RegisterActivity register = Host.next(login, RegisterActivity.class);
        Host.click(register.findViewById(R.id.tv_link));
        // The terms link hands its address to WebViewActivity as the "url" extra.
        assertEquals("http://www.jianshu.com/p/b32187d6e0ad",
                Host.next(register, WebViewActivity.class).getIntent().getStringExtra("url"));

        type(register, R.id.et_login_input_one, "13800000801");
        TextView resend = register.findViewById(R.id.tv_input_time_two);
        Host.click(resend);
        // The label changes to the resend countdown once the send has gone out, and the button
        // stops taking taps until the countdown ends.
        Host.waitFor(() -> resend.getText().toString().startsWith("重新发送"));
        assertFalse(resend.isClickable());
        // StubServer.lastCode reads the code the server issued for this phone, so the test does
        // not need to know how codes are made.
        type(register, R.id.et_login_input_two, StubServer.lastCode("13800000801"));
        Host.click(register.findViewById(R.id.bt_login));
        // PerfectInfoActivity starts only after the server accepts the code, so the started intent
        // is polled for.
        Host.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        PerfectInfoActivity info = Host.next(register, PerfectInfoActivity.class);

        type(info, R.id.et_login_input_one, "新同学");
        type(info, R.id.et_login_input_two, "secret2");
        // Position 0 in the identity list is stored as identity "2", and position 3 in the grade
        // list as grade "10", as the checks below expect.
        pick(info, R.id.ll_identity_container, 0);
        pick(info, R.id.ll_juniorhigh_container, 3);
        Host.click(info.findViewById(R.id.bt_login));
        // The wait is on the login screen because finishing the info step closes login, register
        // and info together.
        Host.waitFor(login::isFinishing);
        assertTrue(register.isFinishing() && info.isFinishing());
        UserInfo user = UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("新同学", user.getNickname());
        assertEquals("2", user.getIdentity());
        assertEquals("10", user.getGrade());
        assertTrue(MyApplication.getSharedPreferences().getBoolean("isLogin", false));
        assertEquals("1", Host.post("userinfo/select", "token", user.getToken()).get("code").getAsString());

        // Sixty-one seconds on the main looper is enough for the countdown to run out. The label
        // then goes back to the get-code text and the button takes taps again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("获取验证码", resend.getText().toString());
        assertTrue(resend.isClickable());
    }

    @Test
    public void forgottenPasswordIsReplacedAndOnlyTheNewOneLogsIn() throws Exception {
        // The account starts with "oldpass1", so only a working reset can make "newpass1" log in.
        Host.register("13800000802", "oldpass1", "7");
        LoginActivity login = loginScreen(welcomeScreen());
        Host.click(login.findViewById(R.id.tv_findpass));
        ResetPhoneOrPwdActivity reset = Host.next(login, ResetPhoneOrPwdActivity.class);
        type(reset, R.id.et_login_input_one, "13800000802");
        sendCode(reset);
        type(reset, R.id.et_login_input_two, StubServer.lastCode("13800000802"));
        Host.click(reset.findViewById(R.id.bt_login));
        Host.waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        NewPasswordActivity newPassword = Host.next(reset, NewPasswordActivity.class);

        type(newPassword, R.id.et_login_input_one, "newpass1");
        type(newPassword, R.id.et_login_input_two, "newpass1");
        Host.click(newPassword.findViewById(R.id.bt_login));
        // Saving the new password finishes both the new-password screen and the reset screen
        // behind it, which leaves the login screen on top.
        Host.waitFor(newPassword::isFinishing);
        assertTrue(reset.isFinishing());

        // The login screen opened at the start is still alive and is used again. The old password
        // must now be refused with the server's wrong-password message.
        submit(login, "13800000802", "oldpass1");
        Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        submit(login, "13800000802", "newpass1");
        Host.waitFor(login::isFinishing);
    }

    @Test
    public void phoneChangeChecksBothPhonesAndTheNewOneLogsIn() throws Exception {
        // The helper returns a controller and not the activity, so the test can pause and resume
        // the screen further down.
        ActivityController<SettingPhonePasswordActivity> screen = accountScreen("13800000803", "secret3");
        SettingPhonePasswordActivity account = screen.get();
        Host.click(account.findViewById(R.id.ll_edit_phone));
        Host.waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        ResetPhoneOrPwdActivity old = Host.next(account, ResetPhoneOrPwdActivity.class);
        assertEquals("13800000803", ((EditText) old.findViewById(R.id.et_login_input_one)).getText().toString());
        // No sendCode call here: coming from the account screen, the phone field is already filled
        // and the get-code button already takes no taps, and the code is read straight from the
        // server.
        assertFalse(old.findViewById(R.id.tv_input_time_two).isClickable());
        type(old, R.id.et_login_input_two, StubServer.lastCode("13800000803"));
        Host.click(old.findViewById(R.id.bt_login));
        Host.waitFor(old::isFinishing);

        // Once the old phone is confirmed, a second ResetPhoneOrPwdActivity opens for the new
        // number.
        ResetPhoneOrPwdActivity fresh = Host.next(old, ResetPhoneOrPwdActivity.class);
        type(fresh, R.id.et_login_input_one, "13900000803");
        sendCode(fresh);
        type(fresh, R.id.et_login_input_two, StubServer.lastCode("13900000803"));
        Host.click(fresh.findViewById(R.id.bt_login));
        Host.waitFor(fresh::isFinishing);
        // The shown phone is checked only after a pause and resume, the way the system cycles the
        // screen when it comes back to the front.
        screen.pause().resume();
        assertEquals("13900000803", phoneShown(account));

        // Login code "2" shows the old number no longer logs in. The same password still works
        // with the new number.
        assertEquals("2", Host.post("login", "mobilePhone", "13800000803", "password", "secret3").get("code").getAsString());
        assertTrue(Host.logIn("13900000803", "secret3").isFinishing());
    }

    @Test
    public void logOutClearsPreferencesAndDatabaseAndTellsTheMineTab() throws Exception {
        SettingPhonePasswordActivity account = accountScreen("13800000804", "secret4").get();
        String id = MyApplication.getmCurrentUserId();
        Host.click(account.findViewById(R.id.ll_edit_password));
        // getIntExtra's default of 0 means the check fails if the STYLE extra is missing. The
        // password entry passes 1.
        assertEquals(1, Host.next(account, ResetPhoneOrPwdActivity.class).getIntent().getIntExtra("STYLE", 0));
        // On the account screen this button logs the user out.
        Host.click(account.findViewById(R.id.bt_login));

        // The default is true, so the check passes only if "isLogin" was written as false. A
        // removed key would fail.
        assertFalse(MyApplication.getSharedPreferences().getBoolean("isLogin", true));
        assertEquals("", MyApplication.getmCurrentUserId());
        // The former user's row is opened by the id saved before log-out. The row stays, with its
        // isLogin set to "0".
        assertEquals("0", DBHelperManager.getInstance(RuntimeEnvironment.getApplication(), id)
                .getUserInfoDBHelper().queryUserInfo(id).getIsLogin());
        assertTrue(account.isFinishing());
        assertEquals(text(R.string.mine_userinfo_please),
                ((TextView) mineTab().findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsClearsTheLoginAndOpensLogin() throws Exception {
        Host.register("13800000805", "secret5", "8");
        WelcomeActivity welcome = welcomeScreen();
        LoginActivity login = loginScreen(welcome);
        submit(login, "13800000805", "secret5");
        Host.waitFor(login::isFinishing);
        // The same account logs in on another device, so the token this device holds is stale.
        Host.post("login", "mobilePhone", "13800000805", "password", "secret5");

        // Entering the main screen with the stale token sends a request that the server refuses.
        // The app then clears the login and opens LoginActivity.
        Host.click(welcome.findViewById(R.id.tv_welcome_go));
        main = Host.next(welcome, MainActivity.class);
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Host.next(main, LoginActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(MyApplication.getSharedPreferences().getBoolean("isLogin", true));
        assertEquals("", MyApplication.getmCurrentUserId());
        // With the login cleared, UserInfoUtils finds no current user and returns null.
        assertNull(UserInfoUtils.getUserInfo(RuntimeEnvironment.getApplication()));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void loginNeedsAPhoneAndShowsTheServersMessageForAWrongPassword() throws Exception {
        Host.register("13800000806", "secret6", "7");
        LoginActivity login = loginScreen(welcomeScreen());
        // An empty phone is refused on the device: the toast is there at once, with no wait for
        // the server.
        submit(login, "", "secret6");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000806", "wrong66");
        Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Pending work is allowed to finish before checking that the screen stays open, so a late
        // finish would still be caught.
        Host.settle();
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getSharedPreferences().getBoolean("isLogin", false));
    }

    @Test
    public void registerRefusesAWrongCodeAndIncompleteInfo() throws Exception {
        LoginActivity login = loginScreen(welcomeScreen());
        Host.click(login.findViewById(R.id.tv_register));
        RegisterActivity register = Host.next(login, RegisterActivity.class);
        type(register, R.id.et_login_input_one, "13800000807");
        sendCode(register);
        // A two-digit code is refused on the device with login_codeerror before anything is sent.
        type(register, R.id.et_login_input_two, "12");
        Host.click(register.findViewById(R.id.bt_login));
        assertEquals(text(R.string.login_codeerror), ShadowToast.getTextOfLatestToast());
        String code = StubServer.lastCode("13800000807");
        // This picks a four-digit code that differs from the issued one: if the server issued
        // "0000", "1111" is typed, otherwise "0000".
        type(register, R.id.et_login_input_two, code.equals("0000") ? "1111" : "0000");
        Host.click(register.findViewById(R.id.bt_login));
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Host.settle();
        // After the server refuses the code, no next screen has been started.
        assertNull(shadowOf(register).peekNextStartedActivity());

        Intent intent = new Intent(register, PerfectInfoActivity.class)
                .putExtra("phone", "13800000807").putExtra("code", code);
        // Because register refused the code, the info screen is built directly with the phone and
        // code extras that register would pass.
        PerfectInfoActivity info = Robolectric.buildActivity(PerfectInfoActivity.class, intent).setup().get();
        Host.idle();
        type(info, R.id.et_login_input_one, "小明");
        Host.click(info.findViewById(R.id.bt_login));
        // The two-character "小明" is refused for its length, while the four-character "小明同学" passes
        // the nickname check.
        assertEquals(text(R.string.login_nickname_error_length), ShadowToast.getTextOfLatestToast());
        type(info, R.id.et_login_input_one, "小明同学");
        type(info, R.id.et_login_input_two, "secret7");
        // Only a grade is picked and no identity, so the submit is refused with
        // login_who_am_i_errot.
        pick(info, R.id.ll_juniorhigh_container, 0);
        Host.click(info.findViewById(R.id.bt_login));
        assertEquals(text(R.string.login_who_am_i_errot), ShadowToast.getTextOfLatestToast());
        Host.settle();
        assertFalse(MyApplication.getSharedPreferences().getBoolean("isLogin", false));
    }

    @Test
    public void newPasswordMustBeRepeatedAndLongEnough() throws Exception {
        // The screen is built directly. The code "1234" is never checked, because the local rules
        // refuse both submits first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewPasswordActivity.class)
                .putExtra("phone", "13800000808").putExtra("code", "1234");
        NewPasswordActivity screen = Robolectric.buildActivity(NewPasswordActivity.class, intent).setup().get();
        // Two equal three-letter passwords are refused for their length.
        type(screen, R.id.et_login_input_one, "abc");
        type(screen, R.id.et_login_input_two, "abc");
        Host.click(screen.findViewById(R.id.bt_login));
        assertEquals(text(R.string.login_password_error_length), ShadowToast.getTextOfLatestToast());
        // With the first field still "abc", the mismatch is what gets reported, so a mismatch
        // message wins over the short first field.
        type(screen, R.id.et_login_input_two, "abcdefg");
        Host.click(screen.findViewById(R.id.bt_login));
        assertEquals(text(R.string.login_password_not_equal), ShadowToast.getTextOfLatestToast());
        Host.settle();
        assertFalse(screen.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** The launcher's guide, its last page's button, then the welcome screen. */
    private static WelcomeActivity welcomeScreen() throws Exception {
        // Host.launch gives the guide activity. Page 3 holds the button that leads on to the
        // welcome screen.
        Activity guide = Host.launch();
        ((ViewPager) guide.findViewById(R.id.vp_guide_page_show)).setCurrentItem(3);
        Host.click(guide.findViewById(R.id.iv_guide_page_tiyan));
        return Host.next(guide, WelcomeActivity.class);
    }

    /**
     * The welcome screen's register text opens LoginActivity, not RegisterActivity.
     */
    private static LoginActivity loginScreen(WelcomeActivity welcome) {
        Host.click(welcome.findViewById(R.id.tv_welcome_register));
        return Host.next(welcome, LoginActivity.class);
    }

    /** Logs in at the welcome screen, enters the main screen and goes mine tab → settings → account. */
    private ActivityController<SettingPhonePasswordActivity> accountScreen(String phone, String password) throws Exception {
        Host.register(phone, password, "9");
        WelcomeActivity welcome = welcomeScreen();
        LoginActivity login = loginScreen(welcome);
        submit(login, phone, password);
        // The login happens before MainActivity is entered, so no grade dialog is answered here,
        // unlike the visitor path.
        Host.waitFor(login::isFinishing);
        Host.click(welcome.findViewById(R.id.tv_welcome_go));
        main = Host.next(welcome, MainActivity.class);
        // Main's start-up requests are allowed to finish before the mine tab is tapped.
        Host.settle();
        Host.click(mineTab().findViewById(R.id.iv_fragment_title_right));
        SettingActivity setting = Host.next(main, SettingActivity.class);
        Host.click(setting.findViewById(R.id.ll_account_security));
        // Kept as a controller (not Host.next) so that a test can pause and resume it as the system does.
        Intent intent = shadowOf(setting).getNextStartedActivity();
        // The started intent is checked to name the account screen before that screen is built
        // from it by hand.
        assertEquals(SettingPhonePasswordActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SettingPhonePasswordActivity> account =
                Robolectric.buildActivity(SettingPhonePasswordActivity.class, intent).setup();
        // The account screen must show the phone that just logged in.
        assertEquals(phone, phoneShown(account.get()));
        return account;
    }

    private static String phoneShown(SettingPhonePasswordActivity account) {
        return ((TextView) account.findViewById(R.id.tv_phone)).getText().toString();
    }

    /** The main screen's mine tab, shown. */
    private android.view.View mineTab() {
        // Tab index 3 is the fourth tab, whose fragment the manager holds under the tag "tab4".
        Host.tab(main, 3);
        return main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    private static void submit(LoginActivity login, String phone, String password) {
        type(login, R.id.et_login_input_one, phone);
        type(login, R.id.et_login_input_two, password);
        // The text is set directly in both fields before the tap, so any earlier text in them is
        // replaced.
        Host.click(login.findViewById(R.id.bt_login));
    }

    /** Taps "get code" and waits until the resend timer runs. */
    private static void sendCode(Activity screen) {
        TextView resend = screen.findViewById(R.id.tv_input_time_two);
        Host.click(resend);
        // The button stops taking taps once the send is accepted, so waiting for that also waits
        // for the code to be issued.
        Host.waitFor(() -> !resend.isClickable());
    }

    /** Taps the option at the given place of one of PerfectInfoActivity's choice lists. */
    private static void pick(Activity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so the
        // chosen positions must fit on the screen size set on the class.
        Host.click(recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rb_select_info));
    }

    /**
     * setText replaces the whole field at once, with no key events and no cursor placement.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(int id) {
        // Reads the string resource as the app shows it, so the checks follow the app's own
        // wording.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
