/*
 * Checks sharing from an article's details screen and from a question's details screen, and how
 * WXEntryActivity reports WeChat's answers. Each test reaches its screen as a user would, taps
 * share rows, and reads what was started, the toasts, and "onResult" entries logged under the tag
 * ShareUtils. A platform counts as installed only after install() registers its package with the
 * shadow package manager, so tests first see the not-installed toast, then install and expect an
 * ACTION_SEND aimed at that package. answer() sends a response through WeChat's SDK channel from a
 * context for WeChat's package, so WXEntryActivity starts, shows a toast for the result and
 * finishes.
 */
package com.selreza.www.baoxuexiapp.controller.learninfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.controller.DownloadTest;
import com.selreza.www.baoxuexiapp.controller.MainActivity;
import com.selreza.www.baoxuexiapp.controller.question.QuestionDetaislActivity;
import com.selreza.www.baoxuexiapp.controller.question.QuestionListActivity;
import com.selreza.www.baoxuexiapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/** Share (ShareMenu, ShareUtils, the umeng stand-in) from an article and a question, and WeChat's answer. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /**
     * Parallel with PLATFORMS: ROWS[i] is the menu row that shares to PLATFORMS[i], and tests
     * index both with the same i.
     */
    private static final int[] ROWS = {R.id.rl_share_wechat_container, R.id.rl_share_wechat_circle_container,
            R.id.rl_share_sina_container, R.id.rl_share_qq_container, R.id.rl_share_qq_space_container};
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    /**
     * The one message expected for every missing platform, whichever row was tapped.
     */
    private static final String NOT_INSTALLED = "您还未安装微博客户端";

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /** A visitor opens the learn-info tab and its recommended article, as the app does. */
    private static LearnInfoDetailsActivity article() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As a visitor the grade dialog shows first; grade 8 is picked.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_eight));
        Host.tab(main, 1);
        // null until the type fragment and its view exist, so the wait below can poll before the
        // tab is built.
        Supplier<View> head = () -> {
            Fragment type = main.getSupportFragmentManager().findFragmentById(R.id.fl_learn_info_container);
            return type == null || type.getView() == null ? null : type.getView().findViewById(R.id.iv_item_learn_info_type_head);
        };
        // Also waits for the click listener, since a tap on the header before it is set would open
        // nothing.
        Host.waitFor(() -> head.get() != null && head.get().hasOnClickListeners());
        Host.click(head.get());
        return Host.next(main, LearnInfoDetailsActivity.class);
    }

    private static void install(SHARE_MEDIA platform) {
        PackageInfo info = new PackageInfo();
        // The package name comes from the platform itself, so the app's check for that platform
        // finds it.
        info.packageName = platform.getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Taps a platform row; gives what was handed to the platform's app (null when nothing was). */
    private static Intent tap(Activity screen, View row) {
        // Toasts and logs are cleared first, so the checks after a tap see only what that tap
        // produced.
        ShadowToast.reset();
        ShadowLog.clear();
        Host.click(row);
        // Takes the next started activity, or null when the tap started none.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static boolean toldBack() {
        // True when ShareUtils logged "onResult" during the tap, i.e. the share callback ran.
        return ShadowLog.getLogsForTag("ShareUtils").stream().anyMatch(l -> "onResult".equals(l.msg));
    }

    private static void assertHandedOver(Intent sent, SHARE_MEDIA platform, String title, String link) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(platform.getPackageName(), sent.getPackage());
        assertEquals(title, sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + link));
        assertTrue(toldBack());
    }

    private static PopupWindow openMenu(Activity screen, View button) {
        Host.click(button);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(0.5f, screen.getWindow().getAttributes().alpha, 0f);
        return menu;
    }

    @Test
    public void articleShareMenuHandsTheLinkToEachPlatformsApp() {
        LearnInfoDetailsActivity screen = article();
        View share = screen.findViewById(R.id.iv_title_right);
        TextView title = screen.findViewById(R.id.tv_item_learn_info_details_title);
        Host.waitFor(() -> title.getText().length() > 0);
        // The details title sits in the list's header view, whose root also holds the web view and
        // the share rows.
        View header = (View) title.getRootView();
        // The link to share is the address the web view loaded, the article's own page.
        String link = shadowOf((android.webkit.WebView) header.findViewById(R.id.cav_item_learn_info_details_info)).getLastLoadedUrl();
        for (int row : ROWS) {
            PopupWindow menu = openMenu(screen, share);
            // With nothing installed, each of the five rows starts nothing, toasts and closes the
            // menu.
            assertNull(tap(screen, menu.getContentView().findViewById(row)));
            assertTrue(ShadowToast.showedToast(NOT_INSTALLED));
            assertFalse(menu.isShowing());
            assertEquals(1f, screen.getWindow().getAttributes().alpha, 0f);
        }
        // Once all five packages exist, each row hands the article to its own platform's app.
        for (SHARE_MEDIA platform : PLATFORMS) install(platform);
        for (int i = 0; i < ROWS.length; i++) {
            PopupWindow menu = openMenu(screen, share);
            Intent sent = tap(screen, menu.getContentView().findViewById(ROWS[i]));
            assertHandedOver(sent, PLATFORMS[i], title.getText().toString(), link);
            assertFalse(ShadowToast.showedToast(NOT_INSTALLED));
        }
    }

    /** WeChat's answer to the app, built with WeChat's own SDK (the channel WeChat calls back on). */
    private static WXEntryActivity answer(Activity from, BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        // The response is written into the bundle the SDK reads back; the token key marks the
        // bundle as coming from WeChat.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to the app's own package, so the SDK delivers it to the app's
        // WXEntryActivity.
        args.targetPkgName = from.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID";
        args.bundle = bundle;
        // The sending context is created for WeChat's package, so the message looks sent by
        // WeChat; send must report success.
        assertTrue(MMessageActV2.send(from.createPackageContext(SHARE_MEDIA.WEIXIN.getPackageName(), 0), args));
        return Host.next(from, WXEntryActivity.class);
    }

    @Test
    public void articlesOwnShareRowSharesTheArticleAndWeChatsAnswerIsShown() throws Exception {
        LearnInfoDetailsActivity screen = article();
        TextView title = screen.findViewById(R.id.tv_item_learn_info_details_title);
        Host.waitFor(() -> title.getText().length() > 0);
        View header = (View) title.getRootView();
        // The QQ row on the page itself, with QQ not installed, starts nothing and toasts.
        assertNull(tap(screen, header.findViewById(R.id.rl_share_qq_container)));
        assertTrue(ShadowToast.showedToast(NOT_INSTALLED));

        install(SHARE_MEDIA.WEIXIN);
        Intent sent = tap(screen, header.findViewById(R.id.rl_share_wechat_container));
        // the article's own address, the one its web view shows
        String link = shadowOf((android.webkit.WebView) header.findViewById(R.id.cav_item_learn_info_details_info)).getLastLoadedUrl();
        assertHandedOver(sent, SHARE_MEDIA.WEIXIN, title.getText().toString(), link);

        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        // ERR_OK makes WXEntryActivity toast a success and finish.
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity wx = answer(screen, shared);
        assertEquals("分享已成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
    }

    @Test
    public void weChatsOtherAnswersAreToldAsTheyCome() throws Exception {
        LearnInfoDetailsActivity screen = article();
        install(SHARE_MEDIA.WEIXIN);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // Parallel with told: a cancelled share and a denied sign-in, each answered with its own
        // toast.
        BaseResp[] answers = {cancelled, denied};
        String[] told = {"已取消分享！", "授权出现认证错误！"};
        for (int i = 0; i < answers.length; i++) {
            assertTrue(answer(screen, answers[i]).isFinishing());
            assertEquals(told[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void questionDetailsShareMenuHandsTheLinkOver() throws Exception {
        String token = Host.register("13800001410", "secret1", "8");
        // The question is posted directly to the server under the registered user, so it appears
        // in the question list.
        Host.post("question/addQuestion", "token", token, "probTitle", "分享这道题", "probGrade", "8", "probSubject", "语文");
        Host.logIn("13800001410", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is tagged "tab1"; its edit view opens the DownloadTest screen, whose
        // tv_question leads to the question list.
        Host.click(main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.tv_home_title_edit));
        DownloadTest test = Host.next(main, DownloadTest.class);
        Host.click(test.findViewById(R.id.tv_question));
        QuestionListActivity list = Host.next(test, QuestionListActivity.class);
        Supplier<View> row = () -> {
            Fragment first = list.getSupportFragmentManager().getFragments().isEmpty() ? null : list.getSupportFragmentManager().getFragments().get(0);
            RecyclerView rows = first == null || first.getView() == null ? null : first.getView().findViewById(R.id.rv_show);
            // Needs at least two children and takes the one at index 1 as the first question row.
            return rows == null || rows.getChildCount() < 2 ? null : rows.getChildAt(1).findViewById(R.id.rl_item_question_container);
        };
        Host.waitFor(() -> row.get() != null);
        Host.click(row.get());
        QuestionDetaislActivity details = Host.next(list, QuestionDetaislActivity.class);

        // iv_edit opens the choice panel; its first child opens the share menu.
        Host.click(details.findViewById(R.id.iv_edit));
        ViewGroup choices = details.findViewById(R.id.ll_dialog);
        PopupWindow menu = openMenu(details, choices.getChildAt(0));
        assertNull(tap(details, menu.getContentView().findViewById(R.id.rl_share_qq_space_container)));
        assertTrue(ShadowToast.showedToast(NOT_INSTALLED));
        install(SHARE_MEDIA.QZONE);
        // The panel is opened again, since picking a share row closed the menu.
        Host.click(details.findViewById(R.id.iv_edit));
        menu = openMenu(details, choices.getChildAt(0));
        Intent sent = tap(details, menu.getContentView().findViewById(R.id.rl_share_qq_space_container));
        // The question's share hands over a fixed title and link, not the question's own title.
        assertHandedOver(sent, SHARE_MEDIA.QZONE, "我是title", "https://www.baidu.com/");
    }
}
