// Stand-in for the okhttp helper library the SDK carries under okhttputils (a renamed copy of an open-source
// library no registry serves under this package): the shared okhttp client and the executor that hands
// callbacks to the main thread, the members the code calls.
package com.galmenix.android.sdk.okhttputils.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Executor getDelivery() {
        return main::post;
    }
}
