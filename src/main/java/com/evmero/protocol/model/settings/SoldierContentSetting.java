/*
 * Holds one text message for the watch; the content is set once in the constructor and only read
 * back after.
 */
package com.evmero.protocol.model.settings;

/**
 * A "soldier" message pushed to the watch: text only, sent whole.
 */
public class SoldierContentSetting {
    private final String content;

    public SoldierContentSetting(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
