// Stand-in for the WebView JavaScript bridge (com.gzsll.jsbridge), which no registry serves: only the
// names and members the program calls. Pages call a registered handler through the "WVJBInterface"
// JavaScript object; the handler's answer goes back to window.WVJBCallbacks[callbackId].
package com.gzsll.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVJBWebView extends WebView {
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private final Map<String, WVJBHandler> handlers = new HashMap<>();

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WVJBWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(String handlerName, String data, String callbackId) {
                post(() -> dispatch(handlerName, data, callbackId));
            }
        }, "WVJBInterface");
    }

    private void dispatch(String handlerName, String data, String callbackId) {
        WVJBHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.request(data, result -> post(() -> evaluateJavascript(
                "window.WVJBCallbacks && window.WVJBCallbacks[" + JSONObject.quote(String.valueOf(callbackId)) + "]("
                        + JSONObject.quote(String.valueOf(result)) + ")", null)));
    }

    public void registerHandler(String name, WVJBHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler of this name (window.WVJBHandlers[name]), without data. */
    public void callHandler(String name) {
        evaluateJavascript("window.WVJBHandlers && window.WVJBHandlers[" + JSONObject.quote(name) + "] && window.WVJBHandlers["
                + JSONObject.quote(name) + "]()", null);
    }

    public void removeHandler(String name) {
        handlers.remove(name);
    }
}
