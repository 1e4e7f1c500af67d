/*
 * The constants keep that fixed order, so inserting one shifts the ordinal of every later
 * constant.
 */
package com.evmero.protocol.model.enums;

/**
 * The kind of a message pushed to the watch: the apps of FunctionSocailMsgData in its order, then the G15 message.
 */
public enum ESocailMsg {
    PHONE, SMS, WECHAT, QQ, SINA, FACEBOOK, TWITTER, FLICKR, LINKIN, WHATS, LINE, INSTAGRAM, SNAPCHAT, SKYPE, GMAIL,
    DINGDING, WXWORK, OTHER, TIKTOK, TELEGRAM, CONNECTED2_ME, KAKAO_TALK, SHIELD_POLICE, MESSENGER, G15MSG
}
