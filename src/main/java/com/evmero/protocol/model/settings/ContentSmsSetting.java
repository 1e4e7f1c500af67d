/*
 * Describes a text-message notice whose kind is fixed to SMS. It keeps both the name and the
 * number, and leaves the choice of which one to show as sender to the code that encodes it.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * A text message: its sender (contact name, or the number when the name is empty) and its text.
 */
public class ContentSmsSetting extends ContentSetting {
    private final String contactName;
    private final String phoneNumber;
    private final String content;

    public ContentSmsSetting(String contactName, String phoneNumber, String content) {
        super(ESocailMsg.SMS);
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.content = content;
    }

    public String getContactName() {
        return contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getContent() {
        return content;
    }
}
