/*
 * A plain data holder with one public string field, filled from a server reply.
 */
package com.galmenix.android.sdk.module.uploader;

/**
 * The server's upload QR code of an order: the URL it encodes.
 */
public class QrCode {
    public String codeUrl;
}
