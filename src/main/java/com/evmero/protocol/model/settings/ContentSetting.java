/*
 * Base for every notification pushed to the watch. Subclasses either fix the message kind or pass
 * it on, and add their own text fields.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * A message to push to the watch. The handler fills in the watch's limits from its function table:
 * allLength, the most frames a message may take, and contactLength, the bytes of the sender field
 * (0 when the watch takes the sender with its own length).
 */
public class ContentSetting {
    /**
     * Final, so a message's kind never changes after construction.
     */
    private final ESocailMsg eSocailMsg;
    /**
     * Stays 0 until setAllLength is called, so read it only after the handler has filled it in.
     */
    private int allLength;
    private int contactLength;

    public ContentSetting(ESocailMsg eSocailMsg) {
        this.eSocailMsg = eSocailMsg;
    }

    public ESocailMsg geteSocailMsg() {
        return eSocailMsg;
    }

    public int getAllLength() {
        return allLength;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public int getContactLength() {
        return contactLength;
    }

    public void setContactLength(int contactLength) {
        this.contactLength = contactLength;
    }
}
