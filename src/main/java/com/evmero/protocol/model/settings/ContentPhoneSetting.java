/*
 * Describes an incoming-call notice whose kind is always PHONE, fixed in the constructor through
 * super, so only the name and number vary.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * An incoming call: the caller's contact name and number.
 */
public class ContentPhoneSetting extends ContentSetting {
    /**
     * Either value may be null or empty; nothing here checks them.
     */
    private final String contactName;
    private final String phoneNumber;

    public ContentPhoneSetting(String contactName, String phoneNumber) {
        super(ESocailMsg.PHONE);
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
