/*
 * Replaces the text-selection menu with a given list of titles and reports the tapped title
 * together with the selected text. Both startActionMode overloads pass the system's mode through
 * resolveActionMode, which swaps the items and keeps the mode for dismissAction. A tap runs a page
 * script that reads the selection and sends it back either through the object added by
 * linkJSInterface or, when that object is absent, through a prompt that handleJsInterface catches
 * when it is called from onJsPrompt. Both paths end in notifySelect on the main thread.
 */
package com.selreza.www.baoxuexiapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.elvilio.jsbridge.WVJBWebView;
import com.selreza.www.baoxuexiapp.inter.ActionSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 带自定义选词菜单的WebView：选中文字时，弹出的操作菜单换成setActionList给的词；
 * 点了某一项后，由页面JS取出选中的文字，经JS接口回调(项名, 选中文字)给ActionSelectListener。
 * 没有设置词表时保留系统默认菜单。
 */
public class CustomActionWebView extends WVJBWebView {

    // 页面中JS接口对象的名字，也是prompt通道的消息标记
    private static final String JS_INTERFACE = "JSInterface";

    /**
     * A null or empty list keeps the system's own menu items.
     */
    private List<String> mActionList = new ArrayList<>();
    private ActionSelectListener mActionSelectListener;
    /**
     * The latest mode from startActionMode, which may be null; dismissAction finishes it and
     * clears it.
     */
    private ActionMode mActionMode;

    public CustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionList(List<String> actionList) {
        mActionList = actionList;
    }

    public void setActionSelectListener(ActionSelectListener listener) {
        mActionSelectListener = listener;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return resolveActionMode(super.startActionMode(callback));
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        return resolveActionMode(super.startActionMode(callback, type));
    }

    // 把菜单换成自定义的词
    private ActionMode resolveActionMode(ActionMode actionMode) {
        if (actionMode != null && mActionList != null && !mActionList.isEmpty()) {
            Menu menu = actionMode.getMenu();
            menu.clear();
            // Each item sends its own title back, so two equal titles give two items that report
            // the same title.
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        getSelectedData(item.getTitle().toString());
                        dismissAction();
                        return true;
                    }
                });
            }
        }
        mActionMode = actionMode;
        return actionMode;
    }

    // 让页面取出选中的文字，交给JS接口（没有接口时走prompt，见handleJsInterface）
    private void getSelectedData(String title) {
        // JSONObject.quote turns the title into a valid JS string literal, so a title such as Say
        // "hi" cannot break the script. The interface gets (txt, title), while the prompt sends
        // [title, txt], the order handleJsInterface reads.
        String js = "(function(){"
                + "var txt = window.getSelection ? window.getSelection().toString() : '';"
                + "var title = " + JSONObject.quote(title) + ";"
                + "if (window." + JS_INTERFACE + ") { " + JS_INTERFACE + ".callback(txt, title); }"
                + " else { prompt('" + JS_INTERFACE + "', JSON.stringify([title, txt])); }"
                + "})()";
        // The script runs asynchronously, and its return value is dropped because the callback is
        // null.
        evaluateJavascript(js, null);
    }

    // 关闭选词菜单
    public void dismissAction() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }

    // 把JS接口加到页面
    public void linkJSInterface() {
        addJavascriptInterface(new ActionSelectInterface(), JS_INTERFACE);
    }

    /**
     * 由WebChromeClient.onJsPrompt调用：若是选词回调的prompt，就交给监听者并返回true。
     */
    public boolean handleJsInterface(WebView view, String url, String message, String defaultValue,
                                     JsPromptResult result) {
        // Other prompts return false so the caller's normal prompt handling still runs.
        if (!JS_INTERFACE.equals(message) || defaultValue == null) {
            return false;
        }
        try {
            // Expects a two-element array such as ["Copy","abc"]. A non-array or a missing element
            // throws, and the method returns false without confirming.
            JSONArray data = new JSONArray(defaultValue);
            notifySelect(data.getString(0), data.getString(1));
        } catch (JSONException e) {
            return false;
        }
        // Confirming closes the prompt so the page's prompt call returns instead of waiting for a
        // dialog.
        result.confirm();
        return true;
    }

    private void notifySelect(String title, String selectText) {
        if (mActionSelectListener != null) {
            mActionSelectListener.onClick(title, selectText);
        }
    }

    private class ActionSelectInterface {
        // 在JS线程调用，切回主线程再回调
        @JavascriptInterface
        public void callback(final String value, final String title) {
            // The bridge thread is not the UI thread, so the call is posted to this view's thread.
            // The arguments arrive as (text, title) and are swapped into notifySelect's (title,
            // text).
            post(new Runnable() {
                @Override
                public void run() {
                    notifySelect(title, value);
                }
            });
        }
    }
}
