/*
 * Wraps the real-name form with a yellow notice line and a red error line. bindInfo chooses
 * whether the phone row shows, from the prefill data and the cached user, then clears the inner
 * fields and forwards the data. canSubmit reads the form, fills a blank phone from the cache, runs
 * its checks in a fixed order and shows the first failure in red. A passing check clears the red
 * line.
 */
package com.galmenix.android.sdk.module.realname.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.user.UserExtension;
import com.galmenix.android.sdk.module.drug.rx.IdCardUtils;
import com.galmenix.android.sdk.module.drug.rx.RealName;
import com.galmenix.android.sdk.module.realname.data.RealNamePreData;

public class RealNameContainerView extends FrameLayout {
    private TextView yellowTip;
    private TextView redTip;
    private RealNameView realNameView;

    public RealNameContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.hh_sdk_real_name_view_container_new_layout, this);
        yellowTip = findViewById(R.id.tv_hh_yellow_bg_tip);
        redTip = findViewById(R.id.tv_hh_red_tip);
        realNameView = findViewById(R.id.hh_real_name_view);
    }

    public void showYellowTip(String tip) {
        // A null or empty tip hides the line, so passing null is how callers clear it.
        yellowTip.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        yellowTip.setText(tip);
    }

    public void showRedTip(String tip) {
        redTip.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
        redTip.setText(tip);
    }

    /**
     * Goes through getRealName, so a blank phone is already replaced by the cached one before the
     * checks run.
     */
    public boolean canSubmit() {
        RealName data = getRealName();
        return canSubmit(data);
    }

    /**
     * Order is name, ID number, phone present, ID checksum, phone length; only the first failure
     * is shown. Both phone checks apply only while the phone row is visible.
     */
    public boolean canSubmit(RealName realName) {
        if (TextUtils.isEmpty(realName.name)) {
            showRedTip(getContext().getString(R.string.hp_real_name_name_tips));
            return false;
        }
        if (TextUtils.isEmpty(realName.idCard)) {
            showRedTip(getContext().getString(R.string.hp_real_name_id_card_empty_tips));
            return false;
        }
        if (realNameView.phoneLayoutIsShow() && TextUtils.isEmpty(realName.phoneNum)) {
            showRedTip(getContext().getString(R.string.hp_real_name_phone_empty_tips));
            return false;
        }
        // Only cards typed "ID_CARD" get the checksum check; RealNameView always sets that type.
        if (TextUtils.equals(realName.cardType, "ID_CARD")) {
            if (!IdCardUtils.checkIdCardNum(realName.idCard)) {
                showRedTip(getContext().getString(R.string.hp_id_card_active_error));
                return false;
            }
        }
        // The empty case was caught above, so in practice this fires on length; e.g. "12345" has 5
        // characters, is under 6, and shows the phone error tip.
        if (realNameView.phoneLayoutIsShow() && (TextUtils.isEmpty(realName.phoneNum)
                || realName.phoneNum.length() < 6)) {
            showRedTip(getContext().getString(R.string.hp_real_name_phone_error_tips));
            return false;
        }
        // Clears any red tip left by an earlier failed attempt.
        sendUI();
        return true;
    }

    public void sendUI() {
        showRedTip(null);
    }

    public RealName getRealName() {
        RealName realName = realNameView.getRealName();
        // Writes into the object the inner view returns and keeps, so the cached phone stays in it
        // for later calls.
        if (TextUtils.isEmpty(realName.phoneNum)) {
            realName.phoneNum = Caches.getPhone(getContext());
        }
        return realName;
    }

    public void hidePhoneLayout(boolean hide) {
        realNameView.hidePhoneLayout(hide);
    }

    public void bindInfo(RealNamePreData data) {
        UserExtension user = Caches.getUserInfo(getContext());
        // The phone row is shown only when neither the prefill data nor the cached user has a
        // phone; a null user counts as having none.
        if (TextUtils.isEmpty(data.phoneNum) && (user == null || TextUtils.isEmpty(user.phoneNum))) {
            hidePhoneLayout(false);
        } else {
            hidePhoneLayout(true);
        }
        realNameView.clear();
        // A name equal to the default-name string is blanked, so the name field is left empty
        // instead of holding that default text.
        if (TextUtils.equals(getResources().getString(R.string.hh_real_name_default_name), data.name))
            data.setName("");
        realNameView.bindInfo(data);
    }

    public void release() {
        realNameView.release();
    }
}
