/*
 * Two public string fields with no logic; either stays null until assigned.
 */
package com.galmenix.android.sdk.module.realname.data;

/** The passport OCR answer: the name and number read from the image. */
public class OcrResult {
    public String name;
    public String idCard;
}
