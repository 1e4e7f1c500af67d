/*
 * Translates text through a signed HTTP JSON service. translate stores the text and language pair
 * on the instance, and doRequest posts the JSON built by buildParam to a URL signed by
 * buildRequetUrl. The reply's Base64 text field is decoded to JSON, and its trans_result.dst is
 * returned. A failure at any step returns null. The text and language pair are instance fields, so
 * concurrent calls on one instance share them. serviceUrl lets a system property move requests to
 * another host.
 */
package com.galmenix.android.sdk.translate.api;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.galmenix.android.sdk.lego.utils.EncryptUtil;
import com.galmenix.android.sdk.okhttputils.okhttp.OkHttpUtils;
import com.galmenix.android.sdk.translate.api.module.result.TranslateBody;
import com.galmenix.android.sdk.translate.api.module.result.TranslateResult;

import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TranslateApi {

    private static  String APIKey = "YOUR_API_KEY";
    private static  String APISecret = "YOUR_API_SECRET";
    private static  String APPID = "YOUR_APP_ID";
    private static final String RES_ID = "its_en_cn_word";
    private static String requestUrl = "https://itrans.xf-yun.com/v1/its";
    private static final Gson gson = new Gson();

    private String TAG = getClass().getName();

    /**
     * The setting hh.translate.url (a system property, e.g. http://127.0.0.1:8080) points the speech and
     * translation services at another host, e.g. a server on this machine; the paths stay as named.
     */
    public static final String URL_SETTING = "hh.translate.url";

    public static String serviceUrl(String url) {
        String local = System.getProperty(URL_SETTING);
        if (TextUtils.isEmpty(local)) return url;
        if (url.startsWith("ws")) local = local.replaceFirst("^http", "ws");
        return local + java.net.URI.create(url).getRawPath() + (url.endsWith("?") ? "?" : "");
    }

    private String FROM = "cn";
    private String TO = "kka";

    private String text = "";


    /**
     * The pair given here stays on the instance and is also used by later single-argument calls.
     */
    public String translate(String text, String from, String to) {
        if (!TextUtils.equals(FROM, from)) {
            FROM = from;
        }
        if (!TextUtils.equals(TO, to)) {
            TO = to;
        }
        return translate(text);
    }

    /**
     * Returns the dst string on success. It returns null for a failed request, a reply without
     * trans_result, or any parse exception.
     */
    public String translate(String text) {
        this.text = text;
        try {
            String resp = doRequest();
            System.out.println("resp=>"+resp);
            if (resp == null) {
                return null;
            }
            TranslateResult re = gson.fromJson(resp, TranslateResult.class);
            // A reply missing payload or result throws here, and the catch below turns that into
            // null.
            String decode = new String(Base64.decode(re.payload.result.text, bash64flags),"UTF-8");
            JSONObject object = new JSONObject(decode);
            JSONObject trans_result = object.optJSONObject("trans_result");
            if (trans_result != null) {
                return trans_result.optString("dst");
            } else {
                Log.i(TAG, "text字段Base64解码后=>" + object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the reply body only for HTTP 200. Any other status and any exception, including a
     * signing failure from buildRequetUrl, give null.
     */
    public String doRequest(){
        try {
            OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), buildParam().getBytes());
            // The signature is computed on the URL after redirection, so the signed host matches
            // the host actually contacted.
            Request request = new Request.Builder()
                    .url(buildRequetUrl(serviceUrl(requestUrl)))
                    .method("POST", requestBody)
                    .addHeader("Content-Type", "application/json")
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            ResponseBody body = response.body();
            Log.i(TAG, "translateResultCode - " + response.code());
            if (response.code() == 200) {
                 return new String(body.bytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * NO_WRAP keeps every encoded value on a single line, as needed inside a JSON field or query
     * parameter.
     */
    int bash64flags = Base64.NO_WRAP;
    public  String buildRequetUrl(String hostUrl) {
        try{
            URL url = new URL(hostUrl);
            // The US locale keeps day and month names in English, and GMT gives a time such as
            // "Mon, 01 Jan 2024 08:00:00 GMT".
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            String host = url.getHost();
            // The lines follow the order named in the headers value below, "host date
            // request-line".
            String signatureOrigin = "host: " + host + "\ndate: " + date + "\nPOST " + url.getPath() + " HTTP/1.1";
            String sha = Base64.encodeToString(EncryptUtil.encryptHmacSHA256(signatureOrigin.getBytes(), APISecret.getBytes()), bash64flags);

            String authorization = String.format("api_key=\"%s\", algorithm=\"%s\", headers=\"%s\", signature=\"%s\"", APIKey, "hmac-sha256", "host date request-line", sha);
            authorization = Base64.encodeToString(authorization.getBytes(), bash64flags);
            return String.format("%s?authorization=%s&host=%s&date=%s", hostUrl,
                    URLEncoder.encode(authorization),
                    URLEncoder.encode(host),
                    URLEncoder.encode(date));
        }catch (Exception e){
            throw new RuntimeException("assemble requestUrl error:" + e.getMessage());
        }
    }

    /**
     * The text is converted to bytes with the platform default charset before Base64 encoding, and
     * the body is serialized twice, once for the log and once for the return.
     */
    private String buildParam() {
        TranslateBody param = new TranslateBody();
        param.header.app_id = APPID;
        param.parameter.its.from = FROM;
        param.parameter.its.to = TO;
        String encodeToString = Base64.encodeToString(text.getBytes(), bash64flags);
        param.payload.input_data.text = encodeToString;
        Log.i("asher", " buildParam - " + gson.toJson(param));
        return gson.toJson(param);
    }
}
