/*
 * One row of the settings list: a type code that picks the adapter layout, plus an optional
 * setting kind that picks the row's label and icon, and a subtitle set by the screen. A null kind
 * gives an empty label and the medic icon.
 */
package com.galmenix.android.sdk.module.setting;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.adapter.AdapterEntity;

public class ItemEntity implements AdapterEntity {
    /**
     * These codes are the view types SettingAdapter registers layouts for; rows of type SECTION
     * get no data bound.
     */
    final static int READ = 100;
    final static int ARROW = 101;
    final static int SECTION = 102;
    private int mType;
    private SettingType mSetting;
    private String mSubTitle;

    ItemEntity(int type, SettingType setting) {
        this.mType = type;
        this.mSetting = setting;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    /**
     * In SettingAct only the VIP row gets a subtitle, so the others keep null.
     */
    void setSubTitle(String msg) {
        this.mSubTitle = msg;
    }

    String getSubTitle() {
        return mSubTitle;
    }

    /**
     * Returns a fixed label per setting kind; a null kind or an unlisted one, such as SECTION,
     * gives an empty string.
     */
    String getName() {
        if (mSetting == null)
            return "";
        switch (mSetting) {
            case VIP:
                return "会员有效期";
            case CODE:
                return "激活码激活";
            case ORDER:
                return "我的订单";
            case ADDRESS:
                return "地址管理";
            case MEDIC:
                return "档案库";
            case BUY_VIP:
                return "购买视频医生会员";
        }
        return "";
    }

    /**
     * Falls back to the medic icon for a null kind or an unlisted one, such as SECTION.
     */
    int getIconId() {
        if (mSetting == null)
            return R.drawable.hh_setting_icon_medic;
        switch (mSetting) {
            case VIP:
                return R.drawable.hh_setting_icon_vip;
            case CODE:
                return R.drawable.hh_setting_icon_code;
            case ORDER:
                return R.drawable.hh_setting_icon_order;
            case ADDRESS:
                return R.drawable.hh_setting_icon_address;
            case MEDIC:
                return R.drawable.hh_setting_icon_medic;
            case BUY_VIP:
                return R.drawable.hh_setting_icon_buy_vip;
        }
        return R.drawable.hh_setting_icon_medic;
    }
}
