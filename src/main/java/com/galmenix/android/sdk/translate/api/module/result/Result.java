/*
 * Carries the Base64 text of the reply result, which TranslateApi decodes into JSON.
 */
package com.galmenix.android.sdk.translate.api.module.result;

import java.io.Serializable;

public class Result implements Serializable {

    public String text;
}
