/*
 * Drives the app's notes tab under Robolectric against a local server. The tab's web view must
 * load the notes site, inject the JS bridge and answer the page's getPath call. It also checks the
 * text-selection action menu and how the back key behaves. The private helpers run in a fixed
 * order: welcome walks the launcher to welcome, openNotes goes on to the notes tab and fills main
 * and web, and select and tap then act on that web view. Every test starts with openNotes; the
 * getPath test logs a user in before it.
 */
package com.selreza.www.baoxuexiapp.controller.note;

import static com.selreza.www.baoxuexiapp.controller.WebPagesTest.pageCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.elvilio.jsbridge.WVJBWebViewClient;
import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.APIWebViewActivity;
import com.selreza.www.baoxuexiapp.controller.MainActivity;
import com.selreza.www.baoxuexiapp.controller.WelcomeActivity;
import com.selreza.www.baoxuexiapp.view.CustomActionWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The notes tab: the notes site with the JS bridge, the selection menu and back through the page history. */
@RunWith(RobolectricTestRunner.class)
public class NotesFragmentTest {

    /**
     * Both fields are null until openNotes runs, and select, tap and every assertion on the page
     * read them afterwards.
     */
    private MainActivity main;
    private CustomActionWebView web;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the whole class, before any test, and each screen reached here loads from
        // this server.
        Host.startServer();
    }

    /** From the launcher: the guide on a first start, then welcome. */
    private static WelcomeActivity welcome() throws Exception {
        Activity guide = Host.launch();
        // A guide that is already finishing needs no paging, so the test goes straight to waiting
        // for WelcomeActivity.
        if (!guide.isFinishing()) {
            ((ViewPager) guide.findViewById(R.id.vp_guide_page_show)).setCurrentItem(3);
            Host.click(guide.findViewById(R.id.iv_guide_page_tiyan));
        }
        return Host.next(guide, WelcomeActivity.class);
    }

    /** Welcome's "go", a visitor's grade (when asked), then the notes tab. */
    private void openNotes() throws Exception {
        WelcomeActivity welcome = welcome();
        Host.click(welcome.findViewById(R.id.tv_welcome_go));
        main = Host.next(welcome, MainActivity.class);
        Dialog grade = ShadowDialog.getLatestDialog();
        // A grade dialog is answered only while it is showing; otherwise the flow goes straight on
        // to the tab.
        if (grade != null && grade.isShowing()) {
            Host.click(grade.findViewById(R.id.radioBtn_eight));
        }
        // Index 2 is the third tab, which is why the fragment is then looked up by the tag "tab3".
        Host.tab(main, 2);
        web = main.getSupportFragmentManager().findFragmentByTag("tab3").getView().findViewById(R.id.customActionWebView);
    }

    /** The page selects text: the WebView asks for its floating action mode. */
    private ActionMode select() {
        // The callback adds only "Copy"; the test checks the menu the web view ends up exposing,
        // not this callback's item.
        return web.startActionMode(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.add("Copy");
                return true;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        }, ActionMode.TYPE_FLOATING);
    }

    /** Taps the menu item, then answers as the page's script does: the selected text to the JS interface. */
    private void tap(ActionMode mode, int index, String selected) throws Exception {
        MenuItem item = mode.getMenu().getItem(index);
        // The item's runtime class has an invoke method, which is called by reflection to act as a
        // tap. It must run before the next assertion, which expects the tap to have evaluated a
        // script calling getSelection().
        item.getClass().getMethod("invoke").invoke(item);
        String title = item.getTitle().toString();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("getSelection()"));
        Object page = shadowOf(web).getJavascriptInterface("JSInterface");
        java.lang.reflect.Method callback = page.getClass().getMethod("callback", String.class, String.class);
        // setAccessible lets the reflective call reach callback even if the method is not public.
        callback.setAccessible(true);
        // This plays the page's reply: the selected text and the tapped item's title go to the
        // registered "JSInterface" object.
        callback.invoke(page, selected, title);
        // Lets the work that the callback posts, such as a toast or a started activity, run before
        // the caller asserts.
        Host.idle();
    }

    @Test
    public void notesTabShowsTheSiteAnswersGetPathAndSearchesASelection() throws Exception {
        openNotes();
        assertEquals(NetConfig.POST_NOTE + "/subject.html#/", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient() instanceof WVJBWebViewClient);
        // No page really loads here, so onPageFinished is called by hand, and the bridge client
        // then evaluates the injection script checked next.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));

        // a visitor: the app's files folder itself
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getPath(), pageCall(web, "getPath", ""));

        ActionMode mode = select();
        Menu menu = mode.getMenu();
        // The menu is expected to hold four items with the titles below, not the single "Copy"
        // that the callback added.
        assertEquals(4, menu.size());
        String[] titles = {"复制", "分享", "收藏", "搜索"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], menu.getItem(i).getTitle().toString());
        }
        // Index 3 is the fourth title, the search item, and it opens APIWebViewActivity.
        tap(mode, 3, "光合作用");
        APIWebViewActivity search = Host.next(main, APIWebViewActivity.class);
        // its callers hand over no address: it opens its own fixed search page
        assertTrue(shadowOf((android.webkit.WebView) search.findViewById(R.id.wv_web_view)).getLastLoadedUrl().startsWith("https://"));
    }

    @Test
    public void getPathAnswersTheLoggedInUsersOwnFolder() throws Exception {
        Host.register("13800001101", "secret1", "9");
        welcome();
        Host.logIn("13800001101", "secret1");
        openNotes();
        assertTrue(MyApplication.getSharedPreferences().getBoolean("isLogin", false));
        String id = MyApplication.getmCurrentUserId();
        assertFalse(id.isEmpty());
        String path = (String) pageCall(web, "getPath", "");
        // For a logged-in user, getExternalFilesDir is called with the user id as its type, and
        // the folder must exist on disk.
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(id).getPath(), path);
        assertTrue(new java.io.File(path).isDirectory());
    }

    @Test
    public void otherMenuItemsOnlyShowTheSelection() throws Exception {
        openNotes();
        ActionMode mode = select();
        tap(mode, 0, "叶绿体");
        // The toast joins the tapped title and the selected text, and this item starts no
        // activity.
        assertEquals("Click Item: 复制。\n\nValue: 叶绿体", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backGoesBackInThePageFirstThenOnlyWarns() throws Exception {
        openNotes();
        // Two history entries give the page somewhere to go back to, so the first press calls
        // goBack instead of warning.
        shadowOf(web).pushEntryToHistory(NetConfig.POST_NOTE + "/subject.html#/");
        shadowOf(web).pushEntryToHistory(NetConfig.POST_NOTE + "/subject.html#/chapter/1");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());

        // the first page: one press (a slip) only warns and keeps the app (a second within 2 s exits the process)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(main.getString(R.string.main_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Advances the main looper 3 seconds, past the 2 s window, so work the warning scheduled
        // runs inside this test.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
