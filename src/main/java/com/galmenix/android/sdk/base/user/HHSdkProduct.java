/*
 * Holds one membership product as plain public fields, with small helpers that derive its status,
 * kind and effective price from them. Implementing Serializable lets the whole object be
 * serialized. The status and batch checks use TextUtils.equals, which tolerates null, so an unset
 * string just makes them return false.
 */
package com.galmenix.android.sdk.base.user;

import android.text.TextUtils;

import java.io.Serializable;

public class HHSdkProduct implements Serializable{
    public int cardLevel;
    public boolean canOrderExpert;//是否可以使用专家挂号
    public long expireTime;//会员到期时间
    public float priceFirstMonth; //第一个月的价格
    public int productServiceId;
    public String productServiceName;
    public int userCnt;
    public int validateMonth;
    public float productPrice;
    public float discountPrice;//折扣价
    public boolean vip;
    /**
     * Starts at -1 rather than 0, so a level that was never set stays distinguishable from level
     * 0.
     */
    public int vipLevel = -1;
    public String content;
    public String productStatusEnum;
    public String productStatusDescn;
    public boolean payRenew;//是否自动续费
    public String timeDesc;
    public boolean drug;//用药提醒
    public String vipTips;//福利的提示
    public String batchType;


    public boolean isExp() {
        return TextUtils.equals("exp", productStatusEnum);
    }

    public boolean isUnbegin() {
        return TextUtils.equals("unbegin", productStatusEnum);
    }

    public float getPrice() {
        // A discount of zero or below falls back to the list price: discount 0 with price 30 gives
        // 30, while discount 19.9 gives 19.9.
        if (discountPrice > 0) {
            return discountPrice;
        } else {
            return productPrice;
        }
    }

    public boolean isGoldCard() {
        return cardLevel == 1;
    }

    public boolean isMonthCard() {
        return validateMonth == 1;
    }

    public boolean isOnceCard() {
        return TextUtils.equals(batchType,"number");
    }
}
