/* Stand-in for jsbridge's BridgeWebView: a WebView that keeps named native handlers for the page
   (window.AndroidBridge.callHandler / response) and calls page handlers through WebViewJavascriptBridge. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsBridge(), "AndroidBridge");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * 调用页面中注册的 js 方法，页面通过 AndroidBridge.response(callbackId, data) 回应
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("handlerName", handlerName);
            msg.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                callbacks.put(callbackId, callBack);
                msg.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        dispatch(msg);
    }

    /**
     * 按名字调用本地 handler（页面和测试都走这里），找不到时交给默认 handler
     */
    public void handle(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlerName != null && handlers.containsKey(handlerName)
                ? handlers.get(handlerName) : defaultHandler;
        if (handler != null) {
            handler.handler(data, function != null ? function : new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }

    private void dispatch(JSONObject msg) {
        final String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(msg.toString()) + ");";
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(js, null);
            }
        });
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * 暴露给页面的对象
     */
    private class JsBridge {

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    handle(handlerName, data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            if (callbackId == null || callbackId.length() == 0) {
                                return;
                            }
                            JSONObject msg = new JSONObject();
                            try {
                                msg.put("responseId", callbackId);
                                msg.put("responseData", responseData);
                            } catch (JSONException e) {
                                return;
                            }
                            dispatch(msg);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction function = callbacks.remove(callbackId);
                    if (function != null) {
                        function.onCallBack(data);
                    }
                }
            });
        }
    }
}
