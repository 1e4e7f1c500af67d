/*
 * Shows a non-cancellable dialog with a QR code and a countdown, which closes when the code is
 * scanned, when the countdown runs out or when the close text is tapped. alert() replaces any
 * earlier dialog and keeps the new one in a static field. The constructor starts a Runnable on the
 * main-thread Handler that runs once a second: it fetches a new QR address every second tick,
 * starts a scan check, updates the countdown and dismisses at zero. dismiss() stops that loop
 * through isScan, may delete the account, then clears the LocalState flag and notifies the
 * listener.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.log.PointManager;
import com.galmenix.android.sdk.module.account.HHAccount;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.video.comment.HHBaseCenterDialog;
import com.galmenix.android.sdk.module.video.widget.chat.qr.TVQrResultData;
import com.galmenix.android.sdk.module.video.widget.chat.qr.TVQrRetDC;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.orhanobut.logger.Logger;

/**
 * TV挂断界面弹窗
 */
public class TVFinishDialog  extends HHBaseCenterDialog implements HHDataControllerListener {
    /** The dialog alert showed last, which closeDialog() closes. */
    public static TVFinishDialog dialog;
    private ImageView ivQr;
    private TextView tvCountDown;
    /**
     * Seconds left in the countdown, lowered by one on each tick; setting it to 0 makes the next
     * tick close the dialog.
     */
    private int showTime = 120;
    private LinearLayout container;
    private TextView tvClose;
    private QRDialogListener listener;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds between ticks of getQr.
     */
    private Long mLooperTime = 1000L;
    private TVQrRetDC mDC = null;
    /**
     * Once true, getQr stops reposting itself and late scan successes are ignored; dismiss() sets
     * it, so it also guards against a second dismiss from a scan result.
     */
    private boolean isScan = false;

    public static TVFinishDialog alert(Context context,
                                       QRDialogListener listener) {
        // An earlier dialog is only dismissed if it is showing and has an owner activity;
        // otherwise the static field is simply overwritten below.
        closeDialog();
        TVFinishDialog created = null;
        try {
            dialog = created = new TVFinishDialog(context);
            dialog.setListener(listener);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            Logger.e("RealNameDialog error:" + e.getMessage());
            // The constructor has already posted the polling loop, so a failed show() must still
            // stop it or it would keep running for a dialog nobody sees.
            if (created != null) {
                created.isScan = true;
                created.mHandler.removeCallbacks(created.getQr);
            }
            return null;
        }
    }

