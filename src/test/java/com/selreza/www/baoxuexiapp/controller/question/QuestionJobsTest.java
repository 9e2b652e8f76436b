/*
 * Drives the question-and-answer screens under Robolectric against a local server that starts once
 * per class. The server-side helpers seed other users' questions, replies, same-asks and pictures
 * by HTTP: phone, user, ask, reply, qid, upload and write. The device-side helpers walk the app
 * and find views by their text, starting from openList, which logs in as a chosen user and reaches
 * QuestionListActivity. Each test seeds data first, then opens the list and navigates. Answers
 * arrive asynchronously, so the helpers poll through Host.waitFor and look rows up again each
 * time. Each test uses its own user numbers and titles, so the phones and titles it looks up stay
 * apart from other tests' data.
 */
package com.selreza.www.baoxuexiapp.controller.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.DownloadTest;
import com.selreza.www.baoxuexiapp.controller.MainActivity;
import com.selreza.www.baoxuexiapp.controller.SeePicGalleryActivity;
import com.selreza.www.baoxuexiapp.controller.login.LoginActivity;
import com.selreza.www.baoxuexiapp.util.CropUtil;
import com.selreza.www.baoxuexiapp.view.GradOrSubChoiceDialog;
import com.selreza.www.baoxuexiapp.view.PromptDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Questions and answers, from the home title's edit word and DownloadTest's question word on. Other
 * users' questions, replies and same-asks go straight to the server, as their own devices would.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts once before any test; every test's seeding and screens use this one server.
        Host.startServer();
    }

    @Test
    public void listShowsTheGradesSubjectsAsPagedTabsAndANewGradeAsksAgain() throws Exception {
        // User 1 in grade 10 asks eleven questions, and ask pauses between them so their times
        // differ.
        String asker = user(1, "10");
        for (int i = 1; i <= 11; i++) {
            ask(asker, String.format("地理题%02d", i), "10", "地理");
        }
        // User 2 same-asks only the oldest question, so sorting by same-asks must move it up from
        // the bottom.
        Host.post("question/updataSameProb", "probId", qid("地理题01"), "sameProb", "1", "token", user(2, "10"));
        // User 3 registers in grade 8, so the list opens on that grade's title with 8 subject
        // pages.
        QuestionListActivity list = openList(3, "8");
        assertEquals("八年级", text(list, R.id.tv_title_name));
        assertEquals(8, pager(list).getAdapter().getCount());

        Host.click(list.findViewById(R.id.tv_title_name));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_high_one));
        // Picking 高一 reloads the title and the tabs; the wait polls until both show, with 9 pages.
        Host.waitFor(() -> "高一".equals(text(list, R.id.tv_title_name)) && pager(list).getAdapter().getCount() == 9);
        RecyclerView rv = tab(list, "地理");
        row(rv, "地理题11");
        // The oldest question is not found at first and appears only once scrolling to the end has
        // brought more rows.
        assertNull(find(rv, "地理题01"));
        rv.scrollBy(0, 100000);
        row(rv, "地理题01");

        // Scrolls back to the top, so the sort words are laid out and find can reach them.
        rv.scrollToPosition(0);
        Host.idle();
        Host.click(find(rv, "按同问"));
        // After the same-ask sort, the question with one same-ask is expected in the list's second
        // child.
        Host.waitFor(() -> find(rv.getChildAt(1), "地理题01") != null);
        assertEquals("同问 1", text(rv.getChildAt(1), R.id.tv_item_question_list_ask_count));
    }

    @Test
    public void askingTooFromTheListAndFromTheDetailsKeepsTheOtherScreenInStep() throws Exception {
        ask(user(4, "8"), "勾股定理的证明", "8", "语文");
        QuestionListActivity list = openList(5, "8");
        RecyclerView rv = tab(list, "语文");
        // Same-asking from the list row; row is looked up again on every poll, because the rows
        // are rebound after the change.
        Host.click(at(rv, "勾股定理的证明", R.id.tv_item_question_list_ask_count));
        Host.waitFor(() -> "同问 1".equals(text(row(rv, "勾股定理的证明"), R.id.tv_item_question_list_ask_count)));
        assertTrue(at(rv, "勾股定理的证明", R.id.tv_item_question_list_ask_count).isSelected());

        QuestionDetaislActivity details = open(list, rv, "勾股定理的证明");
        TextView button = details.findViewById(R.id.tv_question_details_same_ask);
        assertEquals("取消同问", button.getText().toString());
        assertEquals("同问 1", text(details, R.id.tv_header_question_details_ask_count));
        // Cancelling in the details must update both the details header and the list row still
        // open behind it: 1 goes back to 0 and the count is no longer selected.
        Host.click(button);
        Host.waitFor(() -> "同问".equals(button.getText().toString()));
        assertEquals("同问 0", text(details, R.id.tv_header_question_details_ask_count));
        assertEquals("同问 0", text(row(rv, "勾股定理的证明"), R.id.tv_item_question_list_ask_count));
        assertFalse(at(rv, "勾股定理的证明", R.id.tv_item_question_list_ask_count).isSelected());

        // A same-ask from the list still works after it was cancelled in the details.
        Host.click(at(rv, "勾股定理的证明", R.id.tv_item_question_list_ask_count));
        Host.waitFor(() -> "同问 1".equals(text(row(rv, "勾股定理的证明"), R.id.tv_item_question_list_ask_count)));
        assertEquals("同问成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askingAQuestionWithAGalleryAndACameraPictureShowsItInTheList() throws Exception {
        QuestionListActivity list = openList(6, "9");
        CreateQuestionActivity create = askScreen(list);
        type(create, R.id.et_title, "酸碱中和的图像怎么画");
        Host.click(create.findViewById(R.id.tv_grade));
        // The choice dialog's subjects load later, so the wait polls the dialog's decor view for
        // 化学 before tapping it.
        View choice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Host.waitFor(() -> find(choice, "化学") != null);
        Host.click(find(choice, "化学"));
        Host.click(choice.findViewById(R.id.bt_submit));
        assertEquals("九年级 — 化学", text(create, R.id.tv_grade));
        type(create, R.id.et_content, "如图");

        // Gallery 640x480 and camera 800x600; pick crops each to half of its size before the
        // upload.
        pick(create, R.id.iv_from_photo, 640, 480);
        pick(create, R.id.iv_from_shoot, 800, 600);
        Host.waitFor(() -> pictures(create) == 2);
        // A third tap while two pictures are shown must give the limit prompt.
        Host.click(create.findViewById(R.id.iv_from_photo));
        assertEquals("最多只能上传2张图片", dialogText());

        Host.click(create.findViewById(R.id.bt_submit));
        Host.waitFor(create::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // After submitting, the list is expected to switch to the chemistry page, where the new
        // row shows both pictures.
        Host.waitFor(() -> "化学".equals(pager(list).getAdapter().getPageTitle(pager(list).getCurrentItem())));
        assertEquals(2, ((ViewGroup) at(currentList(pager(list)), "酸碱中和的图像怎么画", R.id.ll_item_question_image_container)).getChildCount());
    }

    @Test
    public void aTitleSuggestionOpensItsDetailsAndLeavingTheAskScreenAsksFirst() throws Exception {
        // User 7 asks in grade 9, so the title typed by user 8 matches it as a suggestion.
        ask(user(7, "9"), "二次函数的顶点坐标", "9", "数学");
        CreateQuestionActivity create = askScreen(openList(8, "9"));
        type(create, R.id.et_title, "二次函数");
        RecyclerView tips = create.findViewById(R.id.rv_ask_process_one_index);
        Host.click(row(tips, "二次函数的顶点坐标"));
        // Tapping a suggestion hides the suggestion list and opens that question's details from
        // the ask screen.
        assertEquals(View.GONE, tips.getVisibility());
        details(create, "二次函数的顶点坐标");

        // Leaving the ask screen asks first: cancel keeps it open, and the ensure button finishes
        // it.
        Host.click(create.findViewById(R.id.iv_title_left));
        assertEquals("退出当前页面内容不保存", dialogText());
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancle));
        assertFalse(create.isFinishing());
        Host.click(create.findViewById(R.id.iv_title_left));
        confirm();
        assertTrue(create.isFinishing());
    }

    @Test
    public void detailsPageTheRepliesSortByTimeOrThumbsAndTakeAThumb() throws Exception {
        // User 10 asks, and users 11 to 21 reply with a pause after each, so each reply is newer
        // than the last.
        ask(user(10, "11"), "浮力怎么算", "11", "物理");
        for (int i = 1; i <= 11; i++) {
            reply("浮力怎么算", String.format("回答%02d", i), user(10 + i, "11"));
            Thread.sleep(2);
        }
        QuestionListActivity list = openList(22, "11");
        QuestionDetaislActivity details = open(list, tab(list, "物理"), "浮力怎么算");
        RecyclerView rv = details.findViewById(R.id.rv_show);
        assertEquals("11个回答", text(details, R.id.tv_header_question_details_answer_count));
        row(rv, "回答11");
        // Only the newest reply is reachable at first; the oldest comes into view after scrolling
        // to the end.
        assertNull(find(rv, "回答01"));
        rv.scrollBy(0, 100000);
        // Thumbing the oldest reply sets its count to 1 and marks it selected.
        Host.click(at(rv, "回答01", R.id.tv_item_question_ask_reply_thumb));
        Host.waitFor(() -> "1".equals(text(row(rv, "回答01"), R.id.tv_item_question_ask_reply_thumb)));
        assertTrue(at(rv, "回答01", R.id.tv_item_question_ask_reply_thumb).isSelected());

        rv.scrollToPosition(0);
        Host.idle();
        // Sorting by thumbs should put the only thumbed reply in the second child.
        Host.click(find(rv, "按点赞"));
        Host.waitFor(() -> find(rv.getChildAt(1), "回答01") != null);
    }

    @Test
    public void theAskerAdoptsAReplyAndDeletesAnUnansweredQuestion() throws Exception {
        // User 23 asks two questions, and user 24 answers only the first; openList(-23, null) then
        // logs user 23 in without registering again.
        String me = user(23, "12");
        ask(me, "作文开头怎么写", "12", "语文");
        ask(me, "作文结尾怎么写", "12", "语文");
        reply("作文开头怎么写", "开门见山", user(24, "12"));
        QuestionListActivity list = openList(-23, null);
        RecyclerView rv = tab(list, "语文");
        QuestionDetaislActivity details = open(list, rv, "作文开头怎么写");
        RecyclerView replies = details.findViewById(R.id.rv_show);
        // On the asker's own question the bottom container is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.ll_question_details_bottom_container).getVisibility());
        Host.click(at(replies, "开门见山", R.id.tv_item_question_ask_reply_adopt_right));
        // Adopting shows the good mark on that reply and hides its adopt button.
        Host.waitFor(() -> at(replies, "开门见山", R.id.iv_item_question_ask_reply_good).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, at(replies, "开门见山", R.id.tv_item_question_ask_reply_adopt_right).getVisibility());

        QuestionDetaislActivity mine = open(list, rv, "作文结尾怎么写");
        // On the asker's unanswered question, the same-ask button reads 删除 instead.
        assertEquals("删除", text(mine, R.id.tv_question_details_same_ask));
        Host.click(mine.findViewById(R.id.tv_question_details_same_ask));
        confirm();
        Host.waitFor(mine::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the row is gone from the list that is still open behind.
        assertNull(find(rv, "作文结尾怎么写"));
    }

    @Test
    public void theAnswererEditsAndDeletesTheirReply() throws Exception {
        ask(user(25, "12"), "文言文怎么背", "12", "历史");
        reply("文言文怎么背", "多读几遍", user(26, "12"));
        // -26 logs in the answerer, whose row answer word has no listener because they have
        // answered already.
        QuestionListActivity list = openList(-26, null);
        RecyclerView rv = tab(list, "历史");
        assertFalse(at(rv, "文言文怎么背", R.id.tv_item_question_list_answer).hasOnClickListeners());
        QuestionDetaislActivity details = open(list, rv, "文言文怎么背");
        RecyclerView replies = details.findViewById(R.id.rv_show);
        Host.click(at(replies, "多读几遍", R.id.tv_item_question_ask_reply_edit));
        assertEquals("是否进行修改", dialogText());
        confirm();
        // Confirming the edit prompt opens the reply screen with the old text already filled in.
        CreateReplyActivity edit = Host.next(details, CreateReplyActivity.class);
        assertEquals("多读几遍", text(edit, R.id.et_content));
        type(edit, R.id.et_content, "先理解再背");
        Host.click(edit.findViewById(R.id.bt_submit));
        Host.waitFor(edit::isFinishing);

        Host.click(at(replies, "先理解再背", R.id.tv_item_question_ask_reply_delete));
        confirm();
        // Deleting the only reply restores the answer word in both the details and the list row.
        Host.waitFor(() -> find(replies, "先理解再背") == null);
        assertEquals("我要回答", text(details, R.id.tv_question_details_ansewr));
        assertTrue(at(rv, "文言文怎么背", R.id.tv_item_question_list_answer).hasOnClickListeners());
        // The server itself is asked too: the question's details list holds no entries.
        assertEquals(0, Host.post("question/getQuestDetails", "probId", qid("文言文怎么背"))
                .getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void answeringWithTextAndAPictureShowsInTheListAndTheDetails() throws Exception {
        ask(user(27, "7"), "光合作用需要什么", "7", "生物");
        QuestionListActivity list = openList(28, "7");
        RecyclerView rv = tab(list, "生物");
        Host.click(at(rv, "光合作用需要什么", R.id.tv_item_question_list_answer));
        CreateReplyActivity answer = Host.next(list, CreateReplyActivity.class);
        assertEquals("光合作用需要什么", text(answer, R.id.tv_title));
        // Submit stays disabled while the content is empty, and typing the text below enables it.
        assertFalse(answer.findViewById(R.id.bt_submit).isEnabled());
        Host.click(answer.findViewById(R.id.bt_question));
        pick(answer, R.id.iv_from_photo, 600, 600);
        Host.waitFor(() -> pictures(answer) == 1);
        type(answer, R.id.et_content, "阳光和水");
        Host.click(answer.findViewById(R.id.bt_submit));
        Host.waitFor(answer::isFinishing);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        // Once user 28 has answered, the row's answer word loses its listener.
        assertFalse(at(rv, "光合作用需要什么", R.id.tv_item_question_list_answer).hasOnClickListeners());

        RecyclerView replies = open(list, rv, "光合作用需要什么").findViewById(R.id.rv_show);
        assertEquals(1, ((ViewGroup) at(replies, "阳光和水", R.id.ll_item_question_ask_reply_image_container)).getChildCount());
    }

    @Test
    public void myQuestionsAnswersAndSameAsksFollowTheGradeAndOpeningOneClearsItsNewMark() throws Exception {
        // User 29 asks in grades 8 and 7, answers user 30's question and same-asks user 31's; user
        // 32's reply to their grade-8 question gives it the new mark.
        String me = user(29, "8");
        ask(me, "我的八年级问题", "8", "数学");
        ask(me, "我的七年级问题", "7", "数学");
        ask(user(30, "8"), "别人的问题甲", "8", "英语");
        ask(user(31, "8"), "别人的问题乙", "8", "物理");
        reply("别人的问题甲", "我答甲", me);
        Host.post("question/updataSameProb", "probId", qid("别人的问题乙"), "sameProb", "1", "token", me);
        reply("我的八年级问题", "答八", user(32, "8"));
        MyQuestionAndAnswerActivity mine = myQuestions(openList(-29, null));
        ViewPager pager = mine.findViewById(R.id.viewPager);
        assertEquals("八年级", text(mine, R.id.tv_title_right));
        RecyclerView asked = currentList(pager);
        // An answered, unopened question reads 待查看 and shows the point; opening it turns this to
        // 已查看 and hides the point.
        assertEquals("待查看", text(row(asked, "我的八年级问题"), R.id.tv_item_question_list_answer));
        assertEquals(View.VISIBLE, at(asked, "我的八年级问题", R.id.iv_item_question_list_point).getVisibility());
        // The title's grade is 8, so the grade-7 question is absent until radioBtn_seven is picked
        // below.
        assertNull(find(asked, "我的七年级问题"));
        open(mine, asked, "我的八年级问题");
        Host.waitFor(() -> "已查看".equals(text(row(asked, "我的八年级问题"), R.id.tv_item_question_list_answer)));
        assertEquals(View.GONE, at(asked, "我的八年级问题", R.id.iv_item_question_list_point).getVisibility());

        Host.click(find(mine.findViewById(R.id.tabLayout), "回答"));
        row(currentList(pager), "别人的问题甲");
        Host.click(find(mine.findViewById(R.id.tabLayout), "同问"));
        row(currentList(pager), "别人的问题乙");
        Host.click(mine.findViewById(R.id.tv_title_right));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_seven));
        row(asked, "我的七年级问题");
        assertNull(find(asked, "我的八年级问题"));
    }

    @Test
    public void detailsShowThePictureInTheGalleryAndShareToWeChat() throws Exception {
        // The question carries one uploaded 400x300 picture, so the gallery opens at index 1/1.
        ask(user(33, "10"), "这道几何题", "10", "数学", "probImg", upload(400, 300));
        QuestionListActivity list = openList(34, "10");
        QuestionDetaislActivity details = open(list, tab(list, "数学"), "这道几何题");
        ViewGroup pictures = details.findViewById(R.id.ll_header_question_details_image_container);
        Host.click(pictures.getChildAt(0).findViewById(R.id.iv_item_question_images));
        assertEquals("1/1", text(Host.next(details, SeePicGalleryActivity.class), R.id.tv_see_pic_index));

        // Installing a package named com.tencent.mm through the package manager shadow makes the
        // share intent target it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(details.getPackageManager()).installPackage(weChat);
        Host.click(details.findViewById(R.id.iv_edit));
        // The share word's parent is the tappable view, so the click goes to the parent.
        Host.click((View) find(details.findViewById(R.id.ll_dialog), "分享").getParent());
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        Host.click(share.getContentView().findViewById(R.id.rl_share_wechat_container));
        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
    }

    @Test
    public void relatedQuestionsOpenThePackagePagedWithTheSameItemActions() throws Exception {
        String system = user(35, "12");
        for (int i = 1; i <= 11; i++) {
            // User 35 asks eleven questions in one package and section; only the eleventh gets a
            // picture, and the others send an empty probImg.
            ask(system, String.format("包题%02d", i), "12", "数学", "subjectFrom", "数学包", "sectionFrom", "第一章",
                    "probImg", i == 11 ? upload(300, 300) : "");
        }
        // User 36 same-asks the eleventh, so it can be reached from the same-ask tab of my
        // questions.
        Host.post("question/updataSameProb", "probId", qid("包题11"), "sameProb", "1", "token", user(36, "12"));
        MyQuestionAndAnswerActivity mine = myQuestions(openList(-36, null));
        Host.click(find(mine.findViewById(R.id.tabLayout), "同问"));
        QuestionDetaislActivity details = open(mine, currentList((ViewPager) mine.findViewById(R.id.viewPager)), "包题11");
        Host.click(details.findViewById(R.id.tv_header_question_details_related_question));
        QuestionPackageListActivity pack = Host.next(details, QuestionPackageListActivity.class);
        // The related link opens the package list, titled with the section name.
        assertEquals("第一章", text(pack, R.id.tv_title_name));
        RecyclerView rv = pack.findViewById(R.id.rv_show);
        row(rv, "包题11");
        rv.scrollBy(0, 100000);
        // After scrolling to the oldest item, the package list's rows same-ask and answer as the
        // question list's rows do.
        Host.click(at(rv, "包题01", R.id.tv_item_question_list_ask_count));
        Host.waitFor(() -> "同问 1".equals(text(row(rv, "包题01"), R.id.tv_item_question_list_ask_count)));
        Host.click(at(rv, "包题01", R.id.tv_item_question_list_answer));
        assertEquals("包题01", text(Host.next(pack, CreateReplyActivity.class), R.id.tv_title));
        rv.scrollToPosition(0);
        Host.idle();
        // The eleventh item is the only one with a picture, and tapping it opens the gallery.
        Host.click(at(rv, "包题11", R.id.iv_item_question_images));
        Host.next(pack, SeePicGalleryActivity.class);
    }

    @Test
    public void theScreenshotButtonCropsTheSavedScreenshotAndUploadsIt() throws Exception {
        // User 37 is registered and logged in without openList, so the ask screen is built
        // directly below.
        user(37, "9");
        Host.logIn(phone(37), "secret1");
        // Nothing in the app opens the ask screen in its from-notes mode: open it so, as its entry allows.
        CreateQuestionActivity create = Robolectric.buildActivity(CreateQuestionActivity.class,
                new Intent().putExtra("isfrombao", true)).setup().get();
        grantCamera();
        Host.click(create.findViewById(R.id.iv_from_crop));
        ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop reads the saved screenshot; the test then writes a 600x300 result to the crop's
        // output before answering OK.
        assertTrue(crop.intent.getData().getPath().endsWith("screenshot.png"));
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 600, 300);
        shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Host.waitFor(() -> pictures(create) == 1);
    }

    @Test
    public void askingNeedsATitleBeforeTheGradeAndASubjectBeforeSubmitting() throws Exception {
        CreateQuestionActivity create = askScreen(openList(38, "9"));
        Host.click(create.findViewById(R.id.tv_grade));
        // Tapping the grade with no title gives only a toast and opens no choice dialog.
        assertEquals("请先输入问题标题", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof GradOrSubChoiceDialog);
        type(create, R.id.et_title, "没有学科的问题");
        assertFalse(create.findViewById(R.id.bt_submit).isEnabled());
        Host.click(create.findViewById(R.id.tv_grade));
        // With a title but no subject chosen, the dialog's submit shows a toast and the dialog
        // stays open.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit));
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVisitorIsAskedToLogInAndAStaleLoginIsSentBackToLogIn() throws Exception {
        ask(user(39, "7"), "访客看到的问题", "7", "政治");
        // the device is then used by someone not logged in
        MyApplication.getSharedPreferences().edit().putBoolean("isLogin", false).commit();
        QuestionListActivity visitor = openList(0, null);
        RecyclerView rv = tab(visitor, "政治");
        // Four taps, which are ask, my questions, a row's same-ask and the row itself, each prompt
        // a login; cancelling prompts starts nothing.
        for (View tap : new View[]{visitor.findViewById(R.id.iv_question_list_ask), visitor.findViewById(R.id.tv_title_right),
                at(rv, "访客看到的问题", R.id.tv_item_question_list_ask_count), at(rv, "访客看到的问题", R.id.rl_item_question_container)}) {
            Host.click(tap);
            assertEquals("您还没有登录，是否去登录？", dialogText());
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancle));
        }
        assertNull(shadowOf(visitor).getNextStartedActivity());

        QuestionListActivity list = openList(40, "7");
        RecyclerView again = tab(list, "政治");
        row(again, "访客看到的问题");
        // Settles the list's loads first, so they finish with the token that is still valid.
        Host.settle();
        Host.post("login", "mobilePhone", phone(40), "password", "secret1"); // logged in on another device
        Host.click(at(again, "访客看到的问题", R.id.tv_item_question_list_ask_count));
        Host.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The looper is run 3 seconds forward before LoginActivity is expected to have started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Host.next(list, LoginActivity.class);
    }

    @Test
    public void deletingAQuestionThatWasAnsweredMeanwhileIsRefused() throws Exception {
        ask(user(41, "8"), "刚刚有人回答", "8", "历史");
        QuestionListActivity list = openList(-41, null);
        // The details open before user 42 replies, so the page's delete button still shows.
        QuestionDetaislActivity details = open(list, tab(list, "历史"), "刚刚有人回答");
        reply("刚刚有人回答", "我来答", user(42, "8"));
        Host.click(details.findViewById(R.id.tv_question_details_same_ask));
        confirm();
        // The server refuses the delete, and the details stay open.
        Host.waitFor(() -> "已有回答的问题不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
    }

    @Test
    public void aPageThatFailedToComeComesOnTheNextTryInTheListAndTheDetails() throws Exception {
        // User 43 asks eleven questions, and users 44 to 54 each reply to the newest one; user 55
        // then reads them.
        String asker = user(43, "8");
        for (int i = 1; i <= 11; i++) {
            ask(asker, String.format("等高线%02d", i), "8", "地理");
        }
        for (int i = 1; i <= 11; i++) {
            reply("等高线11", String.format("答等高线%02d", i), user(43 + i, "8"));
            Thread.sleep(2);
        }
        QuestionListActivity list = openList(55, "8");
        RecyclerView rv = tab(list, "地理");
        row(rv, "等高线11");
        nextPageAfterAFailedOne(rv, "等高线01");

        rv.scrollToPosition(0);
        Host.idle();
        RecyclerView replies = open(list, rv, "等高线11").findViewById(R.id.rv_show);
        row(replies, "答等高线11");
        nextPageAfterAFailedOne(replies, "答等高线01");
    }

    @Test
    public void aPageThatFailedToComeComesOnTheNextTryInMyQuestionsAndThePackage() throws Exception {
        // User 56 asks eleven package questions and user 57 eleven of their own; user 57 then
        // answers and same-asks each package question.
        String system = user(56, "12");
        String me = user(57, "12");
        for (int i = 1; i <= 11; i++) {
            ask(system, String.format("包二%02d", i), "12", "物理", "subjectFrom", "物理包", "sectionFrom", "第二章");
            ask(me, String.format("我问%02d", i), "12", "化学");
        }
        for (int i = 1; i <= 11; i++) {
            reply(String.format("包二%02d", i), "我的回答", me);
            Host.post("question/updataSameProb", "probId", qid(String.format("包二%02d", i)), "sameProb", "1", "token", me);
            Thread.sleep(2);
        }
        MyQuestionAndAnswerActivity mine = myQuestions(openList(-57, null));
        ViewPager pager = mine.findViewById(R.id.viewPager);
        // Each of the three tabs, and the package list afterwards, must load a page again after a
        // failed one.
        row(currentList(pager), "我问11");
        nextPageAfterAFailedOne(currentList(pager), "我问01");
        Host.click(find(mine.findViewById(R.id.tabLayout), "回答"));
        row(currentList(pager), "包二11");
        nextPageAfterAFailedOne(currentList(pager), "包二01");
        Host.click(find(mine.findViewById(R.id.tabLayout), "同问"));
        RecyclerView together = currentList(pager);
        row(together, "包二11");
        nextPageAfterAFailedOne(together, "包二01");

        together.scrollToPosition(0);
        Host.idle();
        QuestionDetaislActivity details = open(mine, together, "包二11");
        Host.click(details.findViewById(R.id.tv_header_question_details_related_question));
        RecyclerView pack = Host.next(details, QuestionPackageListActivity.class).findViewById(R.id.rv_show);
        row(pack, "包二11");
        nextPageAfterAFailedOne(pack, "包二01");
    }

    @Test
    public void myQuestionsStayOpenWhenThePhoneIsTurnedAfterTheLoginWentStale() throws Exception {
        QuestionListActivity list = openList(58, "9");
        Host.settle();
        Host.post("login", "mobilePhone", phone(58), "password", "secret1"); // logged in on another device
        Host.click(list.findViewById(R.id.tv_title_right));
        // The intent is captured and the activity built through a controller, so that it can be
        // recreated below.
        Intent asked = shadowOf(list).getNextStartedActivity();
        assertEquals(MyQuestionAndAnswerActivity.class.getName(), asked.getComponent().getClassName());
        ActivityController<MyQuestionAndAnswerActivity> mine = Robolectric.buildActivity(MyQuestionAndAnswerActivity.class, asked).setup();
        Host.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        Host.settle();

        mine.recreate(); // the phone is turned: the screen is built again, now with no user logged in
        Host.idle();
        assertEquals("我的提问", text(mine.get(), R.id.tv_title_name));
        for (Fragment page : mine.get().getSupportFragmentManager().getFragments()) {
            // Every page fragment must still have its list adapter after the screen is built
            // again.
            assertTrue(((RecyclerView) page.getView().findViewById(R.id.rv_show)).getAdapter() != null);
        }
    }

    @Test
    public void aSameAskThatFailedCanBeTriedAgain() throws Exception {
        ask(user(59, "7"), "经纬度怎么读", "7", "地理");
        QuestionListActivity list = openList(60, "7");
        QuestionDetaislActivity details = open(list, tab(list, "地理"), "经纬度怎么读");
        TextView button = details.findViewById(R.id.tv_question_details_same_ask);
        // A same-ask while offline fails, so the button keeps its text and stays clickable for
        // another try.
        Host.offline(() -> {
            Host.click(button);
            Host.settle();
        });
        assertEquals("同问", button.getText().toString());
        assertTrue(button.isClickable());
        Host.click(button);
        Host.waitFor(() -> "取消同问".equals(button.getText().toString()));
        assertEquals("同问 1", text(details, R.id.tv_header_question_details_ask_count));
    }

    @Test
    public void questionPicturesKeepTheirShapeInTheDetailsAndTheAnswerScreen() throws Exception {
        // a wide picture taken at twice the screen's width, and a strip of it one pixel high
        String asker = user(61, "10");
        // Scale 2 halves 4000x1200 to 2000x600. Stretched to the screen's width, the height is
        // screen*600/2000; for example, a 1080-pixel screen gives 324.
        ask(asker, "这张图有多高", "10", "化学", "probImg", upload(4000, 1200, "2") + "|" + upload(600, 1, "2"));
        ask(asker, "只有一条细图", "10", "化学", "probImg", upload(600, 1, "2"));
        QuestionListActivity list = openList(62, "10");
        CreateQuestionActivity create = askScreen(list);
        type(create, R.id.et_title, "这张图有多");
        // The suggestion opens the question's details from the ask screen.
        Host.click(row(create.findViewById(R.id.rv_ask_process_one_index), "这张图有多高"));
        QuestionDetaislActivity details = details(create, "这张图有多高");
        int screen = details.getResources().getDisplayMetrics().widthPixels;
        ViewGroup pictures = details.findViewById(R.id.ll_header_question_details_image_container);
        assertEquals(2, pictures.getChildCount());
        View wide = pictures.getChildAt(0).findViewById(R.id.iv_item_question_images);
        assertEquals(screen, wide.getLayoutParams().width);
        assertEquals(screen * 600 / 2000, wide.getLayoutParams().height);

        Host.click(details.findViewById(R.id.tv_question_details_ansewr));
        CreateReplyActivity answer = Host.next(details, CreateReplyActivity.class);
        ViewGroup shown = answer.findViewById(R.id.ll_reply_image_container);
        assertEquals(2, shown.getChildCount());
        // The answer screen shows the question's two pictures at the same derived height.
        assertEquals(screen * 600 / 2000, shown.getChildAt(0).findViewById(R.id.iv_item_question_images).getLayoutParams().height);

        // the strip alone in a list row
        assertEquals(View.VISIBLE, at(tab(list, "化学"), "只有一条细图", R.id.ll_item_question_image_container).getVisibility());
    }

    @Test
    public void aPictureThatFailsToUploadLeavesTheAskAndAnswerScreensUsable() throws Exception {
        ask(user(63, "11"), "上传不了图片怎么办", "11", "化学");
        QuestionListActivity list = openList(64, "11");
        CreateQuestionActivity create = askScreen(list);
        // First the ask screen: one failed upload, then one that works, after which it is left
        // through the exit prompt.
        uploadFailsThenWorks(create);
        Host.click(create.findViewById(R.id.iv_title_left));
        confirm();

        Host.click(at(tab(list, "化学"), "上传不了图片怎么办", R.id.tv_item_question_list_answer));
        CreateReplyActivity answer = Host.next(list, CreateReplyActivity.class);
        Host.click(answer.findViewById(R.id.bt_question));
        uploadFailsThenWorks(answer);
    }

    @Test
    public void threePicturesOfAQuestionAndOfAReplyAreAllShown() throws Exception {
        // Picture ids are joined with "|" into one field; the same three serve both the question
        // and the reply.
        String pictures = upload(300, 300) + "|" + upload(400, 300) + "|" + upload(300, 400);
        ask(user(91, "11"), "三张图的问题", "11", "化学", "probImg", pictures);
        Host.post("question/replySaveQuestion", "probId", qid("三张图的问题"), "replyContent", "三张图的回答",
                "replyImg", pictures, "token", user(92, "11"));
        QuestionListActivity list = openList(93, "11");
        RecyclerView rv = tab(list, "化学");
        ViewGroup images = (ViewGroup) at(rv, "三张图的问题", R.id.ll_item_question_image_container);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(3, images.getChildCount());
        // The third picture opens the gallery at 3/3.
        Host.click(images.getChildAt(2).findViewById(R.id.iv_item_question_images));
        assertEquals("3/3", text(Host.next(list, SeePicGalleryActivity.class), R.id.tv_see_pic_index));

        RecyclerView replies = open(list, rv, "三张图的问题").findViewById(R.id.rv_show);
        replies.scrollBy(0, 100000); // below the question's three pictures
        assertEquals(3, ((ViewGroup) at(replies, "三张图的回答", R.id.ll_item_question_ask_reply_image_container)).getChildCount());
    }

    @Test
    public void afterTheListsEndALaterLoadShowsItsSpinnerAgain() throws Exception {
        String asker = user(94, "11");
        for (int i = 1; i <= 11; i++) {
            ask(asker, String.format("英语题%02d", i), "11", "英语");
        }
        QuestionListActivity list = openList(95, "11");
        RecyclerView rv = tab(list, "英语");
        row(rv, "英语题11");
        // Each poll scrolls further, until the end-of-data text is laid out.
        Host.waitFor(() -> {
            rv.scrollBy(0, 100000);
            return find(rv, "加载完全部数据") != null;
        });
        // At the list's end the footer's spinner is hidden.
        assertEquals(View.GONE, rv.findViewById(R.id.pb_footer_progress).getVisibility());

        // A new order loads the first page again; the user scrolls to its end.
        rv.scrollToPosition(0);
        Host.idle();
        // The sort reloads the first page, whose end must show the spinner and loading text again.
        Host.click(find(rv, "按同问"));
        Host.settle();
        rv.scrollBy(0, 100000);
        rv.scrollBy(0, 1); // the finger still moving: the list lays out its footer now
        assertEquals(View.VISIBLE, rv.findViewById(R.id.pb_footer_progress).getVisibility());
        assertEquals("正在加载...", text(rv, R.id.tv_footer_info));
        Host.settle();
    }

    // ---------------------------------------------------------------- the server, as other devices use it

    private static String phone(int n) {
        // Pads n to two digits, so 7 gives 13800001207 and 95 gives 13800001295.
        return String.format("138000012%02d", n);
    }

    /** Registers user n (on their own device); gives the token. */
    private static String user(int n, String grade) throws Exception {
        // Every user gets the password secret1, which openList and the tests' log-ins reuse.
        return Host.register(phone(n), "secret1", grade);
    }

    /** A question of another device; each is a little newer than the last. */
    private static void ask(String token, String title, String grade, String subject, String... more) throws Exception {
        String[] fields = {"token", token, "probTitle", title, "probGrade", grade, "probSubject", subject};
        // The four fixed pairs come first and the extra pairs are appended; with 6 extras, all
        // holds 8 + 6 = 14 strings.
        String[] all = Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        Host.post("question/addQuestion", all);
        // The pause keeps each question's time later than the previous one's.
        Thread.sleep(2);
    }

    private static void reply(String title, String content, String token) throws Exception {
        // The question id is looked up by title on every call, so the title must match exactly one
        // question.
        Host.post("question/replySaveQuestion", "probId", qid(title), "replyContent", content, "token", token);
    }

    private static String qid(String title) throws Exception {
        for (JsonElement q : Host.post("question/fuzzyQueryTitle", "titleStr", title).getAsJsonArray("data")) {
            // A fuzzy search can return other titles that contain the text, so only an exact
            // probtitle match counts; none at all throws AssertionError and fails the test.
            if (title.equals(q.getAsJsonObject().get("probtitle").getAsString())) {
                return q.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no question " + title);
    }

    /** A picture uploaded as the app uploads one; gives its id. */
    private static String upload(int width, int height) throws Exception {
        return upload(width, height, "1");
    }

    /** A picture uploaded with the scale the app sends (its width over the screen's); gives its id. */
    private static String upload(int width, int height, String scale) throws Exception {
        // The same cache file is rewritten on each call, so uploads run one at a time.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.png");
        write(picture, width, height);
        // A multipart form with scale and file parts; the response's data.scaleImg.imgid is the id
        // that tests put into probImg or replyImg.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("scale", scale)
                .addFormDataPart("file", picture.getName(), RequestBody.create(MediaType.parse("image/png"), picture)).build();
        Request request = new Request.Builder().url(NetConfig.POST_QUESTION_THUMBNAIL).post(body).build();
        // try-with-resources closes the response once its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("scaleImg").get("imgid").getAsString();
        }
    }

    private static void write(File file, int width, int height) throws Exception {
        // An RGB image of exactly the given size, with a filled oval drawn on it, saved as PNG.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillOval(0, 0, width, height);
        ImageIO.write(image, "png", file);
    }

    // ---------------------------------------------------------------- the device

    /**
     * Registers and logs in user n (n > 0), logs in user -n (n < 0) or stays a visitor (n == 0), then
     * goes home, taps the title's edit word and DownloadTest's question word.
     */
    private static QuestionListActivity openList(int n, String grade) throws Exception {
        // n > 0 registers user n in the grade; n < 0 reuses user -n, so Math.abs(-23) logs in user
        // 23; n == 0 logs in no one.
        if (n > 0) {
            user(n, grade);
        }
        if (n != 0) {
            Host.logIn(phone(Math.abs(n)), "secret1");
        }
        // Permissions are granted before MainActivity is built, ahead of any camera or storage
        // use.
        grantCamera();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (n == 0) {
            // Only the visitor path answers the grade dialog; a logged-in user's grade comes from
            // registration.
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_seven)); // a visitor picks a grade
        }
        // The home tab's title edit word leads to DownloadTest, whose question word opens the
        // list.
        Host.click(main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.tv_home_title_edit));
        DownloadTest downloadTest = Host.next(main, DownloadTest.class);
        Host.click(downloadTest.findViewById(R.id.tv_question));
        QuestionListActivity list = Host.next(downloadTest, QuestionListActivity.class);
        // Returns only once the subject pages exist, so tab() has tabs to tap.
        Host.waitFor(() -> pager(list).getAdapter() != null && pager(list).getAdapter().getCount() > 0);
        return list;
    }

    /**
     * A device with its storage mounted and the camera and storage allowed. Statics that outlive a
     * test in this JVM (FileProvider's roots, CropUtil's folder) still point at the last test's
     * storage: point them at this one's, as a new process would.
     */
    private static void grantCamera() {
        // Grants camera and external storage writes through the application's shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Taps the gallery or camera button and answers as those apps and then the crop app would: a
     * picture file of the given size, cropped to half of it.
     */
    private static void pick(Activity a, int button, int width, int height) throws Exception {
        grantCamera();
        Host.click(a.findViewById(button));
        Intent asked = shadowOf(a).getNextStartedActivity();
        // nanoTime gives each pick its own file name.
        File picture = new File(a.getCacheDir(), "picture" + System.nanoTime() + ".png");
        write(picture, width, height);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            // The camera writes through the app's FileProvider, whose "external" root is external storage.
            String path = ((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring("/external/".length());
            Files.copy(picture.toPath(), new File(Environment.getExternalStorageDirectory(), path).toPath());
            // The camera answers with no data; the picture is already at the output path.
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop writes half the size, so 640x480 becomes 320x240.
        write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width / 2, height / 2);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /**
     * Picks a picture while the network is gone: the upload fails and the screen's progress dialog
     * goes; once the server answers again, the next picture comes.
     */
    private static void uploadFailsThenWorks(Activity a) throws Exception {
        Host.offline(() -> {
            pick(a, R.id.iv_from_photo, 640, 480);
            android.app.Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog must be a PromptDialog, and the wait lasts until it has closed.
            assertTrue(progress instanceof PromptDialog);
            Host.waitFor(() -> !progress.isShowing());
        });
        // After the failure no image strip shows; the next pick, online, adds one picture.
        assertEquals(View.GONE, a.findViewById(R.id.hl_images).getVisibility());
        pick(a, R.id.iv_from_photo, 640, 480);
        Host.waitFor(() -> pictures(a) == 1);
    }

    /**
     * Scrolls to the list's end while the network is gone, so the next page fails to come, then
     * scrolls there again once it answers: the page that failed comes now.
     */
    private static void nextPageAfterAFailedOne(RecyclerView rv, String onThatPage) throws Exception {
        assertNull(find(rv, onThatPage));
        Host.offline(() -> {
            rv.scrollBy(0, 100000);
            Host.settle();
        });
        assertNull(find(rv, onThatPage));
        // Moving up 10 pixels and then down again reaches the end a second time, which triggers
        // the load again.
        rv.scrollBy(0, -10);
        rv.scrollBy(0, 100000);
        row(rv, onThatPage);
    }

    /** The uploaded pictures the ask or answer screen shows. */
    private static int pictures(Activity a) {
        // The first child of hl_images holds one view per shown picture.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.hl_images)).getChildAt(0)).getChildCount();
    }

    private static CreateQuestionActivity askScreen(QuestionListActivity list) {
        Host.click(list.findViewById(R.id.iv_question_list_ask));
        return Host.next(list, CreateQuestionActivity.class);
    }

    private static MyQuestionAndAnswerActivity myQuestions(QuestionListActivity list) {
        Host.click(list.findViewById(R.id.tv_title_right));
        return Host.next(list, MyQuestionAndAnswerActivity.class);
    }

    /** Taps the question's row and gives the details it opens, once the question has come. */
    private static QuestionDetaislActivity open(Activity from, RecyclerView rv, String title) {
        Host.click(at(rv, title, R.id.rl_item_question_container));
        return details(from, title);
    }

    private static QuestionDetaislActivity details(Activity from, String title) {
        QuestionDetaislActivity details = Host.next(from, QuestionDetaislActivity.class);
        // Waits until the details list shows the title, meaning the question has loaded.
        Host.waitFor(() -> find(details.findViewById(R.id.rv_show), title) != null);
        return details;
    }

    private static ViewPager pager(QuestionListActivity list) {
        return list.findViewById(R.id.vp_question_list_content);
    }

    /** Taps the subject's tab; gives that page's list. */
    private static RecyclerView tab(QuestionListActivity list, String subject) {
        Host.click(find(list.findViewById(R.id.tab_question_list_tab), subject));
        return currentList(pager(list));
    }

    /** The list on the pager's current page (its rows come later: see row). */
    private static RecyclerView currentList(ViewPager pager) {
        // The current page's fragment view is read through the adapter's getItem for the current
        // index.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.rv_show);
    }

    /** The list row that shows the text, once it is there (rows are rebound after changes: look again each time). */
    private static View row(RecyclerView rv, String text) {
        // Waits for the text, then climbs from the text view to the row that is a direct child of
        // the list.
        Host.waitFor(() -> find(rv, text) != null);
        View v = find(rv, text);
        while (v.getParent() != rv) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View at(RecyclerView rv, String text, int id) {
        return row(rv, text).findViewById(id);
    }

    private static View find(View v, String text) {
        // Depth-first in child order: returns the first TextView whose text equals exactly, or
        // null. It sees only attached views, so rows scrolled off screen are not found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Idles after setText, so work posted by text watchers runs before the next step.
        Host.idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String dialogText() {
        // Reads the info text of the latest dialog through its decor view.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_info);
    }

    private static void confirm() {
        // Taps the latest dialog's ensure button.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ensure));
    }
}
