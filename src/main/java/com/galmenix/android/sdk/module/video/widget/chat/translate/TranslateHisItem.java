/*
 * Immutable row model for the translation history list, holding a source string and its
 * translation as given to the constructor.
 */
package com.galmenix.android.sdk.module.video.widget.chat.translate;

import com.galmenix.android.sdk.uikit.adapter.AdapterEntity;

public class TranslateHisItem implements AdapterEntity {
    private String str;
    private String translateResult;
    public TranslateHisItem(String str, String translateResult) {
        this.str = str;
        this.translateResult = translateResult;
    }

    public String getStr() {
        return str;
    }

    public String getTranslateResult() {
        return translateResult;
    }

    @Override
    public int getItemType() {
        // The value is fixed at 0, which matches the one layout type TranslateHisAdapter registers
        // in initLayouts.
        return 0;
    }
}
