/*
 * Holds a user profile, the type the user info configs parse replies into, and adds read-only
 * helpers over it. The boolean getters turn integer codes or flags into yes/no answers. The verify
 * and guardian getters return masked copies of names and card numbers, or an empty string when the
 * data is missing or too short.
 */
package com.galmenix.android.sdk.module.account;

import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.HHUser;

import java.io.Serializable;

/**
 * @描述 用户信息
 */
public final class HHUserPro extends HHUser implements Serializable{
    public String age;
    public String cardInfo;
    public int cardType;
    public int cleanVersion;



    public String pid;

    public String realName;
    public String relation;
    public String sex;
    public String photourl;

    public VipProduct product;
    public boolean auth;
    public boolean fillUserBaseForm;
    public String name;

    public String userToken;
    public HHUserExtra userExtra;


    public long birthday = 0;

    public boolean needAddInfo(){
        return fillUserBaseForm;
    }

    public boolean isChinaCardId(){
        // Only the code 1 counts as true; any other cardType, including the default 0, gives
        // false.
        return cardType == 1;
    }
    public boolean isRealName(){
        return auth;
    }
    public boolean isAnTai(){
        return cleanVersion == 1;
    }


    public String getVerifyName(){
        return getSafeName(realName);
    }

    /**
     * Replaces every character but the last with '*', so "abc" becomes "**c" and a one-character
     * name is returned as is; null or empty gives "".
     */
    private String getSafeName(String realName) {
        if (!TextUtils.isEmpty(realName)) {
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<realName.length()-1;i++){
                sb.append("*");
            }
            sb.append(realName.substring(realName.length() - 1));
            return sb.toString();
        }
        return "";
    }

    public String getVerifyIdCard(){
        return getSafeIdCard(cardInfo);
    }

    /**
     * Values shorter than 15 characters give "". Otherwise the first two and last two characters
     * are kept and the length - 4 characters between them become '*', so an 18-character value
     * gives 2 chars, 14 stars and 2 chars, the same length as the input.
     */
    private String getSafeIdCard(String cardInfo) {
        if (!TextUtils.isEmpty(cardInfo) && cardInfo.length()>=15) {
            StringBuilder sb = new StringBuilder();
            for(int i= 0;i<cardInfo.length() - 4;i++){
                sb.append("*");
            }
            return cardInfo.substring(0, 2)+sb.toString()+cardInfo.substring(cardInfo.length() - 2);
        }
        return "";
    }

    /**
     * With no userExtra both guardian getters return "" instead of throwing.
     */
    public String getGuardianName(){
        if(null != userExtra) return getSafeName(userExtra.guardianName);
        return "";
    }

    public String getGuardianCardInfo(){
        if(null != userExtra){
            return getSafeIdCard(userExtra.guardianCardInfo);
        }
        return "";
    }





    public boolean isAccount = false;


}
