/*
 * Adapter for the translation history list: each TranslateHisItem is bound into the
 * translate_his_item layout, with its translated text always shown and its source text shown only
 * while the global HHConfig.showTranslateRaw flag is on.
 */
package com.galmenix.android.sdk.module.video.widget.chat.translate;

import android.view.View;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.galmenix.android.sdk.uikit.adapter.BaseViewHolder;

import java.util.List;

public class TranslateHisAdapter extends BaseAdapter<TranslateHisItem> {
    public TranslateHisAdapter(List<TranslateHisItem> list){
        super(list);
    }

    @Override
    protected void convert(BaseViewHolder holder, TranslateHisItem item) {
        // The flag is read on every bind, so after it changes, rows already on screen update only
        // when they are rebound.
        holder.getView(R.id.tv_str).setVisibility(HHConfig.showTranslateRaw ? View.VISIBLE :View.GONE);
        holder.setText(R.id.tv_str, item.getStr());
        holder.setText(R.id.tv_result, item.getTranslateResult());
    }

    @Override
    protected void initLayouts() {
        // This registers a single view type, 0, which must match the value
        // TranslateHisItem.getItemType returns.
        addItemType(0, R.layout.translate_his_item);
    }
}
