package com.selreza.www.baoxuexiapp.controller.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.controller.DownloadTest;
import com.selreza.www.baoxuexiapp.controller.SeePicGalleryActivity;
import com.selreza.www.baoxuexiapp.controller.MainActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The question list, asking too, and the item actions, from the home title's edit word on. */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    @Test
    public void listShowsTheGradesSubjectsAsPagedTabsAndANewGradeAsksAgain() throws Exception {
        String asker = Host.register(phone(1), "secret1", "10");
        for (int i = 1; i <= 11; i++) {
            ask(asker, String.format("地理题%02d", i), "10", "地理");
        }
        Host.post("question/updataSameProb", "probId", qid("地理题01"), "sameProb", "1",
                "token", Host.register(phone(2), "secret1", "10"));
        QuestionListActivity list = openList(phone(3), "8");
        assertEquals("八年级", text(list, R.id.tv_title_name));
        assertEquals(8, pager(list).getAdapter().getCount());

        Host.click(list.findViewById(R.id.tv_title_name));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_high_one));
        Host.waitFor(() -> "高一".equals(text(list, R.id.tv_title_name)) && pager(list).getAdapter().getCount() == 9);
        RecyclerView rv = tab(list, "地理");
        assertEquals("地理题11", text(row(rv, "地理题11"), R.id.tv_item_question_list_title));
        assertNull(find(rv, "地理题01"));
        rv.scrollBy(0, 100000);
        row(rv, "地理题01");

        rv.scrollToPosition(0);
        Host.idle();
        Host.click(find(rv, "按同问"));
        Host.waitFor(() -> find(rv.getChildAt(1), "地理题01") != null);
        assertEquals("同问 1", text(rv.getChildAt(1), R.id.tv_item_question_list_ask_count));
    }

    @Test
    public void askingTooFromTheListAndFromTheDetailsKeepsTheOtherScreenInStep() throws Exception {
        ask(Host.register(phone(4), "secret1", "8"), "勾股定理的证明", "8", "语文");
        QuestionListActivity list = openList(phone(5), "8");
        RecyclerView rv = tab(list, "语文");
        java.util.function.Supplier<TextView> same = () -> row(rv, "勾股定理的证明").findViewById(R.id.tv_item_question_list_ask_count);
        Host.click(same.get());
        Host.waitFor(() -> "同问 1".equals(same.get().getText().toString()) && same.get().isSelected());

        Host.click(row(rv, "勾股定理的证明").findViewById(R.id.rl_item_question_container));
        QuestionDetaislActivity details = details(list, "勾股定理的证明");
        TextView button = details.findViewById(R.id.tv_question_details_same_ask);
        assertEquals("取消同问", button.getText().toString());
        assertEquals("同问 1", text(details, R.id.tv_header_question_details_ask_count));
        Host.click(button);
        Host.waitFor(() -> "同问".equals(button.getText().toString()));
        assertEquals("同问 0", text(details, R.id.tv_header_question_details_ask_count));
        Host.idle();
        assertEquals("同问 0", same.get().getText().toString());
        assertFalse(same.get().isSelected());

        Host.click(same.get());
        Host.waitFor(() -> "同问 1".equals(same.get().getText().toString()));
        assertEquals("同问成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void askingAQuestionWithAGalleryAndACameraPictureShowsItInTheList() throws Exception {
        QuestionListActivity list = openList(phone(6), "9");
        Host.click(list.findViewById(R.id.iv_question_list_ask));
        CreateQuestionActivity create = Host.next(list, CreateQuestionActivity.class);
        type(create, R.id.et_title, "酸碱中和的图像怎么画");
        Host.click(create.findViewById(R.id.tv_grade));
        Dialog choice = ShadowDialog.getLatestDialog();
        Host.waitFor(() -> find(choice.getWindow().getDecorView(), "化学") != null);
        Host.click(find(choice.getWindow().getDecorView(), "化学"));
        Host.click(choice.findViewById(R.id.bt_submit));
        assertEquals("九年级 — 化学", text(create, R.id.tv_grade));
        type(create, R.id.et_content, "如图");

        pick(create, R.id.iv_from_photo, 640, 480);
        pick(create, R.id.iv_from_shoot, 800, 600);
        ViewGroup images = create.findViewById(R.id.hl_images);
        Host.waitFor(() -> ((ViewGroup) images.getChildAt(0)).getChildCount() == 2);
        Host.click(create.findViewById(R.id.iv_from_photo));
        assertEquals("最多只能上传2张图片", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_info));

        Host.click(create.findViewById(R.id.bt_submit));
        Host.waitFor(create::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> "化学".equals(pager(list).getAdapter().getPageTitle(pager(list).getCurrentItem())));
        RecyclerView rv = currentList(list);
        View row = row(rv, "酸碱中和的图像怎么画");
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.ll_item_question_image_container)).getChildCount());
    }

    @Test
    public void aTitleSuggestionOpensItsDetailsAndLeavingTheAskScreenAsksFirst() throws Exception {
        ask(Host.register(phone(7), "secret1", "9"), "二次函数的顶点坐标", "9", "数学");
        QuestionListActivity list = openList(phone(8), "9");
        Host.click(list.findViewById(R.id.iv_question_list_ask));
        CreateQuestionActivity create = Host.next(list, CreateQuestionActivity.class);
        type(create, R.id.et_title, "二次函数");
        RecyclerView tips = create.findViewById(R.id.rv_ask_process_one_index);
        Host.click(row(tips, "二次函数的顶点坐标"));
        assertEquals(View.GONE, tips.getVisibility());
        details(create, "二次函数的顶点坐标");

        Host.click(create.findViewById(R.id.iv_title_left));
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("退出当前页面内容不保存", text(leave.getWindow().getDecorView(), R.id.tv_dialog_info));
        Host.click(leave.findViewById(R.id.tv_dialog_cancle));
        assertFalse(create.isFinishing());
        Host.click(create.findViewById(R.id.iv_title_left));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ensure));
        assertTrue(create.isFinishing());
    }

    @Test
    public void detailsPageTheRepliesSortByTimeOrThumbsAndTakeAThumb() throws Exception {
        ask(Host.register(phone(10), "secret1", "11"), "浮力怎么算", "11", "物理");
        for (int i = 1; i <= 11; i++) {
            Host.post("question/replySaveQuestion", "probId", qid("浮力怎么算"), "replyContent", String.format("回答%02d", i),
                    "token", Host.register(phone(10 + i), "secret1", "11"));
            Thread.sleep(2);
        }
        QuestionListActivity list = openList(phone(22), "11");
        Host.click(row(tab(list, "物理"), "浮力怎么算").findViewById(R.id.rl_item_question_container));
        QuestionDetaislActivity details = details(list, "浮力怎么算");
        RecyclerView rv = details.findViewById(R.id.rv_show);
        assertEquals("11个回答", text(details, R.id.tv_header_question_details_answer_count));
        row(rv, "回答11");
        assertNull(find(rv, "回答01"));
        rv.scrollBy(0, 100000);
        Host.click(row(rv, "回答01").findViewById(R.id.tv_item_question_ask_reply_thumb));
        Host.waitFor(() -> "1".equals(text(row(rv, "回答01"), R.id.tv_item_question_ask_reply_thumb)));
        assertTrue(row(rv, "回答01").findViewById(R.id.tv_item_question_ask_reply_thumb).isSelected());

        rv.scrollToPosition(0);
        Host.idle();
        Host.click(find(rv, "按点赞"));
        Host.waitFor(() -> find(rv.getChildAt(1), "回答01") != null);
        Host.click(find(rv, "按时间"));
        Host.waitFor(() -> find(rv.getChildAt(1), "回答11") != null);
    }

    @Test
    public void theAskerAdoptsAReplyAndDeletesAnUnansweredQuestion() throws Exception {
        String me = Host.register(phone(23), "secret1", "12");
        ask(me, "作文开头怎么写", "12", "语文");
        ask(me, "作文结尾怎么写", "12", "语文");
        Host.post("question/replySaveQuestion", "probId", qid("作文开头怎么写"), "replyContent", "开门见山",
                "token", Host.register(phone(24), "secret1", "12"));
        Host.logIn(phone(23), "secret1");
        QuestionListActivity list = openList(null, null);
        RecyclerView rv = tab(list, "语文");
        Host.click(row(rv, "作文开头怎么写").findViewById(R.id.rl_item_question_container));
        QuestionDetaislActivity details = details(list, "作文开头怎么写");
        RecyclerView replies = details.findViewById(R.id.rv_show);
        assertEquals(View.GONE, details.findViewById(R.id.ll_question_details_bottom_container).getVisibility());
        Host.click(row(replies, "开门见山").findViewById(R.id.tv_item_question_ask_reply_adopt_right));
        Host.waitFor(() -> row(replies, "开门见山").findViewById(R.id.iv_item_question_ask_reply_good).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(replies, "开门见山").findViewById(R.id.tv_item_question_ask_reply_adopt_right).getVisibility());

        Host.click(row(rv, "作文结尾怎么写").findViewById(R.id.rl_item_question_container));
        QuestionDetaislActivity mine = details(list, "作文结尾怎么写");
        TextView delete = mine.findViewById(R.id.tv_question_details_same_ask);
        assertEquals("删除", delete.getText().toString());
        Host.click(delete);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ensure));
        Host.waitFor(mine::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(find(rv, "作文结尾怎么写"));
    }

    @Test
    public void theAnswererEditsAndDeletesTheirReply() throws Exception {
        ask(Host.register(phone(25), "secret1", "12"), "文言文怎么背", "12", "历史");
        Host.post("question/replySaveQuestion", "probId", qid("文言文怎么背"), "replyContent", "多读几遍",
                "token", Host.register(phone(26), "secret1", "12"));
        Host.logIn(phone(26), "secret1");
        QuestionListActivity list = openList(null, null);
        RecyclerView rv = tab(list, "历史");
        assertFalse(row(rv, "文言文怎么背").findViewById(R.id.tv_item_question_list_answer).hasOnClickListeners());
        Host.click(row(rv, "文言文怎么背").findViewById(R.id.rl_item_question_container));
        QuestionDetaislActivity details = details(list, "文言文怎么背");
        RecyclerView replies = details.findViewById(R.id.rv_show);
        Host.click(row(replies, "多读几遍").findViewById(R.id.tv_item_question_ask_reply_edit));
        assertEquals("是否进行修改", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_info));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ensure));
        CreateReplyActivity edit = Host.next(details, CreateReplyActivity.class);
        assertEquals("多读几遍", text(edit, R.id.et_content));
        type(edit, R.id.et_content, "先理解再背");
        Host.click(edit.findViewById(R.id.bt_submit));
        Host.waitFor(edit::isFinishing);
        row(replies, "先理解再背");

        Host.click(row(replies, "先理解再背").findViewById(R.id.tv_item_question_ask_reply_delete));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ensure));
        Host.waitFor(() -> find(replies, "先理解再背") == null);
        assertEquals("我要回答", text(details, R.id.tv_question_details_ansewr));
        assertTrue(row(rv, "文言文怎么背").findViewById(R.id.tv_item_question_list_answer).hasOnClickListeners());
        assertEquals(0, Host.post("question/getQuestDetails", "probId", qid("文言文怎么背")).getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void answeringWithTextAndAPictureShowsInTheListAndTheDetails() throws Exception {
        ask(Host.register(phone(27), "secret1", "7"), "光合作用需要什么", "7", "生物");
        QuestionListActivity list = openList(phone(28), "7");
        RecyclerView rv = tab(list, "生物");
        Host.click(row(rv, "光合作用需要什么").findViewById(R.id.tv_item_question_list_answer));
        CreateReplyActivity answer = Host.next(list, CreateReplyActivity.class);
        assertEquals("光合作用需要什么", text(answer, R.id.tv_title));
        assertFalse(answer.findViewById(R.id.bt_submit).isEnabled());
        Host.click(answer.findViewById(R.id.bt_question));
        assertEquals(View.VISIBLE, answer.findViewById(R.id.ll_bottom).getVisibility());
        pick(answer, R.id.iv_from_photo, 600, 600);
        ViewGroup images = answer.findViewById(R.id.hl_images);
        Host.waitFor(() -> ((ViewGroup) images.getChildAt(0)).getChildCount() == 1);
        type(answer, R.id.et_content, "阳光和水");
        Host.click(answer.findViewById(R.id.bt_submit));
        Host.waitFor(answer::isFinishing);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        assertFalse(row(rv, "光合作用需要什么").findViewById(R.id.tv_item_question_list_answer).hasOnClickListeners());

        Host.click(row(rv, "光合作用需要什么").findViewById(R.id.rl_item_question_container));
        RecyclerView replies = details(list, "光合作用需要什么").findViewById(R.id.rv_show);
        assertEquals(1, ((ViewGroup) row(replies, "阳光和水").findViewById(R.id.ll_item_question_ask_reply_image_container)).getChildCount());
    }

    @Test
    public void myQuestionsAnswersAndSameAsksFollowTheGradeAndOpeningOneClearsItsNewMark() throws Exception {
        String me = Host.register(phone(29), "secret1", "8");
        ask(me, "我的八年级问题", "8", "数学");
        ask(me, "我的七年级问题", "7", "数学");
        ask(Host.register(phone(30), "secret1", "8"), "别人的问题甲", "8", "英语");
        ask(Host.register(phone(31), "secret1", "8"), "别人的问题乙", "8", "物理");
        Host.post("question/replySaveQuestion", "probId", qid("别人的问题甲"), "replyContent", "我答甲", "token", me);
        Host.post("question/updataSameProb", "probId", qid("别人的问题乙"), "sameProb", "1", "token", me);
        Host.post("question/replySaveQuestion", "probId", qid("我的八年级问题"), "replyContent", "答八",
                "token", Host.register(phone(32), "secret1", "8"));
        Host.logIn(phone(29), "secret1");
        QuestionListActivity list = openList(null, null);
        Host.click(list.findViewById(R.id.tv_title_right));
        MyQuestionAndAnswerActivity mine = Host.next(list, MyQuestionAndAnswerActivity.class);
        ViewPager pager = mine.findViewById(R.id.viewPager);
        assertEquals("八年级", text(mine, R.id.tv_title_right));
        RecyclerView asked = currentList(pager);
        View row = row(asked, "我的八年级问题");
        assertEquals("待查看", text(row, R.id.tv_item_question_list_answer));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_item_question_list_point).getVisibility());
        assertNull(find(asked, "我的七年级问题"));
        Host.click(row.findViewById(R.id.rl_item_question_container));
        details(mine, "我的八年级问题");
        Host.waitFor(() -> "已查看".equals(text(row(asked, "我的八年级问题"), R.id.tv_item_question_list_answer)));
        assertEquals(View.GONE, row(asked, "我的八年级问题").findViewById(R.id.iv_item_question_list_point).getVisibility());

        Host.click(find(mine.findViewById(R.id.tabLayout), "回答"));
        row(currentList(pager), "别人的问题甲");
        Host.click(find(mine.findViewById(R.id.tabLayout), "同问"));
        row(currentList(pager), "别人的问题乙");
        Host.click(mine.findViewById(R.id.tv_title_right));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_seven));
        Host.click(find(mine.findViewById(R.id.tabLayout), "提问"));
        row(asked, "我的七年级问题");
        assertNull(find(asked, "我的八年级问题"));
    }

    @Test
    public void detailsShowThePictureInTheGalleryAndShareToWeChat() throws Exception {
        ask(Host.register(phone(33), "secret1", "10"), "这道几何题", "10", "数学", "probImg", upload(400, 300));
        QuestionListActivity list = openList(phone(34), "10");
        Host.click(row(tab(list, "数学"), "这道几何题").findViewById(R.id.rl_item_question_container));
        QuestionDetaislActivity details = details(list, "这道几何题");
        ViewGroup pictures = details.findViewById(R.id.ll_header_question_details_image_container);
        Host.click(pictures.getChildAt(0).findViewById(R.id.iv_item_question_images));
        SeePicGalleryActivity gallery = Host.next(details, SeePicGalleryActivity.class);
        assertEquals("1/1", text(gallery, R.id.tv_see_pic_index));

        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(details.getPackageManager()).installPackage(weChat);
        Host.click(details.findViewById(R.id.iv_edit));
        Host.click((View) find(details.findViewById(R.id.ll_dialog), "分享").getParent());
        android.widget.PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        Host.click(share.getContentView().findViewById(R.id.rl_share_wechat_container));
        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
    }

    @Test
    public void relatedQuestionsOpenThePackagePagedWithTheSameItemActions() throws Exception {
        String system = Host.register(phone(35), "secret1", "12");
        for (int i = 1; i <= 11; i++) {
            ask(system, String.format("包题%02d", i), "12", "数学", "subjectFrom", "数学包", "sectionFrom", "第一章",
                    "probImg", i == 11 ? upload(300, 300) : "");
        }
        Host.post("question/updataSameProb", "probId", qid("包题11"), "sameProb", "1", "token", Host.register(phone(36), "secret1", "12"));
        Host.logIn(phone(36), "secret1");
        QuestionListActivity list = openList(null, null);
        Host.click(list.findViewById(R.id.tv_title_right));
        MyQuestionAndAnswerActivity mine = Host.next(list, MyQuestionAndAnswerActivity.class);
        Host.click(find(mine.findViewById(R.id.tabLayout), "同问"));
        Host.click(row(currentList((ViewPager) mine.findViewById(R.id.viewPager)), "包题11").findViewById(R.id.rl_item_question_container));
        QuestionDetaislActivity details = details(mine, "包题11");
        Host.click(details.findViewById(R.id.tv_header_question_details_related_question));
        QuestionPackageListActivity pack = Host.next(details, QuestionPackageListActivity.class);
        assertEquals("第一章", text(pack, R.id.tv_title_name));
        RecyclerView rv = pack.findViewById(R.id.rv_show);
        row(rv, "包题11");
        rv.scrollBy(0, 100000);
        row(rv, "包题01");

        Host.click(row(rv, "包题01").findViewById(R.id.tv_item_question_list_ask_count));
        Host.waitFor(() -> "同问 1".equals(text(row(rv, "包题01"), R.id.tv_item_question_list_ask_count)));
        Host.click(row(rv, "包题01").findViewById(R.id.tv_item_question_list_answer));
        assertEquals("包题01", text(Host.next(pack, CreateReplyActivity.class), R.id.tv_title));
        rv.scrollToPosition(0);
        Host.idle();
        Host.click(row(rv, "包题11").findViewById(R.id.iv_item_question_images));
        Host.next(pack, SeePicGalleryActivity.class);
    }

    @Test
    public void theScreenshotButtonCropsTheSavedScreenshotAndUploadsIt() throws Exception {
        Host.register(phone(37), "secret1", "9");
        Host.logIn(phone(37), "secret1");
        // Nothing in the app opens the ask screen in its from-notes mode: open it so, as its entry allows.
        CreateQuestionActivity create = Robolectric.buildActivity(CreateQuestionActivity.class,
                new Intent().putExtra("isfrombao", true)).setup().get();
        storage();
        Host.click(create.findViewById(R.id.iv_from_crop));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertTrue(crop.intent.getData().getPath().endsWith("screenshot.png"));
        write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 600, 300);
        shadowOf(create).receiveResult(crop.intent, android.app.Activity.RESULT_OK, new Intent());
        ViewGroup images = create.findViewById(R.id.hl_images);
        Host.waitFor(() -> ((ViewGroup) images.getChildAt(0)).getChildCount() == 1);
    }

    @Test
    public void askingNeedsATitleBeforeTheGradeAndASubjectBeforeSubmitting() throws Exception {
        QuestionListActivity list = openList(phone(38), "9");
        Host.click(list.findViewById(R.id.iv_question_list_ask));
        CreateQuestionActivity create = Host.next(list, CreateQuestionActivity.class);
        Host.click(create.findViewById(R.id.tv_grade));
        assertEquals("请先输入问题标题", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.selreza.www.baoxuexiapp.view.GradOrSubChoiceDialog);
        type(create, R.id.et_title, "没有学科的问题");
        assertFalse(create.findViewById(R.id.bt_submit).isEnabled());
        Host.click(create.findViewById(R.id.tv_grade));
        Dialog choice = ShadowDialog.getLatestDialog();
        Host.click(choice.findViewById(R.id.bt_submit));
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());
        assertTrue(choice.isShowing());
    }

    @Test
    public void aVisitorIsAskedToLogInAndAStaleLoginIsSentBackToLogIn() throws Exception {
        ask(Host.register(phone(39), "secret1", "7"), "访客看到的问题", "7", "政治");
        // MyApplication keeps its preferences in a static across tests: start as a device nobody has logged in on.
        com.selreza.www.baoxuexiapp.application.MyApplication.getSharedPreferences().edit().putBoolean("isLogin", false).commit();
        QuestionListActivity visitor = openList(null, null);
        RecyclerView rv = tab(visitor, "政治");
        for (View tap : new View[]{visitor.findViewById(R.id.iv_question_list_ask), visitor.findViewById(R.id.tv_title_right),
                row(rv, "访客看到的问题").findViewById(R.id.tv_item_question_list_ask_count),
                row(rv, "访客看到的问题").findViewById(R.id.rl_item_question_container)}) {
            Host.click(tap);
            assertEquals("您还没有登录，是否去登录？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_info));
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancle));
        }
        assertNull(shadowOf(visitor).getNextStartedActivity());

        QuestionListActivity list = openList(phone(40), "7");
        RecyclerView again = tab(list, "政治");
        row(again, "访客看到的问题");
        Host.post("login", "mobilePhone", phone(40), "password", "secret1"); // logged in on another device
        Host.click(row(again, "访客看到的问题").findViewById(R.id.tv_item_question_list_ask_count));
        Host.waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        Host.next(list, com.selreza.www.baoxuexiapp.controller.login.LoginActivity.class);
    }

    @Test
    public void deletingAQuestionThatWasAnsweredMeanwhileIsRefused() throws Exception {
        String me = Host.register(phone(41), "secret1", "8");
        ask(me, "刚刚有人回答", "8", "历史");
        Host.logIn(phone(41), "secret1");
        QuestionListActivity list = openList(null, null);
        Host.click(row(tab(list, "历史"), "刚刚有人回答").findViewById(R.id.rl_item_question_container));
        QuestionDetaislActivity details = details(list, "刚刚有人回答");
        Host.post("question/replySaveQuestion", "probId", qid("刚刚有人回答"), "replyContent", "我来答",
                "token", Host.register(phone(42), "secret1", "8"));
        Host.click(details.findViewById(R.id.tv_question_details_same_ask));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ensure));
        Host.waitFor(() -> "已有回答的问题不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** A picture uploaded as the app uploads one (another user's device); gives its id. */
    private static String upload(int width, int height) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upload.png");
        write(picture, width, height);
        okhttp3.RequestBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("scale", "1")
                .addFormDataPart("file", picture.getName(), okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), picture)).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(com.selreza.www.baoxuexiapp.config.NetConfig.POST_QUESTION_THUMBNAIL).post(body).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("scaleImg").get("imgid").getAsString();
        }
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
        Host.idle();
    }

    /**
     * Taps the gallery or camera button and answers as those apps and then the crop app would: a
     * picture file of the given size, cropped to its middle half.
     */
    private static void pick(android.app.Activity a, int button, int width, int height) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        storage();
        Host.click(a.findViewById(button));
        Intent asked = shadowOf(a).getNextStartedActivity();
        File picture = new File(app.getCacheDir(), "picture" + System.nanoTime() + ".png");
        write(picture, width, height);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            // The camera writes through the app's FileProvider: its "external" root is external storage.
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            java.nio.file.Files.copy(picture.toPath(), new File(android.os.Environment.getExternalStorageDirectory(),
                    out.getPath().substring("/external/".length())).toPath());
            shadowOf(a).receiveResult(asked, android.app.Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            shadowOf(a).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width / 2, height / 2);
        shadowOf(a).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
    }

    /**
     * A device with its storage mounted and the camera and storage allowed. Statics that outlive a
     * test in this JVM (FileProvider's roots, CropUtil's folder) still point at the last test's
     * storage: point them at this one's, as a new process would.
     */
    private static void storage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        com.selreza.www.baoxuexiapp.util.CropUtil.sdCardPath = android.os.Environment.getExternalStorageDirectory().getPath();
    }

    private static void write(File file, int width, int height) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillOval(0, 0, width, height);
        javax.imageio.ImageIO.write(image, "png", file);
    }

    /** The details screen the given one opened, once the question has come. */
    private static QuestionDetaislActivity details(android.app.Activity from, String title) {
        QuestionDetaislActivity details = Host.next(from, QuestionDetaislActivity.class);
        Host.waitFor(() -> find(details.findViewById(R.id.rv_show), title) != null);
        return details;
    }

    private static String phone(int n) {
        return String.format("138000012%02d", n);
    }

    /** A question put to the server by another user (its own device); it is a little newer than the last. */
    private static void ask(String token, String title, String grade, String subject, String... more) throws Exception {
        String[] fields = {"token", token, "probTitle", title, "probGrade", grade, "probSubject", subject};
        String[] all = java.util.Arrays.copyOf(fields, fields.length + more.length);
        System.arraycopy(more, 0, all, fields.length, more.length);
        Host.post("question/addQuestion", all);
        Thread.sleep(2);
    }

    private static String qid(String title) throws Exception {
        for (com.google.gson.JsonElement q : Host.post("question/fuzzyQueryTitle", "titleStr", title).getAsJsonArray("data")) {
            if (title.equals(q.getAsJsonObject().get("probtitle").getAsString())) {
                return q.getAsJsonObject().get("id").getAsString();
            }
        }
        throw new AssertionError("no question " + title);
    }

    /** Logs a new user in (unless phone is null), then goes home, taps the title's edit word and DownloadTest's question word. */
    private static QuestionListActivity openList(String phone, String grade) throws Exception {
        if (phone != null) {
            Host.register(phone, "secret1", grade);
            Host.logIn(phone, "secret1");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (phone == null && !com.selreza.www.baoxuexiapp.application.MyApplication.getSharedPreferences().getBoolean("isLogin", false)) {
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.radioBtn_seven)); // a visitor picks a grade
        }
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("tab5");
        tabs.setCurrentTabByTag("tab1");
        Host.idle();
        Host.click(main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.tv_home_title_edit));
        DownloadTest downloadTest = Host.next(main, DownloadTest.class);
        Host.click(downloadTest.findViewById(R.id.tv_question));
        QuestionListActivity list = Host.next(downloadTest, QuestionListActivity.class);
        Host.waitFor(() -> pager(list).getAdapter() != null && pager(list).getAdapter().getCount() > 0);
        return list;
    }

    private static ViewPager pager(QuestionListActivity list) {
        return list.findViewById(R.id.vp_question_list_content);
    }

    /** Taps the subject's tab and gives that page's list once its first page has come. */
    private static RecyclerView tab(QuestionListActivity list, String subject) {
        Host.click(find(list.findViewById(R.id.tab_question_list_tab), subject));
        return currentList(list);
    }

    private static RecyclerView currentList(QuestionListActivity list) {
        return currentList(pager(list));
    }

    /** The list on the pager's current page (its rows come later: see row). */
    private static RecyclerView currentList(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.rv_show);
    }

    /** The list row (child of rv) that shows the text, once it is there. */
    private static View row(RecyclerView rv, String text) {
        Host.waitFor(() -> find(rv, text) != null);
        View v = find(rv, text);
        while (v.getParent() != rv) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View find(View v, String text) {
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

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
