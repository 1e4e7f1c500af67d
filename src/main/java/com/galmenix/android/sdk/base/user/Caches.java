package com.galmenix.android.sdk.base.user;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.utils.cache.HHSharedPreferences;
import com.google.gson.Gson;

/**
 * The login session: the user token and the user's profile, kept in HHSharedPreferences and held
 * in memory once read.
 */
public class Caches {
    private static final String KEY_TOKEN = "hh_user_token";
    private static final String KEY_USER = "hh_user_info";
    private static UserExtension sUser;

    /** A null context reads what the SDK already opened. */
    public static String getUserToken(Context context) {
        if (context != null) HHSharedPreferences.check(context);
        return HHSharedPreferences.getValue(KEY_TOKEN);
    }

    /** Starts a session for this token; the profile of an earlier user is dropped. */
    public static void cacheToken(Context context, String token) {
        HHSharedPreferences.check(context);
        if (!TextUtils.equals(token, HHSharedPreferences.getValue(KEY_TOKEN))) {
            sUser = null;
            HHSharedPreferences.putString(KEY_USER, null);
        }
        HHSharedPreferences.putString(KEY_TOKEN, token);
    }

    public static void cacheInfo(UserExtension user, Context context) {
        HHSharedPreferences.check(context);
        sUser = user;
        HHSharedPreferences.putString(KEY_USER, user == null ? null : new Gson().toJson(user));
    }

    public static UserExtension getUserInfo(Context context) {
        if (sUser == null) protectedCache(context);
        return sUser;
    }

    public static String getUUID(Context context) {
        UserExtension user = getUserInfo(context);
        return user == null ? null : String.valueOf(user.uuid);
    }

    public static String getPhone(Context context) {
        UserExtension user = getUserInfo(context);
        return user == null ? null : user.phoneNum;
    }

    public static String getUserName(Context context) {
        UserExtension user = getUserInfo(context);
        return user == null ? null : user.name;
    }

    public static boolean checkLogin(Context context) {
        return !TextUtils.isEmpty(getUserToken(context)) && getUserInfo(context) != null;
    }

    /** No user is set up without a token in this SDK. */
    public static boolean staticUser() {
        return false;
    }

    /** Reads the stored profile into memory. */
    public static void protectedCache(Context context) {
        HHSharedPreferences.check(context);
        String json = HHSharedPreferences.getValue(KEY_USER);
        sUser = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserExtension.class);
    }

    /** Drops the in-memory profile; the next read takes it from storage. */
    public static void release() {
        sUser = null;
    }

    /** Ends the session: token and profile. */
    public static void clear(Context context) {
        HHSharedPreferences.check(context);
        sUser = null;
        HHSharedPreferences.putString(KEY_USER, null);
        HHSharedPreferences.putString(KEY_TOKEN, null);
    }

    public static String getCompanyLogo(Context context) {
        UserExtension user = getUserInfo(context);
        return user == null ? null : user.companyLogo;
    }
}
