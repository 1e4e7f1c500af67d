/*
 * Fetches a doctor's detail from the server through the inherited HHDataController request
 * pipeline. Each public method packs its own parameter map into a FamDetailConfig and hands it to
 * request along with the caller's listener. FamDetailConfig fixes the endpoint path and the Gson
 * type that parses the reply as HHModel<HHDoctorInfo>. The three methods differ only in which keys
 * they send.
 */
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class DoctorDetailDC extends HHDataController<HHDoctorInfo> {


    public DoctorDetailDC(Context context) {
        super(context);
    }

    public void simpleDetail(long doctorUuid, String orderId,HHDataControllerListener listener){
        // TextUtils.isEmpty is true for both null and "", so either becomes "" and the map always
        // carries an orderId entry.
        String temp=TextUtils.isEmpty(orderId)?"":orderId;
        // The role is always sent as 0, and doctorUuid is autoboxed to a Long in the map.
        request(new FamDetailConfig(Maps.of("doctorUuid",doctorUuid,"role",0,"orderId",temp)),listener);
    }

    public void getDoctorInfoOrderId(String orderId,HHDataControllerListener listener){
        request(new FamDetailConfig(Maps.of("orderId",orderId)),listener);
    }

    public void getDoctorInfoByUUID(String doctorUuid, HHDataControllerListener listener){
        request(new FamDetailConfig(Maps.of("doctorUuid",doctorUuid)),listener);
    }

    /**
     * This class is static, so it holds no reference to the controller; the null second argument
     * leaves the config without extra headers.
     */
    private static class FamDetailConfig extends SDKNetConfig {
        FamDetailConfig(HashMap<String, Object> params) {
            super(params, null);
        }

        @Override
        public String serverApiPath() {
            return "/expert/famDoctorDetail";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the full generic type at runtime, which
            // erasure would otherwise reduce to a raw HHModel.
            return new TypeToken<HHModel<HHDoctorInfo>>() {}.getType();
        }
    }

    /**
     * This class targets a different path but parses into the same HHModel<HHDoctorInfo> envelope
     * as FamDetailConfig.
     */
    private static class DoctorInfoByUUID extends SDKNetConfig{

        DoctorInfoByUUID(HashMap<String, Object> params) {
            super(params, null);
        }

        @Override
        public String serverApiPath() {
            return "/doctor/doctorInfoByUuid";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHDoctorInfo>>() {}.getType();
        }
    }
}
