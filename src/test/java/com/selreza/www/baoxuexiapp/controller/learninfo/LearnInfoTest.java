/*
 * Drives the learn-info screens end to end under Robolectric against the local server that Host
 * starts once per class: each test registers users, posts replies or collections straight to the
 * server, then opens MainActivity on tab 1 and clicks through type lists, article details and my
 * collections. The helpers at the bottom locate the shown type fragment, its RecyclerView and its
 * header-and-footer adapter, so most checks read the adapter's list rather than raw views, and
 * Host.waitFor polls them until the network replies land. settle() runs the main looper for 50 ms
 * before views are read, so layout caused by adapter changes is visible. Every test registers a
 * different phone number, so each test's login and collections belong to its own user, while
 * server data stays shared across tests.
 */
package com.selreza.www.baoxuexiapp.controller.learninfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.base.IRVHeaderAndFooterAdapter;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.MainActivity;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoCommentData;
import com.selreza.www.baoxuexiapp.model.learninfo.LearnInfoDetail;
import com.selreza.www.baoxuexiapp.util.UserInfoUtils;
import com.selreza.www.baoxuexiapp.view.RefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The learn-info tab: the types and their lists, an article with comments, collecting and sharing, my collections. */
@RunWith(RobolectricTestRunner.class)
public class LearnInfoTest {

    private static final String PW = "secret1";
    /** The server replacement's address: article pages and type pictures live there. */
    private static final String SITE = NetConfig.BASE_URL.replace("/bxxApis/", "");

