/*
 * Stored by reference in HHConfig.mMessageOptions by initFromOption; every flag defaults to false.
 */
package com.galmenix.android.sdk.config;

/**
 * 信息定制类
 */

public class MessageOptions {
    public boolean enableBuyService; // 是否关闭支付信息定制
    @Deprecated
    public boolean isFilterSummary; // 特殊的系统消息过滤
    @Deprecated
    public boolean isFilterMedicinal; // 特殊的系统消息过滤
    public boolean hideUserCenter = false; // 是否隐藏用户中心
}
