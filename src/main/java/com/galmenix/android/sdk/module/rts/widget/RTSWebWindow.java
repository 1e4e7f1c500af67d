/*
 * A full-screen, non-focusable popup that shows a web page for a real-time session and hosts a
 * caller-supplied render view. show builds the window, attaches the render into the
 * hh_doctor_render frame, loads a URL built from the message and then shows the window at the
 * parent's origin. The page is either a shared-image page (conferenceType 2) or a whiteboard page,
 * and both carry ids and credentials read from Caches and the config. Pressing hang-up notifies
 * the listener, dismisses the window and destroys the WebView.
 */
package com.galmenix.android.sdk.module.rts.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.net.HHNetConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.rts.entity.HHRTSMessage;
import com.galmenix.android.sdk.module.rts.listener.RTSWebListener;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.orhanobut.logger.Logger;

public class RTSWebWindow extends PopupWindow {

    private final Context mContext;
    private RTSWebListener mListener;

    private WebView mWebView;
    private FrameLayout mDoctorRender;

    /**
     * The render can only be bound after construction, because mDoctorRender is looked up during
     * initView; a null render is skipped.
     */
    public static RTSWebWindow show(Context context, View parent, HHRTSMessage rtsMessage, View render, RTSWebListener listener) {
        RTSWebWindow window = new RTSWebWindow(context, listener);
        window.bindRender(render);
        window.loadRTS(rtsMessage);
        window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        return window;
    }

    public RTSWebWindow(Context context,RTSWebListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
        initView(context);
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.hh_rts_web_window_layout, null);
        parseView(contentView);
        setContentView(contentView);
        // -1 is MATCH_PARENT in both directions, and with clipping disabled the popup can cover
        // the whole screen.
        setWidth(-1);
        setHeight(-1);
        setFocusable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setClippingEnabled(false);
    }

    private void parseView(View contentView) {
        if (contentView == null) return;
        mWebView = contentView.findViewById(R.id.webView);
        HHUIUtils.configWeb(mWebView);
        mDoctorRender = contentView.findViewById(R.id.hh_doctor_render);
        contentView.findViewById(R.id.hh_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangup();
            }
        });
    }

    public void loadRTS(HHRTSMessage rtsMessage) {
        String url = url(rtsMessage);
        // After release mWebView is null, so later loads are skipped without error.
        if (mWebView != null) mWebView.loadUrl(url);
    }

    private String url(HHRTSMessage rtsMessage) {
        if (rtsMessage.conferenceType == 2) {
            // Only the image URL is encoded, and ':' and '/' are left unescaped; groupId is used
            // as the room id.
            return String.format("%s/sharedimage.html?sdkAppId=YOUR_SDK_APP_ID&roomId=%s&imgUrl=%s&userId=%s&userSig=%s&source=%s",
                    bigImgHost(), rtsMessage.groupId, Uri.encode(rtsMessage.fileUrl, ":/"),
                    Caches.getUUID(mContext), Caches.getUserInfo(mContext).tencentUserSign,
                    HHNetConfig.getAppType());
        }
        // Any conferenceType other than 2 ends here. videoStartTime is the current time in
        // milliseconds when the URL is built, so each load sends a new value.
        return String.format("%1$s/wmp/trtc/whiteboard?sdkProductId=%2$s&userToken=%3$s&classId=%4$s&famOrderId=%5$s&videoStartTime=%6$s",
                host(),
                HHConfig.getPid(),
                Caches.getUserToken(mContext),
                rtsMessage.groupId,
                rtsMessage.orderId, System.currentTimeMillis());
    }

    private String host() {
        return HHConfig.isTest() ? "https://test.vendor.example" : "https://wmp.vendor.example";
    }

    private String bigImgHost() {
        return HHConfig.isTest() ? "https://dadmin-test.vendor.example" : "https://dadmin.vendor.example";
    }

    public void bindRender(View render) {
        if (mDoctorRender == null || render == null) return;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mDoctorRender.addView(render, params);
    }

    /**
     * A second call finds mWebView null and only clears the listener again.
     */
    public void release() {
        try {
            mListener = null;
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void hangup() {
        // The listener is notified at most once, because it is cleared straight after; a repeated
        // click only dismisses and releases again.
        if (mListener != null) {
            mListener.hangup();
        }
        mListener = null;
        dismiss();
        release();
    }

}
