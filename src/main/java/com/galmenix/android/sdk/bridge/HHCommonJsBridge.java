/*
 * Gives page scripts in a WebView methods to call with a JSON string. Each method parses the
 * string and passes its fields to an HHCommonJsListener. toJS sends data the other way by running
 * a toJS(...) call inside the same WebView. The result of that script is logged and passed to
 * listener.callback. Nothing is forwarded when the listener is null.
 */
package com.galmenix.android.sdk.bridge;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.orhanobut.logger.Logger;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HHCommonJsBridge {
    public static final String BRIDGE_NAME = "android";
    private HHCommonJsListener listener;
    private WebView mWebView;

    public HHCommonJsBridge(WebView webView, HHCommonJsListener listener) {
        mWebView = webView;
        this.listener = listener;
    }

    @JavascriptInterface
    public void shareToWXMiniProgram(String json) {
        String title = null;
        String path = null;
        String image = null;
        String appId = null;
        // If parsing fails, all four values stay null and the listener is still called; missing
        // keys become empty strings through optString.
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
     * 小程序分享下载
     */
    @JavascriptInterface
    public void downloadImages(String json){
        try {
            // A parse error, or an element that is not an object, ends the loop there; elements
            // already handled have been sent to the listener.
            JSONArray array = new JSONArray(json);
            //遍历数组下所有元素
            for( int  i = 0 ; i<array.length() ; i++)
            {
                //获取当前这个对象
                JSONObject object = array.getJSONObject(i);
                String imgUlr = object.optString("url");
                String imgName = object.optString("name");
                if (listener != null) {
                    listener.downloadImg(imgUlr, imgName);
                }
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
                // %s ignores the locale, so {"a":1} becomes javascript:toJS('{"a":1}').
                js = String.format(Locale.CHINESE, "javascript:toJS('%s')", escaped);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // WebView calls must come from the WebView's own thread; the callback later receives
            // the script's result as a JSON-encoded string.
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
