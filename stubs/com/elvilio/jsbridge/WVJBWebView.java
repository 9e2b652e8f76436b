/*
 * Stand-in for the JS bridge library com.elvilio.jsbridge (not served by any registry here): a
 * WebView whose page calls a handler registered by name with its data and gets the handler's
 * answer back. Written from the app's calls (CustomActionWebView, WebViewCommonActivity,
 * HomePageWebActivity, NotesFragment).
 *
 * Page side (defined by WVJBWebViewClient once a page has loaded):
 *   WebViewJavascriptBridge.callHandler(name, data, function (answer) { ... })
 * which calls the Java object "WVJBInterface".call(name, data, callbackId); the answer comes back
 * through WebViewJavascriptBridge._answer(callbackId, answer).
 */
package com.elvilio.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {

    /** Name of the Java object the page calls. */
    static final String INTERFACE_NAME = "WVJBInterface";

    /** Defines WebViewJavascriptBridge in the page, once. */
    static final String BRIDGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(typeof data==='function'){cb=data;data=null;}"
            + "if(cb){id='cb'+(++n);cbs[id]=cb;}"
            + "var s=data==null?'':(typeof data==='string'?data:JSON.stringify(data));"
            + "window." + INTERFACE_NAME + ".call(name,s,id);},"
            + "_answer:function(id,v){var cb=cbs[id];delete cbs[id];if(cb)cb(v);}};})();";

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private final Map<String, WVJBHandler> mHandlers = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebView(Context context) {
        super(context);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(final String name, final String data, final String callbackId) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callHandlerFromPage(name, data, callbackId);
                    }
                });
            }
        }, INTERFACE_NAME);
    }

    public void registerHandler(String name, WVJBHandler handler) {
        mHandlers.put(name, handler);
    }

    /**
     * What a call from the page does, on the main thread: runs the handler registered under name
     * with data (a string, "" when the page gave none). Its answer goes back to the page's
     * callback callbackId; an empty id means the page wants no answer. Returns false when no
     * handler has that name.
     */
    public boolean callHandlerFromPage(String name, String data, final String callbackId) {
        WVJBHandler handler = mHandlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.request(data == null ? "" : data, new WVJBResponseCallback() {
            @Override
            public void callback(Object answer) {
                if (callbackId != null && callbackId.length() > 0) {
                    sendAnswer(callbackId, answer);
                }
            }
        });
        return true;
    }

    private void sendAnswer(String callbackId, Object answer) {
        final String script = "WebViewJavascriptBridge._answer(" + JSONObject.quote(callbackId) + ","
                + toJs(answer) + ");";
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private static String toJs(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        return JSONObject.quote(value.toString());
    }

    /** Called by WVJBWebViewClient when a page has loaded. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_SCRIPT, null);
    }
}
