package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;

/**
 * Stores what the watch's answers report in the SDK's preferences, under the keys VpSpGetUtil reads.
 */
public class VpSpSaveUtil {
    private final SharedPreferences preferences;

    private VpSpSaveUtil(Context context) {
        preferences = context.getSharedPreferences(VpSpGetUtil.PREFERENCES, Context.MODE_PRIVATE);
    }

    public static VpSpSaveUtil getVpSpVariInstance(Context context) {
        return new VpSpSaveUtil(context);
    }

    /** The values of the function table that later jobs read back. */
    public void saveDeviceFunctionA7(FunctionDeviceSupportData data) {
        preferences.edit()
                .putInt(VpSpGetUtil.ORIGIN_PROTOCOL_VERSION, data.getOriginProtcolVersion())
                .putInt("sleep_tag", data.getSleepTag())
                .putInt("sport_model_day", data.getSportmodelday())
                .putInt("ecg_type", data.getEcgType())
                .putInt("all_length", data.getAllMsgLength())
                .putInt("nick_name_length", data.getContactMsgLength())
                .apply();
    }

    public void saveDeviceFunctionAD1(FunctionSocailMsgData data) {
        preferences.edit().putString("function_social_msg", JSON.toJSONString(data)).apply();
    }

    public void saveDeviceFunctionAD2(FunctionSocailMsgData data) {
        preferences.edit().putString("function_social_msg", JSON.toJSONString(data)).apply();
    }

    public void saveSPOH2LowRemain(boolean remind) {
        preferences.edit().putBoolean("spoh2_low_remain", remind).apply();
    }

    public void saveDeviceName(String name) {
        preferences.edit().putString("device_name", name).apply();
    }
}
