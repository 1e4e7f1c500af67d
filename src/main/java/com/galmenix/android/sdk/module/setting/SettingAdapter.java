/*
 * Binds ItemEntity rows to one of three layouts chosen by their type code, filling name, icon and
 * subtitle for every row that is not a section.
 */
package com.galmenix.android.sdk.module.setting;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.galmenix.android.sdk.uikit.adapter.BaseViewHolder;

import java.util.List;

public final class SettingAdapter extends BaseAdapter<ItemEntity> {

    SettingAdapter(List<ItemEntity> data){
        super(data);
    }


    @Override
    protected void convert(BaseViewHolder baseHolder, ItemEntity data) {
        // Section rows have no label or icon of their own, since getName would be empty, so
        // nothing is bound to them.
        if (data.getItemType() == ItemEntity.SECTION)
            return;
        baseHolder.setText(R.id.item_name, data.getName());
        baseHolder.setImageIcon(R.id.item_icon, data.getIconId());
        // The subtitle is null for every row except VIP.
        baseHolder.setText(R.id.sub_title, data.getSubTitle());
    }

    @Override
    protected void initLayouts() {
        // Registers a layout for each type code ItemEntity defines: READ, ARROW and SECTION.
        addItemType(ItemEntity.READ, R.layout.hh_setting_item_read_layout);
        addItemType(ItemEntity.ARROW, R.layout.hh_setting_item_arrow_view);
        addItemType(ItemEntity.SECTION, R.layout.hh_list_section_layout);
    }
}
