/*
 * Drives the app's first screens under Robolectric with native graphics on a 360x640dp xxhdpi
 * screen, against a server Host starts once for the class. Each test launches or builds an
 * activity, taps views through Host.click and follows each started activity with Host.next.
 * Together they check the guide pager, the welcome links, the grade dialog MainActivity shows
 * first, its four tabs, the back-key exit and the refresh of a logged-in user. What a tap stores
 * is read back from MyApplication's statics and shared preferences.
 */
package com.selreza.www.baoxuexiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.controller.GuideActivity;
import com.selreza.www.baoxuexiapp.controller.MainActivity;
import com.selreza.www.baoxuexiapp.controller.WelcomeActivity;
import com.selreza.www.baoxuexiapp.controller.homepage.HomePageFragment;
import com.selreza.www.baoxuexiapp.controller.learninfo.LearnInfoFragment;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.controller.mine.MineFrament;
import com.selreza.www.baoxuexiapp.controller.note.NotesFragment;
import com.selreza.www.baoxuexiapp.db.UserInfo;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: guide, welcome, the main screen and its tabs, from the launcher as a device starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartAppTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test; the tests that register, log in or post to userinfo all need
        // it running.
        Host.startServer();
    }

    @Test
    public void startShowsTheFirstGuidePage() throws Exception {
        // Host.launch starts the app as the launcher would, so the first activity is whichever the
        // app's start path picks; on a fresh run that is the guide.
        Activity activity = Host.launch();
        assertTrue(activity instanceof GuideActivity);
        ViewPager pager = activity.findViewById(R.id.vp_guide_page_show);
        // Four guide pages, indices 0 to 3, with the first one current at start.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The screenshot only has to come out non-empty; its pixels are not compared.
        assertTrue(Host.screenshot(activity, "start").length() > 0);
    }

    @Test
    public void lastGuidePageOpensWelcomeAndALaterStartSkipsTheGuide() throws Exception {
        Activity guide = Host.launch();
        ViewPager pager = guide.findViewById(R.id.vp_guide_page_show);
        // Moves to the last page (index 3 of 4) before tapping the guide's start view.
        pager.setCurrentItem(3);
        Host.click(guide.findViewById(R.id.iv_guide_page_tiyan));
        Host.next(guide, WelcomeActivity.class);
        // The default passed to getBoolean is true, so the check passes only if the tap wrote the
        // flag as false, not if the key is missing.
        assertFalse(MyApplication.getSharedPreferences().getBoolean("isLoadGuide", true));

        // A second launch in the same run sees the flag, so the launched activity finishes
        // straight away and starts WelcomeActivity without showing the guide.
        Activity again = Host.launch();
        assertTrue(again.isFinishing());
        Host.next(again, WelcomeActivity.class);
    }

    @Test
    public void welcomeWordsOpenLoginAndMain() {
        // setup() runs create, start and resume, so the welcome screen is tested without going
        // through the guide.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.click(welcome.findViewById(R.id.tv_welcome_register));
        Host.next(welcome, LoginActivity.class);
        // The same welcome activity is tapped a second time; Host.next reads the started
        // activities in order, login first, then main.
        Host.click(welcome.findViewById(R.id.tv_welcome_go));
        Host.next(welcome, MainActivity.class);
    }

    @Test
    public void visitorPicksAGradeThenGetsTheFourTabs() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.click(welcome.findViewById(R.id.tv_welcome_go));
        MainActivity main = Host.next(welcome, MainActivity.class);
        // MainActivity shows the grade dialog as it starts, so it is the latest dialog here.
        Dialog grade = ShadowDialog.getLatestDialog();
        assertTrue(grade.isShowing());
        // The eighth-grade button both closes the dialog and stores the visitor's grade as the
        // string "8".
        Host.click(grade.findViewById(R.id.radioBtn_eight));
        assertFalse(grade.isShowing());
        assertEquals("8", MyApplication.getTouristsGrade());

        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertHomeShown(main);
        assertTrue(Host.screenshot(main, "main").length() > 0);

        // fragments and tags are parallel arrays indexed by tab position; position 1 carries the
        // tag tab5, not tab2, so tags must follow the tabs' own tags, not their positions.
        Class<?>[] fragments = {HomePageFragment.class, LearnInfoFragment.class, NotesFragment.class, MineFrament.class};
        String[] tags = {"tab1", "tab5", "tab3", "tab4"};
        // Walking from the last tab to the first makes every step a real change, including the
        // final move back onto tab 0, which was current from the start.
        for (int i = 3; i >= 0; i--) {
            Host.tab(main, i);
            assertEquals(tags[i], tabs.getCurrentTabTag());
            android.support.v4.app.Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(fragments[i].isInstance(shown));
            // isVisible is true only for a fragment that is added, not hidden and attached to a
            // window, so this proves the tab's content actually switched.
            assertTrue(shown.isVisible());
        }
    }

    /** The home tab is the one shown, with no tab chosen by code. */
    private static void assertHomeShown(MainActivity main) {
        // Both the fragment found by tag and the TabHost's current tag are checked, since either
        // could point at home while the other does not.
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(home instanceof HomePageFragment);
        assertTrue(home.isVisible());
        assertEquals("tab1", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void closingTheGradeChoiceEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Closing the dialog without picking a grade finishes MainActivity instead of just
        // dismissing the dialog.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A grade is picked first so the dialog is gone before the back presses.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_seven));
        // The first back press only arms the exit.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // Advancing the main looper's clock by three seconds lets the two-second window lapse, so
        // the next press counts as a first press again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // This press comes with no clock advance, inside the window, so the activity finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggedInStartRefreshesTheUserFromTheServer() throws Exception {
        // register returns the token issued at sign-up; logIn issues another, which the last
        // assert below tells apart.
        String token = Host.register("13800000701", "secret1", "9");
        Host.logIn("13800000701", "secret1");
        String tokenAfterLogin = UserInfoUtils.getUserInfo(org.robolectric.RuntimeEnvironment.getApplication()).getToken();
        // The nickname is changed on the server only, so the stored user can learn it only from
        // the refresh MainActivity makes as it starts.
        Host.post("userinfo/updatePersonalInfo", "nickname", "新名字", "token", tokenAfterLogin);

        assertHomeShown(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The refresh has not finished when setup() returns, so the test polls until the stored
        // nickname matches.
        Host.waitFor(() -> "新名字".equals(UserInfoUtils.getUserInfo(org.robolectric.RuntimeEnvironment.getApplication()).getNickname()));
        UserInfo user = UserInfoUtils.getUserInfo(org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(tokenAfterLogin, user.getToken());
        // The refresh keeps the login token and leaves the isLogin flag as "1".
        assertEquals("1", user.getIsLogin());
        assertFalse(token.equals(tokenAfterLogin));

        // The start's copy of the user's database (token included) stays in the app's own storage.
        String db = "lpc/baoxuexi_" + MyApplication.getmCurrentUserId() + ".db";
        // The path is the lpc folder joined with baoxuexi_ and the user id, e.g. user 42 gives
        // lpc/baoxuexi_42.db.
        assertFalse(new java.io.File(android.os.Environment.getExternalStorageDirectory(), db).exists());
        assertTrue(new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), db).exists());
    }
}
