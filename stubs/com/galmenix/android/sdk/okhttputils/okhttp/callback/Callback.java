// Stand-in for the okhttp helper library the SDK carries under okhttputils (see OkHttpUtils): the base of a
// request's callback, the members FileCallBack uses.
package com.galmenix.android.sdk.okhttputils.okhttp.callback;

import okhttp3.Response;

public abstract class Callback<T> {
    /** Turns the response into the result; runs on the request's thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** The part done (0..1) of total bytes; on the main thread. */
    public void inProgress(float progress, long total, int id) {
    }
}