    public static void closeDialog() {
        try {
            if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    public TVFinishDialog(Context context) {
        super(context);
        this.setContentView(R.layout.hh_sdk_tv_finish_dialog_layout);
        mDC = new TVQrRetDC(getContext());
        // Posting to the Handler delays the first tick until the current main-thread message ends,
        // so show() in alert() runs before it.
        startLoop();
    }

    @Override
    protected boolean canTouchDismiss() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通知刷新界面的handler
        LocalState.getInstance().setIsTVQrShow(true);
    }

    private Runnable getQr = new Runnable() {
        @Override
        public void run() {
            if (null != mDC) {
                //由于需要每秒展示时间变化以及检查是否扫码，因此这里一秒钟走一次，但是每两秒获取一次二维码地址
                if (showTime % 2 == 0){
                    //这里处理的是getQr的逻辑，只需要去获取一下地址即可
                    mDC.getQr(TVFinishDialog.this::onResult);
                }
                //这里处理的是展示界面，只需要每隔一秒来一次即可
                checkIsScan();
                notifyUI();
                //判断是否需要立即关闭
                isFinishNow();
                // Decremented after isFinishNow(), so the countdown text shows 120 down to 1 and
                // the tick that reads 0 closes the dialog.
                showTime--;
                //如果SDK中返回是已经处理过删除账号，则直接不需要再轮询
                if (!isScan) mHandler.postDelayed(this, mLooperTime);
            }
        }
    };

    /**
     * 检查TV是否已扫码，如果已扫码，则关闭界面
     */
    private void checkIsScan(){
        // A new controller is created on each tick, so several scan checks can be in flight; only
        // a success that arrives before the dialog has been dismissed calls dismiss().
        TVQrRetDC tvQrRetDC = new TVQrRetDC(getContext());
        tvQrRetDC.checkScan(new HHDataControllerListener() {
            @Override
            public void onResult(boolean isSuccess, String errMessage) {
                //如果校验成功，则需要关闭界面
                if (isSuccess && !isScan) {
                    // Logs the scan success with the cached user token before closing; a success
                    // does not delete the account because showTime is still above zero.
                    PointManager.addCommonAction(getContext(), "TVDelAccountScanSuccess", Maps.of("account", Caches.getUserToken(getContext())));
                    TVFinishDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * 检查是否需要立即关闭界面了
     */
    private void isFinishNow(){
        if (showTime <= 0){
            // dismiss() sets isScan back to true straight away, so this value does not survive the
            // call.
            isScan = false;
            TVFinishDialog.this.dismiss();
        }
    }

    /**
     * 界面刷新
     */
    private void notifyUI(){
        // Runs on each tick with the current showTime before it is decremented.
        if (tvClose != null) tvClose.setText(String.format(getContext().getString(R.string.hh_tv_qr_countdown), showTime));
    }

    /**
     * 启动轮询获取二维码信息,判断是否扫码
     * 第一次直接走
     */
    private void startLoop(){
        mHandler.post(getQr);
    }

    @Override
    protected void initUI() {
        ivQr = this.findViewById(R.id.hh_iv_tv_qr);
        tvCountDown = this.findViewById(R.id.hh_tv_tv_qr_countdown);
        container = this.findViewById(R.id.hh_layout_container);
        tvClose = this.findViewById(R.id.hh_tv_qr_close);
        initClicListener();

        autoSize();
    }

    @Override
    public void onResult(boolean isSuccess, String errMessage) {
        // Results that arrive after the dialog has been closed are dropped so no image is loaded
        // into a dismissed dialog.
        if (isSuccess && isShowing())parseQRData(mDC.mData);
    }

    private void initClicListener() {
        if (tvClose != null) tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将showTime时间调整为0，既可以做到立即关闭
                showTime = 0;
            }
        });
    }

    //根据屏幕尺寸调整二维码大小与边距
    private void autoSize(){
        // A third of each screen dimension; for 1920x1080 this gives 640 and 360, so the QR
        // becomes 360x360, the side margins 96, the top margin 43 and the bottom margin 46.
        int screenWidth = HHDisplayHelper.getScreenWidth(getContext())/3;
        int screenHeight = HHDisplayHelper.getScreenHeight(getContext())/3;
        //左右间距
        int containerSpace = (int) (screenWidth*0.15);
        LinearLayout.LayoutParams qrParams = (LinearLayout.LayoutParams) ivQr.getLayoutParams();
        LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();

        //二维码长宽一致
        qrParams.height = Math.min(screenWidth,screenHeight);
        qrParams.width = Math.min(screenWidth,screenHeight);


        containerParams.leftMargin = containerSpace;
        containerParams.rightMargin = containerSpace;
        //设置上下间距
        containerParams.topMargin = (int) (0.12*screenHeight);
        containerParams.bottomMargin = (int) (0.13*screenHeight);
    }

    private void parseQRData(TVQrResultData ret){
        if (ret == null) return;
        if (ret.qrCode == null || ivQr == null) return;
        try {
            // The current drawable is kept as placeholder so the old code stays on screen while
            // the refreshed one loads.
            RequestBuilder<Drawable> requestBuilder = Glide.with(HHConfig.glideContext == null?getContext():HHConfig.glideContext).load(ret.qrCode)
                    .placeholder(ivQr.getDrawable());
            //不使用磁盘缓存
            requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            // dontAnimate() skips the transition so the image does not flash on each refresh.
            requestBuilder.dontAnimate().into(ivQr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setListener(QRDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Set first so that a scan result or tick arriving during the steps below neither reposts
        // the loop nor dismisses again.
        isScan = true;
        mHandler.removeCallbacks(getQr);
        //首先进行注销业务判断
        delAccount();
        closed();
    }

    private void closed() {
        super.dismiss();
        //先通知刷新界面的地方，本次交互已经结束
        LocalState.getInstance().setIsTVQrShow(false);
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }

    /**
     * 判断是否需要立即注销
     */
    private void delAccount(){
        //只有在需要注销功能开关打开，并且是倒计时结束关闭时，才需要注销
        if (showTime <= 0 && HHConfig.tvUnRegister) HHAccount.delAccount(getContext());
    }

    public interface QRDialogListener {
        void onDialogDismiss();
    }
}
