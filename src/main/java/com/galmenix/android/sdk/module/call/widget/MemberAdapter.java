/*
 * Binds member entities to list rows, showing each entry's text and colouring it by item type. All
 * three registered types use the same row layout, so the type only changes the name colour: 1001
 * is blue, while 1000 and 1002 are dark.
 */
package com.galmenix.android.sdk.module.call.widget;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.call.data.entity.MemberAdapterEntity;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.galmenix.android.sdk.uikit.adapter.BaseViewHolder;

import java.util.List;

public class MemberAdapter extends BaseAdapter<MemberAdapterEntity> {
    public MemberAdapter(List<MemberAdapterEntity> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberAdapterEntity info) {
        holder.setText(R.id.name, info.getShowText());
        // Any type other than these three keeps whatever text colour the row already has.
        if(info.getItemType() == 1001 ){
            holder.setTextColor(R.id.name, R.color.hp_sdk_blue);
        } else if(info.getItemType() == 1000){
            holder.setTextColor(R.id.name, R.color.hp_black_33);
        } else if(info.getItemType() == 1002){
            holder.setTextColor(R.id.name, R.color.hp_black_33);
        }
    }

    @Override
    protected void initLayouts() {
        // Each type is registered to one shared layout.
        addItemType(1000, R.layout.hh_call_member_item_layout);
        addItemType(1001, R.layout.hh_call_member_item_layout);
        addItemType(1002, R.layout.hh_call_member_item_layout);
    }
}
