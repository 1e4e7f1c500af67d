/*
 * The top-level shape Gson parses the reply into; TranslateApi reads only payload.result.text.
 */
package com.galmenix.android.sdk.translate.api.module.result;

import java.io.Serializable;

public class TranslateResult implements Serializable {
    public Payload payload;
}
