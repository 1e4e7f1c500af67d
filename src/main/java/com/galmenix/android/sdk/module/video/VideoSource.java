package com.galmenix.android.sdk.module.video;

/**
 * Each value is one more than the previous, so the constants run 0 to 5 in declaration order;
 * inserting one shifts every value after it.
 */
public interface VideoSource {
    int CALL = 0;//发起方
    int INCOMING = CALL + 1;//接收方
    int WAIT = INCOMING + 1;//等待对方
    int HEALTH = WAIT + 1;//健康咨询
    int REIN = HEALTH + 1;//重新接入
    int APPOINTIN = REIN + 1;//预约过来的视频
}
