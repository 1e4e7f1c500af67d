/*
 * Describes a request to the passport OCR endpoint, giving its server path and the generic type
 * its JSON reply is parsed into.
 */
package com.galmenix.android.sdk.module.realname.data;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;

import java.lang.reflect.Type;
import java.util.HashMap;

public class OcrConfig  extends SDKNetConfig {

    public OcrConfig(HashMap<String, Object> params) {
        super(params, null);
    }

    @Override
    public String serverApiPath() {
        return "/ocr/passport";
    }

    @Override
    public Type parserJsonType() {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the parser
        // gets HHModel<OcrResult> rather than a raw type.
        return new TypeToken<HHModel<OcrResult>>(){}.getType();
    }
}
