/*
 * Form with a summary label and inputs for name, ID number and phone. bindInfo writes a summary of
 * the person and prefills the name and phone. getRealName copies the current inputs into one
 * RealName kept across calls, so a phone set by bindInfo survives while the phone input is hidden.
 */
package com.galmenix.android.sdk.module.realname.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.drug.rx.RealName;
import com.galmenix.android.sdk.module.realname.RealNameHelper;
import com.galmenix.android.sdk.module.realname.data.RealNamePreData;
import com.galmenix.android.sdk.uikit.widget.HHClearEditText;

public class RealNameView extends FrameLayout {
    private TextView tvName;
    private HHClearEditText etRealName;
    private HHClearEditText etIdCard;
    private HHClearEditText etPhone;
    private LinearLayout layoutPhone;

    /**
     * Null until bindInfo sees a phone or getRealName first runs; after that each getRealName
     * returns this same instance.
     */
    private RealName realNameData = null;

    public RealNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.hh_sdk_real_name_view_new_layout, this);
        tvName = findViewById(R.id.tv_hh_name);
        etRealName = findViewById(R.id.et_hh_real_name);
        etIdCard = findViewById(R.id.et_hh_card_no);
        etPhone = findViewById(R.id.et_hh_phone);
        layoutPhone = findViewById(R.id.layout_hh_phone);
    }

    /**
     * Empties the label and inputs but leaves realNameData alone, so a phone from an earlier
     * bindInfo remains.
     */
    public void clear() {
        if (tvName != null) {
            tvName.setText("");
        }
        if (etRealName != null) {
            etRealName.setText("");
        }
        if (etIdCard != null) {
            etIdCard.setText("");
        }
        if (etPhone != null) {
            etPhone.setText("");
        }
    }

    public void hidePhoneLayout(boolean hide) {
        // true hides the row and false shows it.
        layoutPhone.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public boolean phoneLayoutIsShow() {
        return layoutPhone.getVisibility() == View.VISIBLE;
    }

    public void bindInfo(RealNamePreData data) {
        if (data == null) {
            return;
        }
        if (tvName != null) {
            StringBuilder builder = new StringBuilder();
            // Each piece goes through getNotNullStr first, so null fields do not reach the
            // builder.
            RealNameHelper.appendInfo(builder, RealNameHelper.getNotNullStr(getContext(), data.name));
            RealNameHelper.appendInfo(builder, RealNameHelper.getNotNullStr(getContext(), data.sex));
            RealNameHelper.appendInfo(builder, RealNameHelper.getNotNullStr(getContext(), data.age));
            // Reads the account flag from the cached user, not from data.isAccount; the relation
            // suffix is added only when that flag is false.
            boolean self = Caches.getUserInfo(getContext()).isAccount;
            if (!self) {
                builder.append(" (" + RealNameHelper.getRelation(getContext(), data.relation, data.pid) + ")");
            }
            tvName.setText(builder);
        }
        // Tests the input's own visibility, while hidePhoneLayout changes only the surrounding
        // row.
        if (etPhone != null && !TextUtils.isEmpty(data.phoneNum) && etPhone.getVisibility() == View.VISIBLE) {
            etPhone.setText(data.phoneNum);
        }
        if (etRealName != null && !TextUtils.isEmpty(data.name)) {
            etRealName.setText(data.name);
        }

        // Replaces any earlier realNameData with a new object holding only this phone.
        if (!TextUtils.isEmpty(data.phoneNum)) {
            realNameData = new RealName();
            realNameData.phoneNum = data.phoneNum;
        }
    }

    public RealName getRealName() {
        if (realNameData == null) {
            realNameData = new RealName();
        }
        // Name and ID number are overwritten from the inputs on every call.
        if (etRealName != null && etRealName.getText() != null) {
            realNameData.name = etRealName.getText().toString();
        }
        if (etIdCard != null && etIdCard.getText() != null) {
            realNameData.idCard = etIdCard.getText().toString();
        }
        //有手机布局并且显示才取
        if (etPhone != null && etPhone.getVisibility() == VISIBLE && etPhone.getText() != null) {
            realNameData.phoneNum = etPhone.getText().toString();
        }
        // The type is fixed here, so the container's ID checksum check runs on every entry from
        // this form.
        realNameData.cardType = "ID_CARD";
        return realNameData;
    }

    public void release() {
    }
}
