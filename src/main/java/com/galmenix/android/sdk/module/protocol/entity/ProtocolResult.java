/*
 * Public string fields only, with no logic of their own.
 */
package com.galmenix.android.sdk.module.protocol.entity;

/** The agreement update: its version, the text to confirm and the names of the two documents in it. */
public class ProtocolResult {
    public String version;
    public String updateContent;
    public String userDoc;
    public String privateDoc;
}
