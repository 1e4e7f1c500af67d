/*
 * Keeps one EFunctionStatus per notification source in a plain bean that callers fill field by
 * field through the setters and read back through the getters. Every field starts as UNSUPPORT, so
 * a new instance reports every source unsupported until something sets it. The fields are
 * independent: no method reads or changes more than one of them, and nothing checks that the
 * values agree with each other. toString gathers all of them into one line for logging.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * The social apps whose notifications the watch shows: per app unsupported, or supported and on/off.
 */
public class FunctionSocailMsgData {
    /**
     * Every field starts at UNSUPPORT rather than null, so a getter on a new instance never
     * returns null. Only a setter called with null can make a getter return null later.
     */
    private EFunctionStatus phone = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus msg = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus wechat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus qq = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus sina = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus facebook = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus twitter = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus flickr = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus linkin = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus whats = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus line = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus instagram = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus snapchat = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus skype = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus gmail = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus dingding = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus wxWork = EFunctionStatus.UNSUPPORT;
    /**
     * other has the same default and the same accessor pair as the named sources; nothing in this
     * class ties it to the rest.
     */
    private EFunctionStatus other = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus tikTok = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus telegram = EFunctionStatus.UNSUPPORT;
    /**
     * The accessors copy this underscored name as getConnected2_me and setConnected2_me, so
     * renaming the field also changes those public method names for every caller.
     */
    private EFunctionStatus connected2_me = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus kakaoTalk = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus shieldPolice = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus messenger = EFunctionStatus.UNSUPPORT;

    /**
     * Getters hand back the stored enum constant itself. Enum constants are single shared
     * instances, so callers can compare the result to EFunctionStatus values with ==.
     */
    public EFunctionStatus getPhone() {
        return phone;
    }

    /**
     * Each setter stores its argument with no check, so any EFunctionStatus, or null, replaces the
     * current value. Setting one source never touches another.
     */
    public void setPhone(EFunctionStatus phone) {
        this.phone = phone;
    }

    public EFunctionStatus getMsg() {
        return msg;
    }

    public void setMsg(EFunctionStatus msg) {
        this.msg = msg;
    }

    public EFunctionStatus getWechat() {
        return wechat;
    }

    public void setWechat(EFunctionStatus wechat) {
        this.wechat = wechat;
    }

    public EFunctionStatus getQq() {
        return qq;
    }

    public void setQq(EFunctionStatus qq) {
        this.qq = qq;
    }

    public EFunctionStatus getSina() {
        return sina;
    }

    public void setSina(EFunctionStatus sina) {
        this.sina = sina;
    }

    public EFunctionStatus getFacebook() {
        return facebook;
    }

    public void setFacebook(EFunctionStatus facebook) {
        this.facebook = facebook;
    }

    public EFunctionStatus getTwitter() {
        return twitter;
    }

    public void setTwitter(EFunctionStatus twitter) {
        this.twitter = twitter;
    }

    public EFunctionStatus getFlickr() {
        return flickr;
    }

    public void setFlickr(EFunctionStatus flickr) {
        this.flickr = flickr;
    }

    public EFunctionStatus getLinkin() {
        return linkin;
    }

    public void setLinkin(EFunctionStatus linkin) {
        this.linkin = linkin;
    }

    public EFunctionStatus getWhats() {
        return whats;
    }

    public void setWhats(EFunctionStatus whats) {
        this.whats = whats;
    }

    public EFunctionStatus getLine() {
        return line;
    }

    public void setLine(EFunctionStatus line) {
        this.line = line;
    }

    public EFunctionStatus getInstagram() {
        return instagram;
    }

    public void setInstagram(EFunctionStatus instagram) {
        this.instagram = instagram;
    }

    public EFunctionStatus getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(EFunctionStatus snapchat) {
        this.snapchat = snapchat;
    }

    public EFunctionStatus getSkype() {
        return skype;
    }

    public void setSkype(EFunctionStatus skype) {
        this.skype = skype;
    }

    public EFunctionStatus getGmail() {
        return gmail;
    }

    public void setGmail(EFunctionStatus gmail) {
        this.gmail = gmail;
    }

    public EFunctionStatus getDingding() {
        return dingding;
    }

    public void setDingding(EFunctionStatus dingding) {
        this.dingding = dingding;
    }

    public EFunctionStatus getWxWork() {
        return wxWork;
    }

    public void setWxWork(EFunctionStatus wxWork) {
        this.wxWork = wxWork;
    }

    public EFunctionStatus getOther() {
        return other;
    }

    public void setOther(EFunctionStatus other) {
        this.other = other;
    }

    public EFunctionStatus getTikTok() {
        return tikTok;
    }

    public void setTikTok(EFunctionStatus tikTok) {
        this.tikTok = tikTok;
    }

    public EFunctionStatus getTelegram() {
        return telegram;
    }

    public void setTelegram(EFunctionStatus telegram) {
        this.telegram = telegram;
    }

    /**
     * The getter keeps the field's underscore, so code that finds accessors by their names sees
     * connected2_me as it is written here.
     */
    public EFunctionStatus getConnected2_me() {
        return connected2_me;
    }

    public void setConnected2_me(EFunctionStatus connected2_me) {
        this.connected2_me = connected2_me;
    }

    public EFunctionStatus getKakaoTalk() {
        return kakaoTalk;
    }

    public void setKakaoTalk(EFunctionStatus kakaoTalk) {
        this.kakaoTalk = kakaoTalk;
    }

    public EFunctionStatus getShieldPolice() {
        return shieldPolice;
    }

    public void setShieldPolice(EFunctionStatus shieldPolice) {
        this.shieldPolice = shieldPolice;
    }

    public EFunctionStatus getMessenger() {
        return messenger;
    }

    public void setMessenger(EFunctionStatus messenger) {
        this.messenger = messenger;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order as name=value, each joined by a comma. A field
        // added to the class must also be added here, or it will not appear in the output.
        return "FunctionSocailMsgData{"
                + "phone=" + phone
                + ", msg=" + msg
                + ", wechat=" + wechat
                + ", qq=" + qq
                + ", sina=" + sina
                + ", facebook=" + facebook
                + ", twitter=" + twitter
                + ", flickr=" + flickr
                + ", linkin=" + linkin
                + ", whats=" + whats
                + ", line=" + line
                + ", instagram=" + instagram
                + ", snapchat=" + snapchat
                + ", skype=" + skype
                + ", gmail=" + gmail
                + ", dingding=" + dingding
                + ", wxWork=" + wxWork
                + ", other=" + other
                + ", tikTok=" + tikTok
                + ", telegram=" + telegram
                + ", connected2_me=" + connected2_me
                + ", kakaoTalk=" + kakaoTalk
                + ", shieldPolice=" + shieldPolice
                + ", messenger=" + messenger
                + "}";
    }
}
