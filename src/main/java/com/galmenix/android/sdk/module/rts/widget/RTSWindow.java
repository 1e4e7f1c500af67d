/*
 * A full-screen dialog that cannot be cancelled and mirrors a remote image session. It loads an
 * image into a CanvasImageView and applies remote rotate, move and zoom actions and doodle strokes
 * to it, and it shows a bottom control bar that hides itself after ten seconds. builder must be
 * called to inflate the views before loadImage, drawDoodle or doImageControl. Image info must be
 * set with loadImageParam or receiveNew, because strokes and actions are scaled against its
 * original size. Subclasses supply initRender to put a remote video view into mDoctorRender.
 */
package com.galmenix.android.sdk.module.rts.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.rts.doodle.Transaction;
import com.galmenix.android.sdk.module.rts.entity.RTSImageInfo;
import com.galmenix.android.sdk.module.rts.widget.action.ImageAction;
import com.galmenix.android.sdk.module.rts.widget.action.Zoom;
import com.galmenix.android.sdk.uikit.Handlers;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.galmenix.android.sdk.uikit.widget.HHLoadingView;
import com.galmenix.android.sdk.uikit.widget.gesturesview.internal.ZoomBounds;
import com.orhanobut.logger.Logger;

public abstract class RTSWindow extends Dialog {

    public interface OnRtsWindowListener {
        void onHangup();
    }

    private Context mContext;
    private CanvasImageView mRtsImageView;
    private RelativeLayout mStateLayout;
    private HHLoadingView mLoadingView;
    protected FrameLayout mDoctorRender;
    private TextView mStateTextView;
    private View mBottomView;
    private OnRtsWindowListener mListener;
    private Handler mHandler;
    private String mCommandStr;
    /**
     * These hold the latest and the previous command names from setNowCommand. Only mPreCommand is
     * read, to drop a move that follows a zoom.
     */
    private String mPreCommand;

    private RTSImageInfo mImageInfo;

