/*
 * Hides the soft keyboard and guesses whether it is showing by comparing the root view's bottom
 * with the visible window frame.
 */
package com.selreza.www.baoxuexiapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

    /**
     * 软键盘至少这么高（dp）才算弹出
     */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

    public static void hideSoftInputKey(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With no focused view, the decor view supplies the window token that
            // hideSoftInputFromWindow needs.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * rootView 底部被遮住的高度超过 100dp 时认为软键盘已弹出
     */
    public static boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int heightDiff = rootView.getBottom() - r.bottom;
        float density = rootView.getResources().getDisplayMetrics().density;
        // The threshold is in pixels: at density 3, 100dp means the hidden area must be more than
        // 300 px.
        return heightDiff > KEYBOARD_MIN_HEIGHT_DP * density;
    }
}
