/*
 * Declares the callback for an invite title and link, plus the path templates that
 * HHVideoNotification fills with String.format.
 */
package com.galmenix.android.sdk.listener;

public interface HHInviteListener {
    /**
     * 发起邀请，返回标题、网页链接
     * 你可以继续分享到其他客户端
     */
    void inviteFriend(String title,String link);

    /**
     * The six slots are filled in order with doctor token, order id, doctor id, caller UUID,
     * caller user token and product id.
     */
    final static String sharePath = "/pages/index/index?invite=1&userToken=%s&orderId=%s&doctorId=%s&caller=%s&callerUserToken=%s&sdkProductId=%s";
    final static String shareExpertPath = "/pages/index/index?invite=3&userToken=%s&orderId=%s&doctorId=%s&inviter=%s&sdkProductId=%s&_ts=%s";

    final static String sharePathMini = "pages/navi/navi?shareTitle=%s&sharePath=%s&shareImage=%s";
}
