/*
 * Streams buffered audio over a WebSocket to a speech translation service and hands the recognized
 * source text and its translation to a listener. connect builds a signed URL from the app id, a
 * timestamp and the language settings, opens the socket, and starts a main-looper loop that sends
 * the front of the addAudioData buffer in chunks of at most 1280 bytes. Text frames are parsed as
 * JSON, and "result" frames of type 0 go to the listener on the main thread; for the kka target
 * the translation is first translated again through TranslateApi on a single-thread executor. The
 * shown pair is kept in tranStr/tranResult and moved to history when a newer result arrives or
 * after 5 s without one. close sends an end marker and drops the socket, and changeTarget closes
 * and then reconnects.
 */
package com.galmenix.android.sdk.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.lego.utils.EncryptUtil;
import com.galmenix.android.sdk.log.PointManager;
import com.galmenix.android.sdk.translate.api.TranslateApi;
import com.galmenix.android.sdk.websocket.async.ByteBufferList;
import com.galmenix.android.sdk.websocket.async.DataEmitter;
import com.galmenix.android.sdk.websocket.async.callback.DataCallback;
import com.galmenix.android.sdk.websocket.async.http.AsyncHttpClient;
import com.galmenix.android.sdk.websocket.async.http.WebSocket;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateWebSocketManager {
    /**
     * Matched ignoring case by isGDH, as KKATarget is by isKKa.
     */
    private static final String GDHTarget = "cn_cantonese";
    private static final String KKATarget = "kka";
    /**
     * A single thread, so kka re-translations run one at a time in the order their results
     * arrived.
     */
    ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    final String appId = "YOUR_APP_ID";
    final String appKey = "YOUR_APP_KEY";
    final String websocketUrl = "wss://rtasr.xfyun.cn/v1/ws?";
    private final String TAG = getClass().getSimpleName();
    private final Context mContext;
    /**
     * Set only when a handshake succeeds and cleared by close; isConnect and send depend on it.
     */
    private WebSocket mWebSocket;
    /**
     * Pending audio, appended at the end by addAudioData and taken from the front by
     * getSendAudioData, both synchronized on this instance; null means nothing is pending.
     */
    byte[] audioData = null;
    private final int SEND_DATA_SIZE = 1280;
    private TranslateListener translateListener;
    /**
     * The source language in normal mode and the target language in local mode.
     */
    private String language = "cn";
    private boolean isConnected;
    private boolean isEnd;
    private boolean isLocal = false;
    /**
     * Stored by getSocketUrl, so isKKA reflects the target of the latest connect.
     */
    private String targetLang;

    public TranslateWebSocketManager(Context context){
        this.mContext = context;
    }

    public TranslateWebSocketManager(Context context, boolean isLocal){
        this.isLocal = isLocal;
        this.mContext = context;
    }

    public void connect(){
        connect(HHConfig.translateTargetLang);
    }

    public void connect(String target) {
        // A failed handshake only prints the stack trace, leaving mWebSocket and the send loop as
        // they were.
        AsyncHttpClient.getDefaultInstance().websocket(getSocketUrl(target), "my-protocol", new AsyncHttpClient.WebSocketConnectCallback() {
            @Override
            public void onCompleted(Exception e, WebSocket webSocket) {
                if (e != null) {
                    e.printStackTrace();
                    return;
                }
                mWebSocket = webSocket;
                // The loop starts only after mWebSocket is stored, so its sends have a socket to
                // go to.
                startSendThread();
                //设置Text类型的数据回调
                webSocket.setStringCallback(new WebSocket.StringCallback() {
                    @Override
                    public void onStringAvailable(String s) {
                        Log.i(TAG, "socket--result - " + isLocal + " -- " + s);
                        parseBackData(s);
                    }
                });
                //设置Binary类型的数据回调
                webSocket.setDataCallback(new DataCallback() {
                    @Override
                    public void onDataAvailable(DataEmitter emitter, ByteBufferList byteBufferList) {
                        // Binary frames are only logged; recycle hands the buffer back once it has
                        // been read.
                        Log.i(TAG, "socket--result 222 - " + byteBufferList.readString());
                        byteBufferList.recycle();
                    }
                });
            }
        });
    }

    public void setTranslateListener(TranslateListener listener){
        this.translateListener = listener;
    }

    public interface TranslateListener{
        /**
         * onTranslateResult carries the current pair, while translateHis receives a pair that a
         * newer result replaced or that timed out.
         */
        void onTranslateResult(String str, String result);
        void translateHis(String str, String result);
    }

    private static final int SEND_TIME_SPACE = 5000;
    /**
     * Results, history and the send loop are all posted to the main looper, so they never run at
     * the same time.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable sendRunnable = new Runnable() {
        @Override
        public void run() {
            if (isEnd) {
                // Once isEnd is true (close) the end marker is sent and the runnable is not
                // reposted, so the loop stops; the next connect clears isEnd.
                send("{\"end\": true}".getBytes());
            } else {
                // The loop wakes every 5000 ms but sends only if more than 10000 ms have passed
                // since any send; with a send at t=0 the wakes at 5000 and 10000 skip and the one
                // at 15000 sends.
                if (System.currentTimeMillis() - lastSendTime > SEND_TIME_SPACE * 2) {
                    // Sends an empty array when nothing is buffered, which still resets
                    // lastSendTime.
                    send(getSendAudioData());
                }
                handler.postDelayed(sendRunnable, SEND_TIME_SPACE);
            }
        }
    };
    private void startSendThread() {
        isEnd = false;
        // Removing first keeps a repeated connect from running two loops at once.
        handler.removeCallbacks(sendRunnable);
        handler.postDelayed(sendRunnable, SEND_TIME_SPACE);
    }

    private void parseBackData(String backStr) {
        try {
            JSONObject result = new JSONObject(backStr);
            // Unknown actions are ignored; "started" and "error" are only reported as tracking
            // events with the raw message.
            switch (result.optString("action")) {
                case "started":
                    PointManager.addCommonAction(mContext, "video_doctor_translate_socket_connected", Maps.of("msg", backStr));
                    break;
                case "error":
                    PointManager.addCommonAction(mContext, "video_doctor_translate_socket_error", Maps.of("msg", backStr));
                    break;
                case "result":
                    parseResult(result);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseResult(JSONObject json) {
        // The data field holds a further JSON object encoded as a string.
        String dataStr = json.optString("data", "");
        if (TextUtils.isEmpty(dataStr)) return;
        try {
            final JSONObject data = new JSONObject(dataStr);
            String biz = data.optString("biz", "");
            if (TextUtils.isEmpty(biz)) return;
            final String translateStr = data.optString("src", "");
            final String translateResult = data.optString("dst", "");
            int resultType = data.optInt("type", -1);
            // Both texts must be non-empty, a listener must be set, and only type 0 results are
            // passed on.
            if (!TextUtils.isEmpty(translateStr) && !TextUtils.isEmpty(translateResult) && translateListener != null && resultType == 0) {
                if (isKKA()) {
                    tranKKa(translateStr, translateResult);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Moves the pair being replaced into history before the new one is stored.
                        addHisTrans();
                        tranStr = translateStr;
                        // Removes only the first space, so "a b c" becomes "ab c".
                        tranResult = translateResult.replaceFirst(" ", "");
                        handler.removeCallbacks(removeLastMsg);
                        // If no newer result comes within 5000 ms, removeLastMsg moves this pair
                        // into history.
                        handler.postDelayed(removeLastMsg, 5000);
                        translateListener.onTranslateResult(tranStr, tranResult);
                    }
                });
            }
        }catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The pair currently shown; both are null once it has gone to history.
     */
    private String tranStr, tranResult;
    private Runnable removeLastMsg = new Runnable() {
        @Override
        public void run() {
            addTranslateHis();
        }
    };
    private TranslateApi translateApi;
    private TranslateApi getTranslateApi(){
        if(translateApi == null){
            translateApi = new TranslateApi();
        }
        return translateApi;
    }

    private void tranKKa(final String translateStr, final String translateResult) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String temp = translateResult.replaceFirst(" ", "");
                Long start = System.currentTimeMillis();
                // A blocking call, kept on the executor thread rather than the main thread.
                final String tran = getTranslateApi().translate(temp);
                Long end = System.currentTimeMillis();
                Log.i(TAG, "Translate kka use time - " + (end - start));
                // An empty re-translation is dropped and nothing reaches the listener.
                if(!TextUtils.isEmpty(tran)){
                    Log.i(TAG, "translate kka data - " + translateStr);
                    Log.i(TAG, "translate kka result - " + tran);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            addHisTrans();
                            tranStr = translateStr;
                            tranResult = tran;
                            handler.removeCallbacks(removeLastMsg);
                            handler.postDelayed(removeLastMsg, 5000);
                            translateListener.onTranslateResult(tranStr, tranResult);
                        }
                    });
                }
            }
        });
    }

    private void addHisTrans(){
        if(tranStr != null && tranResult != null){
            addTranslateHis();
        }
    }
    private void addTranslateHis(){
        translateListener.translateHis(tranStr, tranResult);
        // Clearing both means each pair goes to history at most once.
        tranStr = null;
        tranResult = null;
    }

    public boolean isConnect(){
        // True from a successful handshake until close, whatever the socket's later state.
        return mWebSocket != null;
    }

    /**
     * 获取请求Url
     * @param target：用户选择的目标语言
     */
    private String getSocketUrl(String target) {
        targetLang = target;
        // The timestamp is in seconds and feeds both the ts parameter and the signature.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, Object> param = new HashMap<>();
        param.put("appid", appId);
        param.put("ts", ts);
        param.put("vadMdn", 2);
        //源语言：本地模式为用户选择的语言，否则为language
        param.put("lang", isLocal ? target : language);
        //目标语言：本地模式为language，kka时为cn，否则为用户选择的语言
        param.put("targetLang", isLocal ? language : isKKA() ? "cn" : target);
        param.put("pd", "medical");
        param.put("punc", "0");

        // The signature is the MD5 hex of appId plus ts, run through HMAC-SHA1 with appKey and
        // Base64-encoded without line breaks.
        byte[] temp = EncryptUtil.encryptMD5ToString(appId + ts).getBytes();
        byte[] result = EncryptUtil.encryptHmacSHA1(temp, appKey.getBytes());
        String signa = new String(Base64.encode(result, Base64.NO_WRAP));
        param.put("signa", signa);
        return urlAddParam(TranslateApi.serviceUrl(websocketUrl), param);
    }

    private boolean isKKA(){
        return isKKa(targetLang);
    }

    public static boolean isKKa(String target){
        if(TextUtils.isEmpty(target)) return false;
        // Lower-casing lets "KKA" and "Kka" match as well.
        return TextUtils.equals(target.toLowerCase(), KKATarget);
    }

    public static boolean isGDH(String target){
        if(TextUtils.isEmpty(target)) return false;
        return TextUtils.equals(target.toLowerCase(), GDHTarget);
    }

    private String urlAddParam(String url, HashMap<String, Object> param){
        StringBuilder builder = new StringBuilder(url);
        if (param != null) {
            for (String key : param.keySet()) {
                // No "&" is added while the builder still ends with "?", so only the first
                // parameter goes straight after it; order follows HashMap iteration, not
                // insertion.
                if (!builder.toString().endsWith("?")) {
                    builder.append("&");
                }
                try {
                    // Keys and values are UTF-8 encoded, and values are turned into text with
                    // String.valueOf, so vadMdn 2 becomes "2".
                    builder.append(URLEncoder.encode(key, "utf-8")).append("=").append(URLEncoder.encode(String.valueOf(param.get(key)), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return builder.toString();
    }

    public synchronized void addAudioData(byte[] data) {
        // Each call copies the whole pending buffer into a new array; 1000 pending bytes plus 640
        // new gives 1640. A null data throws at data.length.
        int len = audioData == null ? 0 : audioData.length;
        byte[] temp = len == 0 ? null : audioData.clone();
        audioData = new byte[len + data.length];
        if (len > 0) {
            System.arraycopy(temp, 0, audioData, 0, temp.length);
            System.arraycopy(data, 0, audioData, temp.length, data.length);
        } else {
            System.arraycopy(data, 0, audioData, 0, data.length);
        }
    }

    long lastSendTime = 0;

    private synchronized byte[] getSendAudioData() {
        if (audioData == null) return new byte[0];
        // 每次最多取前SEND_DATA_SIZE个字节，剩余部分留到下次发送
        byte[] data;
        // With 3000 bytes pending, successive calls return 1280, 1280 and then 440, after which
        // audioData is null.
        if (audioData.length < SEND_DATA_SIZE) {
            data = audioData.clone();
            audioData = null;
        } else {
            data = new byte[SEND_DATA_SIZE];
            byte[] temp = audioData.clone();
            audioData = new byte[temp.length - SEND_DATA_SIZE];
            System.arraycopy(temp, 0, data, 0, data.length);
            System.arraycopy(temp, data.length, audioData, 0, audioData.length);
        }
        // Reads data[0] only when data is non-empty; addAudioData with an empty array can leave
        // an empty buffer.
        Log.i(TranslateWebSocketManager.class.getName(), "get  socket send data - " + (data.length > 0 ? String.valueOf(data[0]) : "empty"));
        return data;
    }

    public void send(byte[] data) {
        if (data == null) return;
        if (mWebSocket != null) {
            mWebSocket.send(data);
            // lastSendTime moves only when a socket exists, so data passed in while disconnected
            // is dropped without a trace.
            lastSendTime = System.currentTimeMillis();
        }
    }

    public void close(){
        // The end marker goes out on the open socket before it closes.
        isEnd = true;
        // Removing the pending run before calling run directly means the loop ends here: with
        // isEnd set, run sends the end marker and does not repost itself.
        handler.removeCallbacks(sendRunnable);
        sendRunnable.run();
        if(mWebSocket != null){
            mWebSocket.close();
        }
        // Later sends are dropped, but audioData is kept, so audio still pending goes out after
        // the next connect.
        mWebSocket = null;
    }

    int sendCount = 0;

    public void changeTarget(final String target){
        // Closing sends the end marker and clears mWebSocket; the reconnect runs 200 ms later on the main
        // looper with the new target.
        close();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connect(target);
            }
        }, 200);
    }
}
