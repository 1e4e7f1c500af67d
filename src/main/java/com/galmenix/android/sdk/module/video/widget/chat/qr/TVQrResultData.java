/*
 * A bare holder with a single public field and no behaviour.
 */
package com.galmenix.android.sdk.module.video.widget.chat.qr;

/** The TV's exit QR: the URL of its image. */
public class TVQrResultData {
    public String qrCode;
}
