/*
 * Robolectric tests of the home tab and the screens it opens, run as a 360×640 dp xxhdpi phone.
 * Most tests start with home(grade): it clears the saved login flag and picks a grade in the
 * visitor dialog, or, with 0, keeps a logged-in user. The timetable, picture-of-the-day,
 * goal-countdown and subject web screens are each reached from there through Host.next. The goal
 * tests drive the date picker dialog the way a finger would: openPicker collects its five
 * NumberPicker wheels, turn drags a wheel by a number of values, and finishPicker or the cancel
 * button closes it. Stored preferences persist across tests in the JVM, which is why home resets
 * the login flag first.
 */
package com.selreza.www.baoxuexiapp.controller.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selreza.www.baoxuexiapp.Host;
import com.selreza.www.baoxuexiapp.R;
import com.selreza.www.baoxuexiapp.application.MyApplication;
import com.selreza.www.baoxuexiapp.config.NetConfig;
import com.selreza.www.baoxuexiapp.controller.MainActivity;
import com.selreza.www.baoxuexiapp.view.ClassChoiceDialog;
import com.selreza.www.baoxuexiapp.view.CustomDialogNew;
import com.selreza.www.baoxuexiapp.view.GradeChoiceDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

/** The home tab and the screens it opens: timetable, picture of the day, goal countdown, subject page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomePageTest {

    @BeforeClass
    public static void server() throws Exception {
        Host.startServer();
    }

    /** Leaves no logged-in state for the visitor tests of other classes in this JVM. */
    /** The main screen with the home tab shown; a visitor first picks a grade (by the radio's id). */
    private static MainActivity home(int visitorGrade) {
        // 0 means the logged-in path: the flag is kept and no grade dialog is expected to be
        // clicked.
        if (visitorGrade != 0) {
            // The preferences outlive a test in this JVM: a logged-in test leaves isLogin set.
            MyApplication.getSharedPreferences().edit().putBoolean("isLogin", false).commit();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (visitorGrade != 0) {
            // visitorGrade is the id of a radio button in the grade dialog a visitor sees on
            // start.
            Host.click(ShadowDialog.getLatestDialog().findViewById(visitorGrade));
        }
        return main;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clears the field, then types s a character at a time at the cursor. */
    /** A picture of the home list: row (0..2) and slot (0..2). */
    private static View subject(MainActivity main, int row, int slot) {
        RecyclerView list = main.findViewById(R.id.rv_show);
        // Adapter position 0 is not a picture row, so row r sits at position r + 1. The scroll
        // makes sure that row's holder is bound, because findViewHolderForAdapterPosition gives
        // null for a row that isn't laid out.
        list.scrollToPosition(row + 1);
        Host.idle();
        View item = list.findViewHolderForAdapterPosition(row + 1).itemView;
        int[] ids = {R.id.iv_item_home_page_pic_one, R.id.iv_item_home_page_pic_two, R.id.iv_item_home_page_pic_three};
        return item.findViewById(ids[slot]);
    }

    private static TimeActivity timeScreen() {
        // The goal countdown screen is reached as an eighth-grade visitor, through the header's
        // time block.
        MainActivity main = home(R.id.radioBtn_eight);
        Host.click(main.findViewById(R.id.rl_header_pagehome_time_container));
        return Host.next(main, TimeActivity.class);
    }

    /** The wheels of the picker that a tap on the date opened: year, month, day, hour, minute. */
    private static List<NumberPicker> openPicker(TimeActivity time) {
        Host.click(time.findViewById(R.id.tv_time_date));
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        // Exactly five wheels, in layout order: year, month, day, hour, minute.
        assertEquals(5, wheels.size());
        return wheels;
    }

    /**
     * Depth-first search of the view tree; it doesn't descend into a NumberPicker's own children.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Turns a wheel by steps values (positive: later) with a slow finger drag. */
    private static void turn(NumberPicker wheel, int steps) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float at = wheel.getHeight() / 2f;
        // Dragging the finger up (dir -1) moves the wheel to later values, and dragging it down
        // moves it to earlier ones.
        float dir = steps > 0 ? -1 : 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, at, 0));
        // The first move passes the touch slop by one pixel, so the picker takes the gesture as a
        // drag rather than a tap.
        at += dir * (ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1);
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, at, 0));
        for (int k = 1; k <= Math.abs(steps); k++) {
            // Each step drags a third of the wheel's height, with the moves one second apart so
            // the drag is slow. For steps = 3 the moves fall at t+1s, t+2s and t+3s.
            at += dir * wheel.getHeight() / 3f;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * k, MotionEvent.ACTION_MOVE, x, at, 0));
        }
        // The finger lifts two seconds after the last move (t+5s when steps = 3), so the release
        // carries almost no speed and the wheel stops where the drag left it rather than flinging
        // on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * (Math.abs(steps) + 2), MotionEvent.ACTION_UP, x, at, 0));
        Host.idle();
    }

    private static void finishPicker() {
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_time_finish));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void homeTabShowsTheGradeTheCountdownTheQuoteAndSevenSubjects() {
        MainActivity main = home(R.id.radioBtn_eight);
        // Radio eight shows as 八年级, and picking high_two in the grade dialog closes it and shows
        // 高二.
        assertEquals("八年级", text(main, R.id.tv_home_title_grade));
        Host.click(main.findViewById(R.id.tv_home_title_grade));
        Dialog grades = ShadowDialog.getLatestDialog();
        assertTrue(grades instanceof GradeChoiceDialog);
        Host.click(grades.findViewById(R.id.radioBtn_high_two));
        assertFalse(grades.isShowing());
        assertEquals("高二", text(main, R.id.tv_home_title_grade));

        // The countdown block counts down its seven days, a second a tick.
        String[] units = {"7", "0", "0", "0"};
        int[] ids = {R.id.tv_header_pagehome_time_day, R.id.tv_header_pagehome_time_hours,
                R.id.tv_header_pagehome_time_minutes, R.id.tv_header_pagehome_time_seconds};
        for (int i = 0; i < 4; i++) {
            assertEquals(units[i], text(main, ids[i]));
        }
        // Advances the main looper's clock by one second, so exactly one tick runs: 7 days
        // 00:00:00 becomes 6 days 23:59:59.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        units = new String[]{"6", "23", "59", "59"};
        for (int i = 0; i < 4; i++) {
            assertEquals(units[i], text(main, ids[i]));
        }

        // The quote opens its editing dialog holding the quote.
        String quote = text(main, R.id.tv_header_pagehome_inspirational_language);
        Host.click(main.findViewById(R.id.tv_header_pagehome_inspirational_language));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogNew && dialog.isShowing());
        assertEquals(quote, ((EditText) dialog.findViewById(R.id.ev_dialog_info_new)).getText().toString());
        // The limit line counts down from 20 characters; a quote of 8 characters would show
        // 还可以输入12个字.
        assertEquals("还可以输入" + (20 - quote.length()) + "个字",
                ((TextView) dialog.findViewById(R.id.tv_dialog_limit_new)).getText().toString());
        Host.type(dialog.findViewById(R.id.ev_dialog_info_new), "天天向上");
        Host.click(dialog.findViewById(R.id.iv_dialog_ensure_new));
        // Confirming shows the submitted text in a toast and closes the dialog.
        assertEquals("我要提交:天天向上", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // Seven subject packages, three to a row: the last row has one picture.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.rv_show)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, subject(main, 2, 0).getVisibility());
        assertEquals(View.GONE, subject(main, 2, 1).getVisibility());
    }

    @Test
    public void aSubjectPictureOpensItsWebPageWithTheGradeAndTheSubjectName() {
        MainActivity main = home(R.id.radioBtn_nine);
        // Row 1, slot 1 is the fifth package. The web screen gets the ninth grade as the extra "9"
        // and the package name as subjectIndex.
        Host.click(subject(main, 1, 1));
        HomePageWebActivity web = Host.next(main, HomePageWebActivity.class);
        assertEquals("9", web.getIntent().getStringExtra("grade"));
        assertEquals("化学包", web.getIntent().getStringExtra("subjectIndex"));
        assertEquals(NetConfig.POST_NOTE,
                shadowOf((android.webkit.WebView) web.findViewById(R.id.customActionWebView)).getLastLoadedUrl());
    }

    @Test
    public void theTimetableCellTakesTheClassChosenInItsDialog() {
        MainActivity main = home(R.id.radioBtn_seven);
        ViewPager header = main.findViewById(R.id.vp_header_pagehome_show);
        // Timetable: page 1 of the header pager holds the timetable block that opens
        // ClassFormActivity.
        header.setCurrentItem(1);
        Host.idle();
        Host.click(header.findViewById(R.id.ll_container));
        ClassFormActivity form = Host.next(main, ClassFormActivity.class);
        GridView cells = form.findViewById(R.id.gv_form);
        // The form's grid has 56 cells.
        assertEquals(56, cells.getAdapter().getCount());

        // Cell 3 opens a ClassChoiceDialog of 12 classes. Choosing item 8 and confirming writes
        // 计算机 into that cell only, and cell 2 keeps 语文.
        Host.click(cells.getChildAt(3));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ClassChoiceDialog && dialog.isShowing());
        GridView classes = dialog.findViewById(R.id.gv_form);
        assertEquals(12, classes.getAdapter().getCount());
        Host.click(classes.getChildAt(8).findViewById(R.id.tv_item_class_choice_name));
        Host.click(dialog.findViewById(R.id.iv_confirm));
        assertFalse(dialog.isShowing());
        Host.idle();
        assertEquals("计算机", ((TextView) cells.getChildAt(3).findViewById(R.id.tv_riqi)).getText().toString());
        assertEquals("语文", ((TextView) cells.getChildAt(2).findViewById(R.id.tv_riqi)).getText().toString());

        // Closing the dialog keeps the cell's class.
        Host.click(cells.getChildAt(3));
        dialog = ShadowDialog.getLatestDialog();
        Host.click(((GridView) dialog.findViewById(R.id.gv_form)).getChildAt(0).findViewById(R.id.tv_item_class_choice_name));
        // Choosing item 0 and then closing with iv_close leaves the cell's earlier choice in
        // place.
        Host.click(dialog.findViewById(R.id.iv_close));
        Host.idle();
        assertEquals("计算机", ((TextView) cells.getChildAt(3).findViewById(R.id.tv_riqi)).getText().toString());
    }

    @Test
    public void thePictureOfTheDayPagesTenPicturesAndAnswersItsButtons() {
        MainActivity main = home(R.id.radioBtn_seven);
        Host.click(main.findViewById(R.id.iv_header_pagehome_page_image));
        OneDayPicActivity pic = Host.next(main, OneDayPicActivity.class);
        ViewPager pager = pic.findViewById(R.id.vp_one_pic_show);
        // The pager holds ten pictures; moving to index 9, the last one, is allowed.
        assertEquals(10, pager.getAdapter().getCount());
        pager.setCurrentItem(9);
        Host.idle();
        assertEquals(9, pager.getCurrentItem());
        Host.click(pic.findViewById(R.id.tv_one_pic_share));
        assertEquals("分享", ShadowToast.getTextOfLatestToast());
        Host.click(pic.findViewById(R.id.tv_one_pic_thumb));
        assertEquals("点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGoalCountdownTakesAGoalAndALaterDateAndFillsItsRing() throws Exception {
        TimeActivity time = timeScreen();
        assertEquals("目标还没有设置", text(time, R.id.tv_time_target));
        Host.click(time.findViewById(R.id.tv_time_target));
        EditText goal = time.findViewById(R.id.et_time_target);
        assertEquals(View.VISIBLE, goal.getVisibility());
        Host.type(goal, "考上大学");

        List<NumberPicker> wheels = openPicker(time);
        int year = wheels.get(0).getValue();
        int month = wheels.get(1).getValue();
        // Year +1 makes the chosen time later than now whatever today is; the day, hour and minute
        // wheels are turned by the difference to reach 15, 20 and 30.
        turn(wheels.get(0), 1);
        turn(wheels.get(2), 15 - wheels.get(2).getValue());
        turn(wheels.get(3), 20 - wheels.get(3).getValue());
        turn(wheels.get(4), 30 - wheels.get(4).getValue());
        finishPicker();

        assertEquals(String.format("%d-%02d-15", year + 1, month), text(time, R.id.tv_time_date));
        assertEquals("20:30", text(time, R.id.tv_time_time));
        assertEquals("考上大学", text(time, R.id.tv_time_target));
        assertEquals(View.GONE, goal.getVisibility());

        // Day 15 of the month: the ring (from 12 o'clock, clockwise) is filled a little past or
        // short of half, so its right side is filled and its left side is not.
        View ring = time.findViewById(R.id.id_time_round_progressbar);
        Bitmap bitmap = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(bitmap));
        // The ring is checked across its horizontal middle: c is the centre (the width is used for
        // both axes), and r runs from the centre to the middle of the 10 dp stroke. At xxhdpi
        // (density 3) that is 30 px, so r = c - 15.
        int c = ring.getWidth() / 2;
        int r = c - (int) (10 * ring.getResources().getDisplayMetrics().density) / 2; // ringWidth 10dp
        // The ring's sweep is the picked day over the month's length, as a share of 360 degrees:
        // 180 for a 30-day month, about 174 for 31 days and about 193 for 28. In every case the 3
        // o'clock point (90 degrees) is covered and the 9 o'clock point (270 degrees) is not,
        // which the range check guards.
        double sweep = 15 * 360.0 / YearMonth.of(year + 1, month).lengthOfMonth();
        assertTrue(sweep > 170 && sweep < 195);
        // The 3 o'clock pixel must be the filled colour, and the 9 o'clock pixel the unfilled one.
        assertEquals(0xFF30C17C, bitmap.getPixel(c + r, c));
        assertEquals(0xFFE5E5E5, bitmap.getPixel(c - r, c));
        // Host.screenshot records the drawn screen under the name "goal-countdown".
        Host.screenshot(time, "goal-countdown");

        Host.click(time.findViewById(R.id.iv_title_right));
        // With both a goal and a date set, submit shows the 提交 toast.
        assertEquals("提交", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- rules and branches

    @Test
    public void aTimeBeforeNowIsRefusedAndCancelKeepsThePickedOne() {
        TimeActivity time = timeScreen();
        List<NumberPicker> wheels = openPicker(time);
        // One year back is always earlier than now, so finishing shows the refusal toast and both
        // date and time stay empty.
        turn(wheels.get(0), -1);
        finishPicker();
        assertEquals("选中时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(time, R.id.tv_time_date));
        assertEquals("", text(time, R.id.tv_time_time));

        wheels = openPicker(time);
        // Two years ahead is accepted. Then three years ahead followed by cancel closes the dialog
        // and keeps the date from the second pick.
        turn(wheels.get(0), 2);
        finishPicker();
        String later = text(time, R.id.tv_time_date);
        assertFalse(later.isEmpty());

        wheels = openPicker(time);
        turn(wheels.get(0), 3);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_time_cancle));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(later, text(time, R.id.tv_time_date));
    }

    @Test
    public void submitAsksForTheGoalThenTheDateAndTheGoalStopsAtFiveCharacters() {
        TimeActivity time = timeScreen();
        // Submit checks the goal first and the date second; each missing one gives its own toast.
        Host.click(time.findViewById(R.id.iv_title_right));
        assertEquals("小目标不能为空", ShadowToast.getTextOfLatestToast());

        Host.click(time.findViewById(R.id.tv_time_target));
        EditText goal = time.findViewById(R.id.et_time_target);
        // The goal field keeps only the first five characters and shows a toast for the excess.
        Host.type(goal, "考上清华大学");
        assertEquals("最多输入5个字", ShadowToast.getTextOfLatestToast());
        assertEquals("考上清华大", goal.getText().toString());
        Host.click(time.findViewById(R.id.iv_title_right));
        assertEquals("设置日期不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoggedInUserSeesTheirOwnGradeAndAGradeChosenOnTheHomeTabGoesToTheSubjectPage() throws Exception {
        // The user registers with grade "10" and logs in, so home(0) shows no grade dialog and the
        // title shows 高一.
        Host.register("13800000900", "secret9", "10");
        Host.logIn("13800000900", "secret9");
        MainActivity main = home(0);
        assertFalse(ShadowDialog.getLatestDialog() instanceof GradeChoiceDialog);
        assertEquals("高一", text(main, R.id.tv_home_title_grade));

        Host.click(main.findViewById(R.id.tv_home_title_grade));
        Dialog grades = ShadowDialog.getLatestDialog();
        // The grade dialog opens with the user's own grade checked; picking seven sets the title
        // to 七年级.
        assertTrue(((android.widget.RadioButton) grades.findViewById(R.id.radioBtn_high_one)).isChecked());
        Host.click(grades.findViewById(R.id.radioBtn_seven));
        assertEquals("七年级", text(main, R.id.tv_home_title_grade));

        // Row 0, slot 0 now opens the web page with the newly chosen grade "7", not the account's
        // 10.
        Host.click(subject(main, 0, 0));
        HomePageWebActivity web = Host.next(main, HomePageWebActivity.class);
        assertEquals("7", web.getIntent().getStringExtra("grade"));
        assertEquals("数学包", web.getIntent().getStringExtra("subjectIndex"));
    }

    @Test
    public void theQuoteDialogRefusesAnEmptyQuoteStopsAtTwentyAndTogglesItsLock() {
        MainActivity main = home(R.id.radioBtn_seven);
        Host.click(main.findViewById(R.id.tv_header_pagehome_inspirational_language));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.ev_dialog_info_new);
        // An empty quote is refused with a toast, and the dialog stays open.
        Host.type(edit, "");
        Host.click(dialog.findViewById(R.id.iv_dialog_ensure_new));
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Twenty-one characters are typed; the field keeps 20 and the counter reads 0.
        Host.type(edit, "一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(20, edit.getText().length());
        assertEquals("还可以输入0个字", ((TextView) dialog.findViewById(R.id.tv_dialog_limit_new)).getText().toString());

        TextView lock = dialog.findViewById(R.id.tv_dialog_lock_new);
        assertEquals("已锁定励志语，关闭更新", lock.getText().toString());
        // Tapping the lock toasts "-1" and switches its text from the locked wording to the open
        // wording; the close icon then dismisses the dialog.
        Host.click(lock);
        assertEquals("-1", ShadowToast.getTextOfLatestToast());
        assertEquals("已打开励志语，开启更新", lock.getText().toString());
        Host.click(dialog.findViewById(R.id.iv_dialog_close_new));
        assertFalse(dialog.isShowing());
    }
}
