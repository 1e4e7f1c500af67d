// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): the secure store, kept in the app's private preferences (Base64 values).
package com.netease.mobsecurity.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.netease.mobsecurity.core.storage.NativeStorage;

public class DeviceModule implements NativeStorage {
    private final SharedPreferences prefs;

    public DeviceModule(Context context) {
        prefs = context.getSharedPreferences("mobsecurity_store", Context.MODE_PRIVATE);
    }

    @Override
    public int put(String key, byte[] value) {
        if (key == null || value == null) return 3;
        prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        return 0;
    }

    @Override
    public byte[] get(String key) {
        String v = key == null ? null : prefs.getString(key, null);
        return v == null ? null : Base64.decode(v, Base64.NO_WRAP);
    }

    @Override
    public int remove(String key) {
        if (key == null) return 3;
        prefs.edit().remove(key).apply();
        return 0;
    }
}
