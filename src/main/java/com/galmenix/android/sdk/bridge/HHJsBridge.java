/*
 * Links a WebView page to native code in both directions. Page scripts call the
 * @JavascriptInterface methods with a JSON string; each method reads fixed keys and passes them to
 * an HHJsListener. Native code pushes state into the page with showWarnTip and toJS. The
 * evaluation results of both are logged and handed to listener.callback. Every forward is skipped
 * when no listener was given.
 */
package com.galmenix.android.sdk.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HHJsBridge {
    public static final String BRIDGE_NAME = "android";
    private HHJsListener listener;
    private WebView mWebView;

    public HHJsBridge(WebView webView, HHJsListener listener) {
        mWebView = webView;
        this.listener = listener;
    }

    public void showWarnTip(boolean show){
        if (mWebView != null) {
            // The flag is sent as a quoted digit, not a boolean, so true becomes showWarnTip('1')
            // and false becomes showWarnTip('0').
            String js = String.format(Locale.CHINESE, "javascript:showWarnTip('%d')", show? 1 : 0);
            // This result takes the same path as toJS, so listener.callback cannot tell which of
            // the two calls produced it.
            mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Logger.d("HHJsBridge", "evaluateJavascript result: " + s);
                    if (listener != null) {
                        listener.callback(s);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void waitExpert(String json) {
        String orderId = null;
        // If parsing fails, orderId stays null and the listener is still called; a missing key
        // gives an empty string.
        try {
            JSONObject object = new JSONObject(json);
            orderId = object.optString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.waitExpert(orderId);
        }
    }

    @JavascriptInterface
    public void openUrl(String json) {
        String url = null;
        // true survives only when parsing fails; with valid JSON, optBoolean turns a missing or
        // non-boolean needParam into false.
        boolean needParam = true;
        try {
            JSONObject object = new JSONObject(json);
            url = object.optString("url");
            needParam = object.optBoolean("needParam");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.openUrl(url, needParam);
        }
    }

    @JavascriptInterface
    public void call(String json) {
        String scene = null;
        String userToken = null;
        try {
            JSONObject object = new JSONObject(json);
            // The same null-on-failure rule applies; the listener takes userToken before scene.
            userToken = object.optString("userToken");
            scene = object.optString("scene");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.call(userToken, scene);
        }
    }

    @JavascriptInterface
    public void joinHealthAppoint(String json) {
        String orderId = null;
        String beginTime = null;
        try {
            JSONObject object = new JSONObject(json);
            orderId = object.optString("orderId");
            // beginTime is passed on as the raw string, with no date parsing here.
            beginTime = object.optString("beginTime");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.joinHealthAppoint(orderId, beginTime);
        }
    }

    @JavascriptInterface
    public void shareToWXMiniProgram(String json) {
        String title = null;
        String path = null;
        String image = null;
        String appId = null;
        // This parses the same way as HHCommonJsBridge.shareToWXMiniProgram; the JSON key wxAppId
        // becomes the appId argument.
        try {
            JSONObject object = new JSONObject(json);
            title = object.optString("title");
            path = object.optString("path");
            image = object.optString("image");
            appId = object.optString("wxAppId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.shareToWX(title, path, image, appId);
        }
    }

    /**
     * 预约解锁事件
     */
    @JavascriptInterface
    public void appointIn(String json) {
        // Unlike the other handlers, the listener is called inside the try, so malformed JSON
        // skips appointIn entirely instead of passing null.
        try {
            JSONObject object = new JSONObject(json);
            String orderId = object.optString("orderId");
            if (listener != null) {
                listener.appointIn(orderId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * js回调
     */
    public void toJS(String json) {
        if (mWebView != null) {
            String js = json;
            try {
                // escape for embedding in a single-quoted JS string literal
                String escaped = new JSONObject(json).toString().replace("\\", "\\\\").replace("'", "\\'");
                js = String.format(Locale.CHINESE, "javascript:toJS('%s')", escaped);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The callback runs asynchronously with the value returned by the page's toJS; it is
            // the text "null" when the script returns nothing.
            mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    Logger.d("HHJsBridge", "evaluateJavascript result: " + s);
                    if (listener != null) {
                        listener.callback(s);
                    }
                }
            });
        }
    }
}
