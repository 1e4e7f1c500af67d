/*
 * Holds the real-name form the user submits and turns it into the request parameters of
 * /user/saveIdCard, whose reply carries no data. getParams replaces null fields with empty strings
 * and defaults the certificate type to "ID_CARD". It also adds the scene value that records where
 * the user came from.
 */
package com.galmenix.android.sdk.module.drug.rx;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 用户实名提交类
 */
public final class RealName {
    /**
     * idCard : xxx
     * informationId : 000
     * memberUserToken : xxx
     * name : 张三
     */
    public String idCard = null;
    public long informationId = 0;
    public String memberUserToken = null;
    public String name = null;
    public String phoneNum = null;
    public String cardType;
    /**
     * Sent as the scene parameter; holds the value string of a SCENE constant, "default" unless
     * set.
     */
    public String scene = SCENE.DEFAULT.value;//来源判断

    // 哪里进来的
    public enum SCENE {
        CALL("call"),
        DEFAULT("default"),
        HOME("home"),
        FAMILY("family"),
        OTC("otc"),
        RX("rx"),
        MORE("home_more_sdk"),
        LVTONG("lv_tong");

        public String value;

        SCENE(String value) {
            this.value = value;
        }
    }

    /**
     * Writes the defaults back into the fields, so a later call finds them already filled. An
     * empty or null idCard becomes "", but only cardType falls back to a non-empty value. cardType
     * is sent under the key certificatesType.
     */
    HashMap<String, Object> getParams() {
        if (TextUtils.isEmpty(idCard)) {
            idCard = "";
        }

        if (memberUserToken == null) {
            memberUserToken = "";
        }

        if (name == null) {
            name = "";
        }

        if (phoneNum == null){
            phoneNum = "";
        }

        if(TextUtils.isEmpty(cardType)){
            cardType = "ID_CARD";
        }

        HashMap<String, Object> param = Maps.of("idCard", idCard,
                "informationId", informationId,
                "memberUserToken", memberUserToken,
                "name", name);
        param.put("phoneNum",phoneNum);
        param.put("certificatesType",cardType);
        param.put("scene",scene);
        return param;

    }

    public static class RealNameSubmitConfig extends SDKNetConfig {

        public RealNameSubmitConfig(RealName realName) {
            super(realName.getParams(), null);
        }

        @Override
        public String serverApiPath() {
            return "/user/saveIdCard";
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHEmptyModel>>(){}.getType();
        }
    }
}
