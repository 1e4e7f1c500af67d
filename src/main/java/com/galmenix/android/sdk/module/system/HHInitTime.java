/*
 * Measures the offset between the server and device clocks. initTime fetches the server time, and
 * when it differs from System.currentTimeMillis by five minutes or more the difference is stored
 * through BaseConfig.updateServerDiffTime. The optional NetTimeCallback learns whether the request
 * succeeded, and isLoadInit records that a non-null response arrived.
 */
package com.galmenix.android.sdk.module.system;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 初始化时间
 */

public final class HHInitTime {

    private static boolean isLoadInit;

    public static void initTime(Context mContext){
        initTime(mContext, null);
    }

    /**
     * The callback may be null. If an exception is thrown while starting the request it is only
     * logged, and the callback is then never called.
     */
    public static void initTime(Context mContext,final NetTimeCallback callback){
        try{
            HHNetFetch.request(mContext, new ServerTimeConfig(), new Response.Listener<HHTimeModel>() {
                @Override
                public void onResponse(HHTimeModel response) {
                    if(response != null){
                        try {
                            isLoadInit = true;
                            // Positive when the server is ahead. Example: a server time of
                            // 1,000,400,000 ms against a local 1,000,000,000 ms gives 400,000,
                            // which reaches the 300,000 ms threshold and is applied. A 120,000 ms
                            // gap is left alone.
                            long diffTime = response.time - System.currentTimeMillis();
                            Logger.e("diff time ----->"+diffTime);
                            if(Math.abs(diffTime) >= 5 * 60 * 1000){
                                // 时差大于五分钟的纠正
                                BaseConfig.updateServerDiffTime(diffTime);
                            }
                        } catch (Exception e){
                            Logger.e("update time success");
                        }
                    }
                    // Reports true for any response, a null one included; only the error listener
                    // reports false.
                    if(callback != null){
                        callback.callback(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(callback != null){
                        callback.callback(false);
                    }
                }
            });
        } catch (Exception e){
            Logger.e("initTime error:"+e.getMessage());
        }
    }

    /**
     * Sends no parameters and expects an HHModel wrapping HHTimeModel.
     */
    private static class ServerTimeConfig extends SDKNetConfig {

        public ServerTimeConfig(){
            super(null,null);
        }

        @Override
        public String serverApiPath() {
            return "/login/sdkInitTime";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHTimeModel>>(){}.getType();
        }
    }

    private static class HHTimeModel implements Serializable{

        public long time;
    }

    public interface NetTimeCallback{
        void callback(boolean success);
    }
}