    /**
     * Runs once before any test, so every test talks to the same server and sees what earlier
     * tests posted to it.
     */
    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void tabShowsTheTypesAndTheChosenTypesPagedList() throws Exception {
        MainActivity main = tab();
        LinearLayout types = main.findViewById(R.id.mvg_learn_info_head_container);
        // Five header entries: later tests click indexes 1 to 3 to switch article type and index 4
        // to open my collections.
        assertEquals(5, types.getChildCount());
        assertEquals("新闻", ((TextView) types.getChildAt(1).findViewById(R.id.tv_learn_info_head)).getText().toString());
        // picture() reads the address from the Fresco controller, so this checks the type's small
        // picture comes from the server root.
        assertEquals(SITE + "/img/news-small.png", picture(types.getChildAt(1).findViewById(R.id.iv_learn_info_head)));

        // The first type (推荐) is chosen: the featured articles under the advert header.
        LearnInfoTypeFragment list = shownType(main);
        // The recommended list as the server orders it; row indexes used by article() elsewhere
        // map onto these ids, e.g. row 1 is 103.
        assertEquals(List.of("101", "103", "105"), ids(main));
        assertEquals("新学期开学安排公布", text(main, R.id.tv_item_learn_info_type_head_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_item_learn_info_type_head_title).getVisibility());
        // Tapping the advert header opens the first featured article, whose id travels in the
        // learnInfoId extra.
        Host.click(main.findViewById(R.id.iv_item_learn_info_type_head));
        assertEquals("101", Host.next(main, LearnInfoDetailsActivity.class).getIntent().getStringExtra("learnInfoId"));

        // Scrolling to the end asks for page 2, which is empty: the footer says all is loaded.
        scrollToEnd(main);
        Host.waitFor(() -> "加载完全部数据".equals(text(main, R.id.tv_footer_info)));
        assertEquals(View.VISIBLE, page(main).findViewById(R.id.ll_footer_container).getVisibility());

        // 新闻 shows its own articles under the type's picture, without the advert's title.
        Host.click(types.getChildAt(1));
        // A reference comparison: switching type puts a new fragment into fl_learn_info_container
        // instead of reloading the old one.
        assertTrue(list != shownType(main));
        Host.waitFor(() -> ids(main).equals(List.of("101", "102")));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_item_learn_info_type_head).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_item_learn_info_type_head_title).getVisibility());
        assertEquals(SITE + "/img/news-detail.png", picture(main.findViewById(R.id.iv_item_learn_info_type_head)));

        // A pull to refresh reads the list again: an article opened meanwhile counts one more click.
        long clicks = ((LearnInfoDetail) items(main).get(1)).getClick();
        article(main, 1);
        pull(main);
        Host.waitFor(() -> ((LearnInfoDetail) items(main).get(1)).getClick() == clicks + 1);
        // The row shows the click count in its tv_item_learn_info_comment_count view, and it must
        // match the refreshed item.
        assertEquals(String.valueOf(clicks + 1), ((TextView) row(main, 1).findViewById(R.id.tv_item_learn_info_comment_count)).getText().toString());
    }

    @Test
    public void articleShowsItsOwnPageAndItsCommentsPageByPage() throws Exception {
        // The second user only supplies a token for posting replies directly; the screens are used
        // as a visitor.
        String other = Host.register("13800001050", PW, "8");
        // Eleven replies make one full page of ten plus a second page holding one; the reply text
        // is sent percent-encoded.
        for (int i = 1; i <= 11; i++) {
            Host.post("information/saveReply", "newsId", "104", "replyContent", "%E8%AF%84%E8%AE%BA" + i, "token", other);
        }
        MainActivity main = tab();
        // Index 2 is the type whose label is checked below as 美图, holding articles 103 and 104.
        Host.click(((LinearLayout) main.findViewById(R.id.mvg_learn_info_head_container)).getChildAt(2));
        Host.waitFor(() -> ids(main).equals(List.of("103", "104")));
        Host.click(row(main, 1));
        LearnInfoDetailsActivity details = Host.next(main, LearnInfoDetailsActivity.class);
        Host.waitFor(() -> "运动会掠影".equals(text(details, R.id.tv_item_learn_info_details_title)));
        assertEquals("美图", text(details, R.id.tv_item_learn_info_details_type));
        assertEquals("作者  |   摄影社", text(details, R.id.tv_item_learn_info_details_author));
        // Each article's page is the address the server sent for it.
        android.webkit.WebView page = details.findViewById(R.id.cav_item_learn_info_details_info);
        assertEquals(SITE + "/article/104", shadowOf(page).getLastLoadedUrl());
        // A secure article page loads no insecure parts into the script-enabled view.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());

        // Newest comment first, ten a page, the count beside the input; the rest come at the end.
        Host.waitFor(() -> items(details).size() == 10);
        // The count beside the input is the total on the server, not the ten loaded so far.
        assertEquals("11", text(details, R.id.tv_im_comment_count));
        // text() finds the first matching view, which is the first row, so this shows the newest
        // reply.
        assertEquals("评论11", text(details, R.id.tv_item_learn_info_comment_info));
        scrollToEnd(details);
        Host.waitFor(() -> items(details).size() == 11);
        // The stored reply content comes back percent-encoded, so it is URL-decoded before
        // comparing; index 10 is the oldest reply.
        assertEquals("评论1", java.net.URLDecoder.decode(((LearnInfoCommentData) items(details).get(10)).getReplycontent()));
        // A third load asks for a page past the last one, which comes back empty and switches the
        // footer to its all-loaded text.
        scrollToEnd(details);
        Host.waitFor(() -> "加载完全部数据".equals(text(details, R.id.tv_footer_info)));
        assertEquals(11, items(details).size());
    }

    @Test
    public void aCommentPageThatFailedToLoadComesWithTheNextLoad() throws Exception {
        String other = Host.register("13800001052", PW, "8");
        for (int i = 1; i <= 11; i++) {
            Host.post("information/saveReply", "newsId", "102", "replyContent", "%E8%AF%84%E8%AE%BA" + i, "token", other);
        }
        // Type index 1 holds article 102, the one the replies were posted to.
        LearnInfoDetailsActivity details = articleOfType(tab(), 1, "102");
        Host.waitFor(() -> items(details).size() == 10);
        // Inside Host.offline the second page request fails, so the net_error toast shows and the
        // list keeps its first ten.
        Host.offline(() -> {
            scrollToEnd(details);
            Host.waitFor(() -> details.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(10, items(details).size());

        // Back online, the user scrolls up a little and down to the end again: the eleventh comes.
        list(details).scrollBy(0, -200);
        scrollToEnd(details);
        Host.waitFor(() -> items(details).size() == 11);
        assertEquals("评论1", java.net.URLDecoder.decode(((LearnInfoCommentData) items(details).get(10)).getReplycontent()));
    }

    @Test
    public void visitorLogsInFromTheDialogThenWritesAComment() throws Exception {
        Host.register("13800001001", PW, "8");
        LearnInfoDetailsActivity details = article(tab(), 0);
        EditText input = details.findViewById(R.id.et_im_item_content);
        // A space and a percent sign check that the comment survives the round trip to the server
        // and back unchanged.
        input.setText("写得好 100%");
        // As a visitor the send tap opens the login dialog instead of sending; the typed text
        // stays in the input.
        LoginActivity login = loginFromDialog(details, details.findViewById(R.id.tv_im_item_send));
        Host.logIn(login, "13800001001", PW);

        // Same details activity after login, so the second tap sends the text typed before logging
        // in.
        Host.click(details.findViewById(R.id.tv_im_item_send));
        Host.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", input.getText().toString());
        // The new comment is read again by a pull, and as the newest it lands in the first row.
        pull(details);
        Host.waitFor(() -> "写得好 100%".equals(text(details, R.id.tv_item_learn_info_comment_info)));
        assertEquals("同学1001", text(details, R.id.tv_item_learn_info_comment_nickname));
    }

    @Test
    public void thumbsUpAndBackOnAComment() throws Exception {
        String other = Host.register("13800001051", PW, "8");
        // Another user's comment gives the article one reply to thumb up; the reply text is posted
        // percent-encoded.
        Host.post("information/saveReply", "newsId", "106", "replyContent", "%E9%94%99%E9%A2%98", "token", other);
        Host.register("13800001002", PW, "8");
        // Logging in before tab() means the details page opens already logged in, so the thumb tap
        // is not stopped by the login dialog.
        Host.logIn("13800001002", PW);
        LearnInfoDetailsActivity details = articleOfType(tab(), 3, "106");
        Host.waitFor(() -> "错题".equals(text(details, R.id.tv_item_learn_info_comment_info)));
        Host.click(details.findViewById(R.id.tv_item_course_comment_list_zan));
        Host.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        View zan = details.findViewById(R.id.tv_item_course_comment_list_zan);
        assertEquals("1", ((TextView) zan).getText().toString());
        assertTrue(zan.isSelected());

        Host.click(zan);
        Host.waitFor(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        // Looked up again rather than reusing zan, so the check reads whichever view holds that id
        // after the second reply.
        zan = details.findViewById(R.id.tv_item_course_comment_list_zan);
        assertEquals("0", ((TextView) zan).getText().toString());
        assertFalse(zan.isSelected());
    }

    @Test
    public void collectingFollowsTheServerAndIsReadAgainAfterLogin() throws Exception {
        String token = Host.register("13800001003", PW, "8");
        Host.post("information/collect", "newsId", "101", "status", "1", "token", token);
        LearnInfoDetailsActivity details = article(tab(), 0);
        ImageView collect = details.findViewById(R.id.iv_title_right_two);
        assertEquals(R.mipmap.learn_collection_n, shadowOf(collect.getDrawable()).getCreatedFromResId());

        // After logging in from the dialog the page asks the server and shows it as collected.
        Host.logIn(loginFromDialog(details, collect), "13800001003", PW);
        // Only after the login does the page ask the server, and the icon follows its answer.
        Host.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.learn_collection_y);

        Host.click(collect);
        Host.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.learn_collection_n, shadowOf(collect.getDrawable()).getCreatedFromResId());
        Host.click(collect);
        Host.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.learn_collection_y, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals("1", collectStatus(UserInfoUtils.getUserInfo(details).getToken(), "101"));
    }

    @Test
    public void shareHandsTheArticleToThePlatformsAppOrSaysItIsMissing() {
        // Row 1 of the recommended list is article 103, which gives the page address asserted
        // below.
        LearnInfoDetailsActivity details = article(tab(), 1);
        Host.waitFor(() -> "秋天的校园".equals(text(details, R.id.tv_item_learn_info_details_title)));
        Host.click(details.findViewById(R.id.rl_share_wechat_container));
        // No WeChat package is known to the shadow package manager, so the row only shows this
        // toast and starts nothing.
        assertEquals("您还未安装微博客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        PackageInfo wechat = new PackageInfo();
        // Registering a package with WeChat's name is all it takes for the share to go ahead.
        wechat.packageName = "com.tencent.mm";
        shadowOf(details.getPackageManager()).installPackage(wechat);
        String page = SITE + "/article/103";
        Host.click(details.findViewById(R.id.rl_share_wechat_circle_container));
        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("秋天的校园", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with a newline and the article's page address.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + page));

        // The title bar's share menu shares the same article.
        Host.click(details.findViewById(R.id.iv_title_right));
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Host.click(menu.getContentView().findViewById(R.id.rl_share_wechat_container));
        // Picking a row closes the menu before the share is handed over.
        assertFalse(menu.isShowing());
        sent = shadowOf(details).getNextStartedActivity();
        assertEquals("秋天的校园", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + page));
    }

    @Test
    public void myCollectionsFilterByTypeAndFollowCollectingElsewhere() throws Exception {
        String token = Host.register("13800001004", PW, "8");
        Host.post("information/collect", "newsId", "102", "status", "1", "token", token);
        Host.post("information/collect", "newsId", "105", "status", "1", "token", token);
        Host.logIn("13800001004", PW);
        MainActivity main = tab();
        Host.click(((LinearLayout) main.findViewById(R.id.mvg_learn_info_head_container)).getChildAt(4));
        LearnInfoConllectionActivity mine = Host.next(main, LearnInfoConllectionActivity.class);
        // Listed in reverse of the order collected above.
        Host.waitFor(() -> ids(mine).equals(List.of("105", "102")));
        assertEquals("学习", ((TextView) row(mine, 0).findViewById(R.id.tv_item_learn_info_type)).getText().toString());

        // The drop-down holds the three article types; 学习 keeps only that type.
        Host.click(mine.findViewById(R.id.iv_learn_info_collection_select));
        LinearLayout select = mine.findViewById(R.id.ll_learn_info_collection_select);
        assertEquals(View.VISIBLE, select.getVisibility());
        // The drop-down holds three rows; index 2 is 学习, the type of article 105.
        assertEquals(3, select.getChildCount());
        assertEquals("学习", ((TextView) select.getChildAt(2).findViewById(R.id.tv_item)).getText().toString());
        Host.click(select.getChildAt(2));
        Host.waitFor(() -> ids(mine).equals(List.of("105")));

        // Uncollecting the article opened from here drops it from the list.
        Host.click(row(mine, 0));
        LearnInfoDetailsActivity details = Host.next(mine, LearnInfoDetailsActivity.class);
        ImageView collect = details.findViewById(R.id.iv_title_right_two);
        Host.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.learn_collection_y);
        Host.click(collect);
        // The collections screen stays behind the details screen, yet its list empties and its
        // state view shows the empty message.
        Host.waitFor(() -> "暂无数据，点击刷新".equals(state(mine)));
        assertEquals(List.of(), ids(mine));
        // Collecting another one of that type brings it in.
        LearnInfoDetailsActivity other = articleOfType(main, 3, "106");
        Host.click(other.findViewById(R.id.iv_title_right_two));
        Host.waitFor(() -> ids(mine).equals(List.of("106")));
        // null means the state view is hidden again once the list has an item.
        assertEquals(null, state(mine));
    }

    @Test
    public void visitorsAreAskedToLogInAndAnEmptyCommentIsNotSent() throws Exception {
        MainActivity main = tab();
        // My collections need a login.
        Host.click(((LinearLayout) main.findViewById(R.id.mvg_learn_info_head_container)).getChildAt(4));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        LearnInfoDetailsActivity details = article(main, 0);
        // The collect icon and the send button each ask a visitor to log in.
        for (int id : new int[]{R.id.iv_title_right_two, R.id.tv_im_item_send}) {
            Host.click(details.findViewById(id));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        Host.register("13800001005", PW, "8");
        Host.logIn("13800001005", PW);
        ((EditText) details.findViewById(R.id.et_im_item_content)).setText("   ");
        Host.click(details.findViewById(R.id.tv_im_item_send));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithoutCollectionsSeesTheEmptyView() throws Exception {
        Host.register("13800001006", PW, "8");
        Host.logIn("13800001006", PW);
        MainActivity main = tab();
        Host.click(((LinearLayout) main.findViewById(R.id.mvg_learn_info_head_container)).getChildAt(4));
        LearnInfoConllectionActivity mine = Host.next(main, LearnInfoConllectionActivity.class);
        // With nothing collected, the list stays empty and the state view shows the empty message.
        Host.waitFor(() -> "暂无数据，点击刷新".equals(state(mine)));
        assertEquals(List.of(), ids(mine));
    }

    // ---------------------------------------------------------------- helpers

    /** The main screen on the learn-info tab, its types loaded (a visitor picks a grade first). */
    private static MainActivity tab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A visitor is first asked for a grade; radioBtn_eight picks grade 8, the same grade the
        // tests register users with.
        if (!MyApplication.getSharedPreferences().getBoolean("isLogin", false)) {
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_eight));
        }
        Host.tab(main, 1);
        // Waits until the type fragment exists and its first page has arrived, so callers can read
        // rows at once.
        Host.waitFor(() -> shownType(main) != null && !items(main).isEmpty());
        return main;
    }

    private static LearnInfoTypeFragment shownType(FragmentActivity main) {
        // null until the learn-info tab has put a type fragment in its container.
        return (LearnInfoTypeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_learn_info_container);
    }

    /** Opens the article in row N of the shown list. */
    private static LearnInfoDetailsActivity article(MainActivity main, int n) {
        Host.click(row(main, n));
        LearnInfoDetailsActivity details = Host.next(main, LearnInfoDetailsActivity.class);
        // Waits until the details title has text, which idOf requires, so the article has loaded
        // before the caller reads it.
        Host.waitFor(() -> idOf(details) != null);
        return details;
    }

    private static LearnInfoDetailsActivity articleOfType(MainActivity main, int typeIndex, String id) {
        Host.click(((LinearLayout) main.findViewById(R.id.mvg_learn_info_head_container)).getChildAt(typeIndex));
        // Waits for the new type's list to contain the id, then opens it by its position in that
        // list.
        Host.waitFor(() -> ids(main).contains(id));
        return article(main, ids(main).indexOf(id));
    }

    private static String idOf(LearnInfoDetailsActivity details) {
        String title = text(details, R.id.tv_item_learn_info_details_title);
        // The id comes from the intent extra, but only once the title is filled, so null means
        // still loading.
        return title == null || title.isEmpty() ? null : details.getIntent().getStringExtra("learnInfoId");
    }

    /** Taps a view that needs a login, then the dialog's confirm: gives the LoginActivity it opens. */
    private static LoginActivity loginFromDialog(Activity from, View view) {
        Host.click(view);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's confirm opens the login screen; the caller then logs in there.
        Host.click(dialog.findViewById(R.id.tv_dialog_ensure));
        return Host.next(from, LoginActivity.class);
    }

    private static String collectStatus(String token, String id) throws Exception {
        JsonObject reply = Host.post("information/collectStatus", "newsId", id, "token", token);
        // Reads data.collectstatus from the server's reply as a string, e.g. "1" for collected.
        return reply.getAsJsonObject("data").get("collectstatus").getAsString();
    }

    /** The list's page: on the main screen the shown type's (the home tab holds a list too), else the screen. */
    private static View page(Activity activity) {
        // A type fragment's view is used on the main screen, since a search from the activity
        // could find another rv_show first.
        return activity instanceof MainActivity ? shownType((MainActivity) activity).getView() : activity.getWindow().getDecorView();
    }

    private static RecyclerView list(Activity activity) {
        View page = page(activity);
        // null until the page and its list exist, so callers polling through waitFor don't fail
        // early.
        return page == null ? null : page.findViewById(R.id.rv_show);
    }

    private static List<?> items(Activity activity) {
        RecyclerView list = list(activity);
        // An empty list when there is no list or adapter yet, so waitFor lambdas can poll before
        // the screen is built.
        return list == null || list.getAdapter() == null ? List.of() : ((IRVHeaderAndFooterAdapter<?>) list.getAdapter()).getList();
    }

    private static List<String> ids(Activity activity) {
        List<String> ids = new ArrayList<>();
        for (Object item : items(activity)) {
            // Casts each item to LearnInfoDetail, so this works only on article lists, not on the
            // details screen's comments.
            ids.add(((LearnInfoDetail) item).getId());
        }
        return ids;
    }

    /** The row of item N (after the list's header, if any), scrolled into sight. */
    private static View row(Activity activity, int n) {
        settle();
        RecyclerView list = list(activity);
        int headers = ((IRVHeaderAndFooterAdapter<?>) list.getAdapter()).getHeadersCount();
        // Adapter positions count the headers, e.g. with one header item 1 sits at position 2;
        // scrolling there makes its view holder exist.
        list.scrollToPosition(headers + n);
        settle();
        // findViewHolderForAdapterPosition finds only laid-out rows, which is why the list is
        // scrolled and settled first.
        return list.findViewHolderForAdapterPosition(headers + n).itemView;
    }

    private static void scrollToEnd(Activity activity) {
        settle();
        // 100000 px is far past any list here, so the list stops at its end.
        list(activity).scrollBy(0, 100000);
        settle();
    }

    /** Pulls the list down from its top and lets go, as a finger would. */
    private static void pull(Activity activity) throws Exception {
        View layout = page(activity).findViewById(R.id.rl_list_refresh);
        list(activity).scrollToPosition(0);
        settle();
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y 10, then moves at y 40, 100 and so on up to 640, eleven in all, then up at
        // 640: a 630 px drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 640; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 640, 0));
        // The layout must already be refreshing when the finger lifts; the listener only runs once
        // the animation ends.
        assertTrue(((RefreshLayout) layout).isRefreshing());
        // Robolectric draws no frames, so the spinner's animation, whose end calls the listener, is ended here.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
            if (((ViewGroup) layout).getChildAt(i).getAnimation() != null) {
                end.invoke(((ViewGroup) layout).getChildAt(i));
            }
        }
        // Lets the refresh request and its reply run before the caller checks.
        Host.idle();
    }

    private static String text(Activity activity, int id) {
        settle();
        TextView view = activity.findViewById(id);
        // null when the screen has no view with that id.
        return view == null ? null : view.getText().toString();
    }

    /** The address a picture view was given (Fresco keeps it in its request). */
    private static String picture(View view) {
        Matcher uri = Pattern.compile("uri=([^,]*),").matcher(String.valueOf(((SimpleDraweeView) view).getController()));
        return uri.find() ? uri.group(1) : null;
    }

    /** The message of the state view over the list, null while it is hidden. */
    private static String state(Activity activity) {
        ViewGroup view = activity.findViewById(R.id.nsv_state_view);
        // The message is the state view's first child, read only while the view is visible.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view.getChildAt(0)).getText().toString() : null;
    }

    /** Lets the list lay out what its adapter changed. */
    private static void settle() {
        // Runs the main looper through 50 ms of tasks, including those posted with short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
