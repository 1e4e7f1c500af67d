/*
 * Controller overlay for tablet video chat: it inflates its own layout before running the base
 * setup, sizes the QR block in dp, shows a configured slogan, opens the doctor's certificate from
 * the job button and can show a QR image or hide the expert-call widgets.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.uikit.widget.gesturesview.internal.UnitsUtils;

public class TabletControllerView extends ChatControllerView {
    TextView mSloganTip;
    ImageView mQrImgView;
    LinearLayout mPhotoLayout;

    public TabletControllerView(Context context, OnControllerInfoCallback provider) {
        super(context, provider);
        initUI();
    }

    @Override
    protected void initUI() {
        // The layout is inflated before super.initUI() and the lookups below, which need its
        // views.
        inflate(getContext(), R.layout.hh_chat_tablet_controller_layout, this);
        super.initUI();
        findViewById(R.id.showJob).setOnClickListener(view -> showJobInfo());
        mQrImgView = findViewById(R.id.iv_qr);
        mSloganTip = findViewById(R.id.watermark);
        mPhotoLayout = findViewById(R.id.photos_layout);
        refreshLayoutParams();
        showSloganTip();
    }

    public void showQrCode(String url) {
        findViewById(R.id.qr_layout).setVisibility(View.VISIBLE);
        try {
            // Any Glide failure is swallowed, leaving the block visible without an image.
            Glide.with(getContext()).asBitmap().load(url)
                    .apply(new RequestOptions().centerInside())
                    .into(mQrImgView);
        } catch (Exception e) {}
    }

    private void showJobInfo() {
        // Reads the certificate URL fresh from the info provider on each click before showing it.
        mCertificateUrl = mInfoProvider.getCertificateUrl();
        showCertificate();
    }

    private void refreshLayoutParams() {
        // With a density of 2, qrSize is 240 px, the block height 240 + 120 = 360 px and the top
        // margin 60 px.
        int qrSize = (int) UnitsUtils.toPixels(getContext(), 120);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.findViewById(R.id.qr_layout).getLayoutParams();
        // The pixel size is stored in weight and reused below as the base of the height.
        params.weight = qrSize;
        params.height = (int) (params.weight + UnitsUtils.toPixels(getContext(), 60));
        params.topMargin = (int) UnitsUtils.toPixels(getContext(), 30);
        this.findViewById(R.id.qr_layout).setLayoutParams(params);

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) mQrImgView.getLayoutParams();
        imgParams.height = qrSize;
        imgParams.width = qrSize;
        mQrImgView.setLayoutParams(imgParams);
    }

    private void showSloganTip() {
        // Leaves the layout's own text when no slogan is configured.
        if (mSloganTip == null || TextUtils.isEmpty(HHConfig.tabletSlogan)) return;
        mSloganTip.setText(HHConfig.tabletSlogan);
    }

    public void hideExpertCallWidgets(){
        if (findViewById(R.id.switch_layout) != null) {
            // INVISIBLE keeps the space these views take, so the rest of the layout does not
            // shift.
            findViewById(R.id.switch_layout).setVisibility(View.INVISIBLE);
        }
        if(findViewById(R.id.qr_layout) != null){
            findViewById(R.id.qr_layout).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    void switchControllerView(int mode) {

    }
}
