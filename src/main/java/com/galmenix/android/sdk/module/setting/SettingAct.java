/*
 * Settings screen whose rows are chosen from config flags, the fetched user info and a fetched
 * remote config. Each rebuild refills mTypes in step with the rows, so that a clicked position
 * maps back to a setting kind. onResume requests user info every time and the remote config until
 * one is held, and each reply rebuilds the adapter. Clicks open a browser page or the activation
 * screen for the chosen kind.
 */
package com.galmenix.android.sdk.module.setting;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.account.UserInfoConfig;
import com.galmenix.android.sdk.module.medical.OrderUrls;
import com.galmenix.android.sdk.module.remoteConfig.RemoteConfig;
import com.galmenix.android.sdk.module.remoteConfig.SdkServiceConfig;
import com.galmenix.android.sdk.uikit.HHActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingAct extends HHActivity {

    private RecyclerView mRecyclerView;
    private HHUserPro mUserInfo;
    /**
     * Runs parallel to the adapter's rows: index i holds the kind of row i, SECTION rows included,
     * so positions passed to doItemClick line up.
     */
    private final List<SettingType> mTypes = new ArrayList<>();
    /**
     * Null until the first config reply arrives; while it is null the order and address rows are
     * left out.
     */
    private RemoteConfig mConfig;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_hh_setting_layout;
    }

    @Override
    protected void doOnCreate(Bundle saved) {
        initActionBar(findViewById(R.id.toolbar));
        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bindAdapter();
    }

    /**
     * Builds a fresh adapter on every call rather than updating the old one, so the rows always
     * reflect the current mUserInfo and mConfig; it does nothing while the recycler view is unset.
     */
    private void bindAdapter() {
        if (mRecyclerView != null) {
            SettingAdapter adapter = new SettingAdapter(getList());
            adapter.addOnItemClickListener((adapter1, view, position) -> doItemClick(position));
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * mTypes is cleared and refilled here, so it stays in step with the returned list. Example:
     * with only enableVipInfo set, no buy option and no config, the rows are VIP then SECTION, and
     * mTypes becomes [VIP, SECTION].
     */
    private List<ItemEntity> getList() {
        List<ItemEntity> list = new ArrayList<>();
        mTypes.clear();
        if (HHConfig.enableVipInfo) {
            ItemEntity vip = new ItemEntity(ItemEntity.READ, SettingType.VIP);
            // The subtitle is the product status description when a product is known, otherwise a
            // fixed text meaning no membership.
            if (mUserInfo != null && mUserInfo.product != null) {
                vip.setSubTitle(mUserInfo.product.productStatusDescn);
            } else {
                vip.setSubTitle("没有开通会员");
            }
            list.add(vip);
            mTypes.add(SettingType.VIP);
            // The buy row needs both a non-null mMessageOptions and enableBuyService.
            if (HHConfig.mMessageOptions != null && HHConfig.mMessageOptions.enableBuyService) {
                list.add(new ItemEntity(ItemEntity.ARROW, SettingType.BUY_VIP));
                mTypes.add(SettingType.BUY_VIP);
            }
        }
        if (HHConfig.enableMedical) {
            list.add(new ItemEntity(ItemEntity.SECTION, SettingType.SECTION));
            mTypes.add(SettingType.SECTION);
            list.add(new ItemEntity(ItemEntity.ARROW, SettingType.MEDIC));
            mTypes.add(SettingType.MEDIC);
        }


        // This section row is added unconditionally, so the list always has at least one row.
        list.add(new ItemEntity(ItemEntity.SECTION, SettingType.SECTION));
        mTypes.add(SettingType.SECTION);
        if (HHConfig.enableActivate) {
            list.add(new ItemEntity(ItemEntity.ARROW, SettingType.CODE));
            mTypes.add(SettingType.CODE);
        }
        if (mConfig != null && mConfig.isBuyDrug) {
            list.add(new ItemEntity(ItemEntity.ARROW, SettingType.ORDER));
            mTypes.add(SettingType.ORDER);
            list.add(new ItemEntity(ItemEntity.ARROW, SettingType.ADDRESS));
            mTypes.add(SettingType.ADDRESS);
        }
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
        getSdkConfig();
    }

    private void updateUserInfo() {
        // On a reply the user is stored and the list rebuilt, which refreshes the VIP subtitle.
        HHNetFetch.request(this, new UserInfoConfig(), (HHUserPro userPro) -> {
            mUserInfo = userPro;
            updateList();
        }, null);
    }

    private void updateList() {
        bindAdapter();
    }

    private void getSdkConfig() {
        // Once a config has arrived, later resumes reuse it for the life of this activity.
        if (mConfig != null) return;
        HHNetFetch.request(this, new SdkServiceConfig(), (RemoteConfig sdkConfig) -> {
            mConfig = sdkConfig;
            updateList();
        }, null);
    }

    private void doItemClick(int position) {
        // Ignores positions that have no mapped kind.
        if (position >= mTypes.size())
            return;
        SettingType type = mTypes.get(position);
        switch (type) {
            // VIP rows take no action, and SECTION has no case, so clicks on either do nothing.
            case VIP:
                break;
            case ADDRESS:
                // The address and order pages get the cached user token in their URLs.
                SDKRoute.browser(this, "地址管理", OrderUrls.getAddressList(Caches.getUserToken(this)));
                break;
            case ORDER:
                SDKRoute.browser(this, "我的订单", OrderUrls.getOrderList(Caches.getUserToken(this)));
                break;
            case MEDIC:
                SDKRoute.browser(this, "档案库", OrderUrls.medicUrl(this));
                break;
            case CODE:
                // Only CODE opens a screen other than the browser.
                SDKRoute.activate(this);
                break;
            case BUY_VIP:
                SDKRoute.browser(this, OrderUrls.getBuyVipUrl(this));
                break;
        }
    }
}
