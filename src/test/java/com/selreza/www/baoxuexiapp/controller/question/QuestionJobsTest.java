package com.selreza.www.baoxuexiapp.controller.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import com.selreza.www.baoxuexiapp.controller.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    // ---------------------------------------------------------------- helpers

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

    /** Logs a new user in, then goes home, taps the title's edit word and DownloadTest's question word. */
    private static QuestionListActivity openList(String phone, String grade) throws Exception {
        Host.register(phone, "secret1", grade);
        Host.logIn(phone, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        ViewPager pager = pager(list);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        RecyclerView rv = page.findViewById(R.id.rv_show);
        Host.waitFor(() -> rv.getChildCount() > 2);
        return rv;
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
