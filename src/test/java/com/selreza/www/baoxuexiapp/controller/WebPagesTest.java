/*
 * Robolectric tests that walk the app's web-page screens the way a user reaches them and check
 * what each one loads and how it talks to its page. pageCall stands in for the page's side of the
 * JavaScript bridge: it invokes the Java object registered on the WebView by reflection, then
 * reads the answer from the last JavaScript the view evaluated. The static calls counter is shared
 * by every pageCall in the class, so each call gets its own callback id and an older answer can't
 * be mistaken for the current one. The server is started once, before any test builds an activity.
 */
package com.selreza.www.baoxuexiapp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.elvilio.jsbridge.WVJBWebView;
import com.google.gson.JsonParser;
import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.homepage.HomePageWebActivity;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.controller.login.RegisterActivity;
import com.selreza.www.baoxuexiapp.controller.mine.AboutUsActivity;
import com.selreza.www.baoxuexiapp.controller.mine.SettingActivity;
import com.selreza.www.baoxuexiapp.util.CropUtil;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

/** The web page screens: WebViewActivity's links, WebViewCommonActivity and HomePageWebActivity's bridge handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Numbers the callback ids; it is incremented before use, so the first id is "cb1" and none
     * ever equals the "cb0" used directly in the home-page test.
     */
    private static int calls;

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class by @BeforeClass, ahead of every activity the tests
        // build.
        Host.startServer();
    }

    /**
     * What the page's WebViewJavascriptBridge.callHandler(handler, data, answer) does: calls the
     * bridge's Java object; gives the answer that came back to the page, or "none" if none came.
     */
    public static Object pageCall(WebView view, String handler, String data) throws Exception {
        String id = "cb" + (++calls);
        // The bridge object is the one the view registered under "WVJBInterface"; its
        // call(handler, data, id) method is what the page's callHandler reaches.
        Object bridge = shadowOf(view).getJavascriptInterface("WVJBInterface");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // setAccessible lets invoke go through even when the bridge's class is not public.
        call.setAccessible(true);
        call.invoke(bridge, handler, data, id);
        // The answer is looked for only after Host.idle(), so work the handler queues before it
        // answers gets its chance to run first.
        Host.idle();
        String js = shadowOf(view).getLastEvaluatedJavascript();
        // An answer is expected as WebViewJavascriptBridge._answer("cbN",value); with this call's
        // own quoted id. A missing script, or one answering another id, gives "none".
        String head = "WebViewJavascriptBridge._answer(" + JSONObject.quote(id) + ",";
        if (js == null || !js.startsWith(head)) {
            return "none";
        }
        // Drops the head and the closing two characters, then parses what is left. For example,
        // _answer("cb3","[]"); leaves "[]" and gives the String [], while a JSON object or array,
        // a number or a boolean would come back as the matching org.json value.
        return new JSONTokener(js.substring(head.length(), js.length() - 2)).nextValue();
    }

    private static WebView web(Activity activity, int id) {
        // The generic findViewById casts the view to WebView for the caller.
        return activity.findViewById(id);
    }

    @Test
    public void registerAgreementAndAboutUsLinksOpenTheirPages() {
        // Visitor path to the user agreement: welcome, then login, then register, then the
        // register screen's link, which opens a WebViewActivity.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Host.click(welcome.findViewById(R.id.tv_welcome_register));
        LoginActivity login = Host.next(welcome, LoginActivity.class);
        Host.click(login.findViewById(R.id.tv_register));
        RegisterActivity register = Host.next(login, RegisterActivity.class);
        Host.click(register.findViewById(R.id.tv_link));
        WebViewActivity agreement = Host.next(register, WebViewActivity.class);
        assertEquals("http://www.jianshu.com/p/b32187d6e0ad", shadowOf(web(agreement, R.id.wv_web_view)).getLastLoadedUrl());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen first shows its grade dialog; picking a grade lets the test reach the
        // tabs behind it.
        Host.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_seven));
        // Tab index 3 is the fourth tab, whose fragment is tagged "tab4"; its title bar's right
        // icon opens the settings.
        Host.tab(main, 3);
        Host.click(main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.iv_fragment_title_right));
        SettingActivity setting = Host.next(main, SettingActivity.class);
        Host.click(setting.findViewById(R.id.ll_about_us));
        AboutUsActivity about = Host.next(setting, AboutUsActivity.class);
        Host.click(about.findViewById(R.id.ll_link));
        WebViewActivity page = Host.next(about, WebViewActivity.class);
        WebView view = web(page, R.id.wv_web_view);
        // The about page loads the API base URL with its "/bxxApis/" part taken out.
        assertEquals(NetConfig.BASE_URL.replace("/bxxApis/", ""), shadowOf(view).getLastLoadedUrl());
        // The title the page reports through the chrome client becomes the screen's title text.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "关于我们");
        assertEquals("关于我们", ((android.widget.TextView) page.findViewById(R.id.tv_title_name)).getText().toString());
    }

    @Test
    public void commonPageCollectsChoiceQuestionsAndHandsThemBack() throws Exception {
        WebViewCommonActivity activity = Robolectric.buildActivity(WebViewCommonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewCommonActivity.class)).setup().get();
        WebView view = web(activity, R.id.customActionWebView);
        assertEquals(NetConfig.POST_NOTE + "/subject.html#/", shadowOf(view).getLastLoadedUrl());

        // One full multiple-choice question and one minimal entry: the list must hand back both of
        // them exactly, in the order they were sent.
        String one = "{\"book\":\"数学\",\"ifshow\":true,\"Multiselect\":{\"question\":\"1+1=?\",\"option\":"
                + "[{\"optionLetter\":\"A\",\"optionText\":\"2\"},{\"optionLetter\":\"B\",\"optionText\":\"3\"}],"
                + "\"answer\":[0],\"answerShow\":\"A\",\"ownSelect\":\"B\",\"analysis\":\"1+1=2\",\"ques_type\":1,\"ifDo\":1}}";
        String two = "{\"book\":\"语文\",\"ifshow\":false}";
        // Storing a question through getUserInfo2 sends no answer to the page.
        assertEquals("none", pageCall(view, "getUserInfo2", one));
        assertEquals("none", pageCall(view, "getUserInfo2", two));
        Object list = pageCall(view, "getList", "");
        // Both sides are parsed with Gson before comparing, so spacing and key order inside
        // objects don't matter, but the order of the array does.
        assertEquals(JsonParser.parseString("[" + one + "," + two + "]"), JsonParser.parseString((String) list));
        // handed back once: the list starts again
        assertEquals("[]", pageCall(view, "getList", ""));
        // getPath answers this fixed string whatever data it is sent.
        assertEquals("18/BXX/P/R/11/01", pageCall(view, "getPath", ""));
    }

    @Test
    public void commonPageBackStepsBackInThePageThenAsksForASecondPress() {
        WebViewCommonActivity activity = Robolectric.buildActivity(WebViewCommonActivity.class).setup().get();
        WebView view = web(activity, R.id.customActionWebView);
        // The user has followed a link in the page: its history holds two pages.
        shadowOf(view).pushEntryToHistory(NetConfig.POST_NOTE + "/subject.html#/");
        shadowOf(view).pushEntryToHistory(NetConfig.POST_NOTE + "/subject.html#/math");
        // With history to go back to, back steps the WebView back once and the screen stays open.
        back(activity);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // No page left to go back to: the first press only arms the exit.
        back(activity);
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    /** Presses and releases the back key on the screen. */
    private static void back(Activity activity) {
        // Both a down and an up event are sent, so handlers that act on either one see a full
        // press.
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        Host.idle();
    }

    @Test
    public void commonPageCropButtonCropsAScreenshot() {
        WebViewCommonActivity activity = Robolectric.buildActivity(WebViewCommonActivity.class).setup().get();
        // The crop button first writes a screenshot file under CropUtil.sdCardPath, then starts
        // the system crop action for a result.
        Host.click(activity.findViewById(R.id.iv_question_ask));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertTrue(new File(CropUtil.sdCardPath, "screenshot.png").length() > 0);

        // A cancelled crop shows no toast; only RESULT_OK shows the success toast.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homePageWebTakesThePageCallsAndFollowsTheLoad() throws Exception {
        // The two extras the home page passes when a subject picture is tapped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageWebActivity.class)
                .putExtra("grade", "8").putExtra("subjectIndex", "语文");
        HomePageWebActivity activity = Robolectric.buildActivity(HomePageWebActivity.class, intent).setup().get();
        WebView view = web(activity, R.id.customActionWebView);
        assertEquals(NetConfig.POST_NOTE, shadowOf(view).getLastLoadedUrl());
        View loading = activity.findViewById(R.id.loadingView);
        // The loading view follows the load: shown when the page starts, hidden when it finishes,
        // and the bridge script is injected on finish.
        shadowOf(view).getWebViewClient().onPageStarted(view, NetConfig.POST_NOTE, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(view).getWebViewClient().onPageFinished(view, NetConfig.POST_NOTE);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));

        // both handlers are there for the page's calls, and (empty bodies) answer nothing
        for (String handler : new String[] {"getUserInfo2", "getList"}) {
            // callHandlerFromPage returning true shows that each handler name is registered.
            assertTrue(((WVJBWebView) view).callHandlerFromPage(handler, "{\"book\":\"数学\"}", "cb0"));
        }
        Host.idle();
        // Neither handler answered the "cb0" callback.
        assertFalse(shadowOf(view).getLastEvaluatedJavascript().contains("_answer(\"cb0\""));
    }
}
