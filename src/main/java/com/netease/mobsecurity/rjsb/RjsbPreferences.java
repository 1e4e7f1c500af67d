/*
 * Persists SDK configuration, token and time data in a private SharedPreferences file whose name
 * comes from the xor helper. It also keeps in memory the last parsed configuration and a clock
 * offset. parseConfig decodes a server configuration and saves it through saveConfig, and the read
 * methods later return those values. handleResponse stores the token and extra data on success
 * and, on code 420, records how far the device clock is from the server's. Every read and write
 * catches all exceptions, so reads fall back to their defaults and failed writes are silent.
 */
package com.netease.mobsecurity.rjsb;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class RjsbPreferences {

    /**
     * Static, so the context from the most recently constructed instance serves every instance.
     */
    private static Context appContext;

    private int mode;
    private boolean enabled;
    /**
     * Offset in seconds between device and server clocks, set on a 420 response and subtracted by
     * secondsSinceBase.
     */
    private long baseTime;
    /**
     * Device time in whole seconds as of the last updateNow call.
     */
    private long nowSeconds;
    /**
     * Expiry in seconds, computed by parseConfig and written by saveConfig.
     */
    private long validUntil;

    private String hostPrimary = "";
    private String hostSecondary = "";
    private String extra = "";

    private static RjsbPreferences instance = null;


    public RjsbPreferences(Context context) {
        appContext = context;
    }

    public int readMode()
    {
        int mode = 0;
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            mode = settings.getInt("", 0);
        } catch (Exception e){

        }
        return mode;
    }

    /**
     * Commits synchronously and always returns 0, whether or not the write succeeded.
     */
    public long storeTime(long time){
        try {
            String name = xor("", "");
            SharedPreferences.Editor ed = appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            ed.putLong("", time);
            ed.commit();
        } catch (Exception e){
        }
        return 0L;
    }

    public long readTimestamp() {
        long newTime = 0;
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            newTime = settings.getLong("", 0);
        } catch (Exception e){

        }
        return newTime;
    }

    public long saveDstTime(long time){
        try {
            String name = xor("", "");
            SharedPreferences.Editor ed = appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            ed.putLong("DST", time);
            ed.commit();
        } catch (Exception e){
        }
        return 0L;
    }

    public long readDstTime() {
        long newTime = 0;
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            newTime = settings.getLong("DST", 0);
        } catch (Exception e){

        }
        return newTime;
    }

    public String readSecondary() {
        String hostname = "";
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            hostname = settings.getString("", "");
        } catch (Exception e){

        }
        return hostname;
    }

    public String readHostList() {
        String hosts = "";
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            hosts = settings.getString("", "");
        } catch (Exception e){

        }
        return hosts;
    }

    /**
     * Defaults to true when the value is absent or cannot be read.
     */
    public boolean readEnabled() {
        boolean enabled = true;
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            enabled = settings.getBoolean("", true);
        } catch (Exception e){

        }
        return enabled;
    }

    public String readPrimary() {
        String hostname = "";
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            hostname = settings.getString("", "");
        } catch (Exception e){

        }
        return hostname;
    }

    /**
     * A stored value of zero or less, or a failed read, falls back to 3,600,000 (1000 * 60 * 60).
     */
    public long readInterval() {
        long interval = 0;
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            interval = settings.getLong("", 0);
        } catch (Exception e){

        }
        if (interval <= 0) {
            interval = 1000 * 60 * 60;
        }
        return interval;
    }

    public long readExpiry() {
        long expiry = 0;
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            expiry = settings.getLong("", 0);
        } catch (Exception e){

        }
        return expiry;
    }

    public String readToken() {
        String token = "";
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            token = settings.getString("", "");
        } catch (Exception e){

        }
        return token;
    }

    public String readRaw() {
        String config = "";
        try {
            String name = xor("", "");
            SharedPreferences settings = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            config = settings.getString("", "");
        } catch (Exception e){

        }
        return config;
    }

    /**
     * All removals go into one editor and are committed together.
     */
    public void clearAll() {
        try {
            String name = xor("", "");
            SharedPreferences.Editor ed = appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            ed.remove("");
            ed.remove("");
            ed.remove("");
            ed.remove("");
            ed.remove("");
            ed.remove("");
            ed.remove("");
            ed.remove("");
            ed.commit();
        } catch (Exception e){
        }
    }

    /**
     * Returns "" before any instance has supplied a context.
     */
    public String loadToken() {
        if (appContext == null)
            return "";
        return readToken();
    }

    public void updateToken(String token) {
        saveToken(token);
    }

    /**
     * max_age, gap and mode are widened to long. The expiry saved is the validUntil field, not a
     * parameter, so parseConfig sets it before calling here.
     */
    public void saveConfig(String hostname, String hostname_secondary, int max_age, int gap, int mode, boolean enabled, String extra) {
        try {
            String name = xor("", "");
            SharedPreferences.Editor ed = appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            ed.putString("", hostname);
            ed.putString("", hostname_secondary);
            ed.putLong("", max_age);
            ed.putLong("", validUntil);
            ed.putLong("", gap);
            ed.putLong("", mode);
            ed.putBoolean("", enabled);
            ed.putString("", extra);
            ed.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Returns false when packname equals an entry of the stored list and true otherwise, including
     * when nothing is stored; packname must be non-null.
     */
    public boolean isAllowed(String packname) {
        String list = readHostList();
        String array[] = list.split("");
        for (int i = 0; i < array.length; i++) {
            if (packname.equals(array[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the response code only when decoding and parsing all succeed, and -1 otherwise;
     * fields assigned before a failure keep their new values.
     */
    public int parseConfig(JSONObject config) {
        if (config == null)
            return -1;

        String byteData = "";
        int code = -1;
        try {
            int responseCode = config.optInt("", -1);
            byteData = config.optString("");
            String strTmp = ConfigDecoder.decode(byteData);
            JSONObject json = new JSONObject(strTmp);
            hostPrimary = json.optString("");

            if (hostPrimary.startsWith("")) {
                hostPrimary = String.format("", "", hostPrimary);
            }

            hostSecondary = json.optString("");
            if (hostSecondary.startsWith("")) {
                hostSecondary = String.format("", "", hostSecondary);
            }

            int maxAge = json.optInt("");
            int gap = json.optInt("");
            // The gap is clamped to at least 90, e.g. 30 becomes 90 while 120 is kept.
            if (gap < 90) {
                gap = 90;
            }
            mode = json.optInt("");
            enabled = json.optBoolean("");
            extra = json.optString("");

            // maxAge is read as milliseconds and cut to whole seconds, e.g. 86,400,000 adds 86,400
            // seconds to the current time; values under 1000 add nothing.
            validUntil = updateNow() + (maxAge / 1000);
            saveConfig(hostPrimary, hostSecondary, maxAge, gap, mode, enabled, extra);
            code = responseCode;

        } catch (Exception e) {
        }
        return code;
    }

    /**
     * Returns the response code, or -1 when the code or the whole object is missing. Code 200
     * stores a non-empty token and extra value, code 420 derives the clock offset, and other codes
     * change nothing.
     */
    public int handleResponse(JSONObject json) {
        if (json == null) {
            return -1;
        }
        int code = json.optInt("", -1);
        String token = "";
        String extraTmp = "";
        String requestTime = "";
        JSONObject dataJson = json.optJSONObject("");
        if (dataJson != null) {
            token = dataJson.optString("");
            requestTime = dataJson.optString("");

            if(dataJson.has(""))
                extraTmp = dataJson.optString("");
        }

        if (code == 200) {
            if (!token.equals("")) {
                saveToken(token);
            }
            if (!extraTmp.equals("")) {
                saveExtra(extraTmp);
            }
        } else if (code == 420) {
            if (!requestTime.equals("")) {
                // The server time arrives in milliseconds as text; a non-numeric value throws
                // NumberFormatException to the caller. The offset uses nowSeconds as last set by
                // updateNow, not a fresh reading, e.g. nowSeconds 1,000,100 and a server time of
                // 1,000,000,000 ms give a base of 100.
                long requestTimeLong = Long.parseLong(requestTime) / (long) 1000;
                if (requestTimeLong != 0) {
                    setBaseTime((long) nowSeconds - requestTimeLong);
                }
            }
        }
        return code;
    }

    /**
     * XORs each character with the key character at the same index modulo the key length, so the
     * result has the length of s and applying it again with the same key restores s. A non-empty s
     * with an empty key throws ArithmeticException from the modulo.
     */
    public String xor(String s, String key) {
        char[] key_char = key.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            sb.append(((char) (s.charAt(i) ^ key_char[i % key_char.length])));
        }
        return sb.toString();
    }

    public long updateNow() {
        nowSeconds = System.currentTimeMillis() / 1000;//秒
        return nowSeconds;
    }

    private void setBaseTime(long bias) {
        baseTime = bias;
    }

    /**
     * Refreshes nowSeconds, then subtracts the offset, giving the device time shifted onto the
     * server's clock.
     */
    public long secondsSinceBase() {
        updateNow();
        return nowSeconds - baseTime;
    }

    private void saveToken(String token) {
        try {
            String name = xor("", "");
            SharedPreferences.Editor ed = appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            ed.putString("", token);
            ed.commit();
        } catch (Exception e) {

        }
    }


    private void saveExtra(String extraTmp) {
        try {
            String name = xor("", "");
            SharedPreferences.Editor ed = appContext.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            ed.putString("", extraTmp);
            ed.commit();
        } catch (Exception e) {

        }
    }
}
