/*
 * Controller overlay for TV video chat: a remote setting picks the layout with the QR on the right
 * or the default one, then the base setup runs on it. The QR image size comes from the configured
 * tvPhotoQrSize or a share of the smaller screen side, text sizes are enlarged for TV, and a
 * configured slogan and company-logo watermark are shown. showQrCode() and hideExpertCallWidgets()
 * switch the QR widgets on and off later.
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
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.common.HHScreenUtil;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.orhanobut.logger.Logger;

public class TvControllerView extends ChatControllerView {
    TextView mSloganTip;
    ImageView mQrImgView;
    private LinearLayout layoutButtons;
    private ImageView mWaterMarkImage;

    public TvControllerView(Context context, OnControllerInfoCallback provider) {
        super(context, provider);
        initUI();
    }

    @Override
    protected void initUI() {
        // Falls back to the default layout when remote data or its TV config is absent.
        boolean useImageQrRight = RemoteData.getRemoteData() != null && RemoteData.getRemoteData().tvConfig() != null?RemoteData.getRemoteData().tvConfig().isImageQrRight():false;
        inflate(getContext(), useImageQrRight?R.layout.hh_chat_tv_controller_qr_right_layout:R.layout.hh_chat_tv_controller_layout, this);
        super.initUI();
        findViewById(R.id.hh_tv_showJob).setOnClickListener(view -> showJobInfo());
        mQrImgView = findViewById(R.id.iv_qr);
        mSloganTip = findViewById(R.id.watermark);
        mWaterMarkImage = findViewById(R.id.hh_watermark_image);
        layoutButtons = findViewById(R.id.photos_layout);
        refreshLayoutParams();
        refreshTextSize();
        showSloganTip();
        // The watermark needs both the switch and a non-empty cached logo URL; showWaterMark()
        // returns early on an empty one.
        if (HHConfig.enableTvSlogan){
            showWaterMark(Caches.getCompanyLogo(this.getContext()));
        }
    }

    public void showQrCode(String url) {
        try {
            // Makes both views visible even if refreshLayoutParams() hid the tip for a zero size.
            this.findViewById(R.id.iv_qr).setVisibility(VISIBLE);
            this.findViewById(R.id.tv_qr_tip).setVisibility(VISIBLE);
            Glide.with(getContext()).asBitmap().load(url)
                    .apply(new RequestOptions().centerInside())
                    .into(mQrImgView);
        }catch (Exception e){
            Logger.e("showQrCode error:"+e.getMessage());
        }
    }

    private void showJobInfo() {
        mCertificateUrl = mInfoProvider.getCertificateUrl();
        showCertificate();
    }

    private void refreshLayoutParams() {
        // Scales with the smaller screen side: 1080 gives 1080 * 90 / 540 = 180 px.
        int defaultQrSize = HHScreenUtil.getMinScreen(getContext()) * 90 / 540;
        // A negative tvPhotoQrSize selects the default size; zero or more is taken in dp, so 0
        // gives a 0 px image.
        int qrSize = HHConfig.tvPhotoQrSize >= 0 ? HHDisplayHelper.dp2px(getContext(), HHConfig.tvPhotoQrSize) : defaultQrSize;

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) mQrImgView.getLayoutParams();
        imgParams.height = qrSize;
        imgParams.width = qrSize;
        mQrImgView.setLayoutParams(imgParams);

        // With a zero size there is no image, so its tip text is hidden too.
        if (HHConfig.tvPhotoQrSize == 0 && findViewById(R.id.tv_qr_tip) != null){
            findViewById(R.id.tv_qr_tip).setVisibility(INVISIBLE);
        }
    }

    private void showSloganTip() {
        if (mSloganTip == null || TextUtils.isEmpty(HHConfig.tabletSlogan)) return;
        mSloganTip.setText(HHConfig.tabletSlogan);
    }

    private void showWaterMark(String url) {
        if (TextUtils.isEmpty(url)) return;
        try {
            if(this.mWaterMarkImage != null){
                this.mWaterMarkImage.setVisibility(VISIBLE);
                Glide.with(getContext()).asBitmap().load(url)
                        .apply(new RequestOptions().centerInside())
                        .into(this.mWaterMarkImage);
            }
        }catch (Exception e){
            Logger.e("showWaterMark  error:"+e.getMessage());
        }
    }

    public void hideExpertCallWidgets(){
        // Uses INVISIBLE so the hidden views keep their space in the layout.
        if(findViewById(R.id.hh_tv_showJob) != null){
            findViewById(R.id.hh_tv_showJob).setVisibility(View.INVISIBLE);
        }
        if(findViewById(R.id.tv_qr_tip) != null){
            findViewById(R.id.tv_qr_tip).setVisibility(View.INVISIBLE);
        }
        if(findViewById(R.id.iv_qr) != null){
            findViewById(R.id.iv_qr).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新部分字体大小显示
     */
    private void refreshTextSize(){
        // setTextSize(float) takes sp units; a missing view or a view that is not a TextView
        // raises an exception, which is logged, and the sizes after it are skipped.
        try{
            //刷新等待通话时间
            ((TextView)this.findViewById(R.id.time_label)).setTextSize(22);
            //刷新医生暂时不在中
            ((TextView)this.findViewById(R.id.hand_up)).setTextSize(22);
            //刷新查看资质
            ((TextView)this.findViewById(R.id.hh_tv_showJob)).setTextSize(18);
            ((TextView)this.findViewById(R.id.tv_qr_tip)).setTextSize(18);
        }catch (Exception e){
            Logger.e("refreshTextSize error:"+e.getMessage());
        }
    }
    @Override
    void switchControllerView(int mode) {

    }
}
