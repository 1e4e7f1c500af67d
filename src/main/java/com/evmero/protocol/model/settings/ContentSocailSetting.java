/*
 * Describes an app notification whose kind the caller chooses. The constructor accepts any
 * ESocailMsg, including PHONE or SMS, without checking.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * A notification of a social app (or a G15 message): its title and its text.
 */
public class ContentSocailSetting extends ContentSetting {
    private final String title;
    private final String content;

    public ContentSocailSetting(ESocailMsg eSocailMsg, String title, String content) {
        super(eSocailMsg);
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
