/*
 * Grid adapter that shows each FuncItemInfo as a title and an icon, using one item layout
 * registered under FuncItemInfo.FUNC.
 */
package com.galmenix.android.sdk.module.home.right;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.galmenix.android.sdk.uikit.adapter.BaseViewHolder;

import java.util.List;

public final class FuncAdapter extends BaseAdapter<FuncItemInfo> {

    public FuncAdapter(List<FuncItemInfo> datas) {
        super(datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuncItemInfo entity) {
        helper.setText(R.id.hh_sdk_title,entity.mTitle);
        ImageView iconView = helper.getView(R.id.hh_sdk_icon);
        // An empty icon url skips loading; otherwise Glide loads it through the view's own context
        // with no fade animation.
        if(!TextUtils.isEmpty(entity.mIcon)){
            if(iconView != null){
                Glide.with(iconView.getContext())
                        .load(entity.mIcon)
                        .apply(new RequestOptions().dontAnimate())
                        .into(iconView);
            }
        }
    }
    @Override
    protected void initLayouts() {
        addItemType(FuncItemInfo.FUNC, R.layout.hh_sdk_more_func_adapter_item_layout);
    }
}