    public RTSWindow(Context context) {
        super(context, R.style.HHUI_TipDialog);
        mContext = context;
        mHandler = Handlers.newHandler(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public RTSWindow builder() {
        initView();
        return this;
    }

    public synchronized void setNowCommand(String command) {
        mPreCommand = mCommandStr;
        mCommandStr = command;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.hh_rts_window_layout, null);
        view.setFocusable(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed while the root view has focus, in line with
                // setCancelable(false).
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        parserView(view);
        setContentView(view);

    }

    private void parserView(View rootView) {
        mRtsImageView = rootView.findViewById(R.id.canvas_image);
        mRtsImageView.openAutoScroll();
        // User gestures are turned off, so the image changes only through remote actions, up to 5x
        // zoom.
        mRtsImageView.getController().getSettings().disableGestures();
        mRtsImageView.getController().getSettings().setMaxZoom(5f);
        mLoadingView = rootView.findViewById(R.id.hh_loading);
        mLoadingView.setSize(HHDisplayHelper.dp2px(mContext, 16));
        mLoadingView.start();
        mStateTextView = rootView.findViewById(R.id.hh_state_text);
        mStateLayout = rootView.findViewById(R.id.hh_loading_state_layout);
        mBottomView = rootView.findViewById(R.id.hh_rts_bottom_layout);
        // Hang-up only notifies the listener and cancels the pending hide; it does not dismiss the
        // dialog.
        rootView.findViewById(R.id.hh_hang_up).setOnClickListener(v -> doHangupClick());
        rootView.setOnClickListener(v -> {
            showBottom();
        });
        mDoctorRender = rootView.findViewById(R.id.hh_doctor_render);
    }

    private void showBottom() {
        try {
            if (mBottomView.getVisibility() == View.VISIBLE)
                mBottomView.setVisibility(View.GONE);
            else mBottomView.setVisibility(View.VISIBLE);
            // Any pending hide is cancelled before a new one is posted, so each tap restarts the
            // ten-second countdown.
            mHandler.removeCallbacks(mHideRun);
            autoHideControl();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public RTSWindow setListener(OnRtsWindowListener listener) {
        mListener = listener;
        return this;
    }

    private void doHangupClick() {
        try {
            if (mListener != null) mListener.onHangup();
            mHandler.removeCallbacks(mHideRun);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void addFailedClick() {
        // After a failure, tapping the state layout retries with the stored URL. The listener
        // stays attached after a success, but by then the layout is hidden.
        mStateLayout.setOnClickListener(v -> {
            if (mImageInfo != null) loadImage(mImageInfo.mUrl);
        });
    }

    public void loadImage(String url) {
        if (mRtsImageView == null) return;
        showLoading();
        // The memory cache is skipped so each load decodes a fresh bitmap; the bitmap passed to
        // cacheBitmap is later drawn on and may be recycled by rotateImage.
        RequestOptions options = new RequestOptions().skipMemoryCache(true);
        Glide.with(mContext).asBitmap().load(url)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        loadFailed();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        loadSuccess();
                        if (mRtsImageView != null) mRtsImageView.cacheBitmap(resource);
                        // Returning false lets Glide carry on with its default handling, so the
                        // bitmap is also set into the view.
                        return false;
                    }
                }).into(mRtsImageView);
    }

    private void loadSuccess() {
        Logger.e("load image success");
        mLoadingView.stop();
        mStateLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        mLoadingView.start();
        mLoadingView.setVisibility(View.VISIBLE);
        mStateLayout.setVisibility(View.VISIBLE);
        mStateTextView.setText(R.string.hh_rts_loading_text);
    }

    private void loadFailed() {
        mStateTextView.setText(R.string.hh_rts_loading_failed);
        mLoadingView.stop();
        mLoadingView.setVisibility(View.GONE);
        addFailedClick();
    }

    public RTSWindow loadImageParam(RTSImageInfo imageInfo) {
        mImageInfo = imageInfo;
        return this;
    }


    /**
     * This is the zoom value from the first Zoom action after a reset, a rotation or new image
     * info, and later zooms are measured against it; 0 means no baseline has been captured yet.
     */
    private float orgZoom = 0;

    private void doRotate(float rotate) {
        Logger.e("RTSWindow:doRotate rotate----->");
        clearOrgZoom();
        if (mImageInfo != null) mImageInfo.doRotate();
        if (mRtsImageView != null) {
            mRtsImageView.getController().resetState();
            mRtsImageView.rotateImage(rotate);
        }
    }

    private void clearOrgZoom(){
        orgZoom = 0;
    }

    public void zoom(Zoom zoom) {
        float doctorZoom = zoom.getZoom();
        Logger.e("doctor zoom ---->" + doctorZoom);
        // The first zoom only records the baseline and leaves the view unchanged.
        if (orgZoom == 0) {
            orgZoom = doctorZoom;
            return;
        }
        Logger.e(" current zoom --->" + mRtsImageView.getController().getState().getZoom());
        // Example: with a baseline of 2.0, an incoming 3.0 gives add 1.0 and zoomper 0.5, which is
        // passed to doZoom; an incoming 2.0 gives add 0, and the view goes back to fit zoom at the
        // origin.
        float add = doctorZoom - orgZoom;
        float fitZoom = mRtsImageView.getController().getFitZoom();
        if (add == 0) {
            Logger.e(" same zoom ,do return");
            mRtsImageView.getController().zoom(fitZoom, 0, 0);
            return;
        }
        float zoomper = add / orgZoom;
        Logger.e("add ------>" + zoomper);
        zoom.doZoom(mRtsImageView.getController(), zoomper);
    }

    public void showWindow(View parent) {
        if (parent != null) {
            try {
                show();
                autoHideControl();
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }
    }

    public void drawDoodle(Transaction transaction) {
        // Strokes arrive in original-image pixels and are scaled by the fitted display width over
        // the original width. For example, an original width of 2000 shown 1000 wide gives 0.5, so
        // x=400 becomes 200. The caller's transaction is changed in place, and mImageInfo is read.
        ZoomBounds.ZoomInfo zoomInfo = mRtsImageView.getController().getFitZoomInfo();
        //zoom比例
        float zoom = zoomInfo.imageWidth / (float) mImageInfo.mImageWidth;
        transaction.x *= zoom;
        transaction.y *= zoom;
        mRtsImageView.addAction(transaction);
    }

    // actionType: 1 旋转, 2 滑动, 3 缩放
    public void doImageControl(ImageAction action) {
        try {
            // Each action is given the original image size before it is applied.
            action.bindImageInfo(mImageInfo.mImageWidth, mImageInfo.mImageHeight);
            switch (action.actionType) {
                case 1:
                    doRotate(action.rotate);
                    break;
                case 2:
                    //滑动操作在缩放之后，不进行后续操作
                    if (TextUtils.equals(mPreCommand, "Zoom")) {
                        Logger.e("move after zoom,return");
                        return;
                    }
                    break;
                case 3:
                    zoom((Zoom) action);
                    return;
            }
            // Rotations and accepted moves reach this line, and so does any other actionType; zoom
            // has already been applied and returned.
            action.action(mRtsImageView.getController());
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public void reset() {
        try {
            clearOrgZoom();
            if (mImageInfo == null || mRtsImageView == null) {
                Logger.e("RTS Window reset error");
                return;
            }
            // The old bitmap is dropped before the controller state is reset and the image is
            // reloaded from the stored URL.
            mRtsImageView.release();
            Logger.e("do rest state");
            mRtsImageView.getController().resetState();
            loadImage(mImageInfo.mUrl);
            mImageInfo.resume();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private Runnable mHideRun = () -> {
        if (mBottomView != null) mBottomView.setVisibility(View.GONE);
    };

    public void receiveNew(RTSImageInfo imageInfo) {
        orgZoom = 0;
        mImageInfo = imageInfo;
        reset();
    }

    /**
     * This does not dismiss the dialog; it only drops the listener and any pending hide.
     */
    public void release() {
        try {
            mListener = null;
            mHandler.removeCallbacks(mHideRun);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

    }

    private void autoHideControl() {
        mHandler.postDelayed(mHideRun, 10 * 1000);
    }

    public void loadDoctorRender(String uuid) {
        // A null or empty uuid leaves the render area untouched.
        if (!TextUtils.isEmpty(uuid)) {
            initRender(uuid);
        }
    }

    protected abstract void initRender(String uuid);

}
