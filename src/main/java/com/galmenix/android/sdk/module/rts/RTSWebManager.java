/*
 * Decides whether a whiteboard invitation may open and owns the popup window that shows it. invite
 * accepts a message only when its orderId matches the one given to setOrderId, no window is
 * already showing and the UI listener supplies a parent view; only then does it store the message,
 * show the window and set the global whiteboard flag in LocalState. end and hangup clear that flag
 * again. closeRTS tears everything down and unregisters this listener from RTSWeb.
 */
package com.galmenix.android.sdk.module.rts;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.utils.HHActivityCompat;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.rts.entity.HHRTSMessage;
import com.galmenix.android.sdk.module.rts.listener.RTSUIListener;
import com.galmenix.android.sdk.module.rts.listener.RTSWebListener;
import com.galmenix.android.sdk.module.rts.widget.RTSWebWindow;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.orhanobut.logger.Logger;

public class RTSWebManager implements RTSWebListener {
    /**
     * Static, so every instance shares the last accepted invitation, and the no-argument invite()
     * replays it.
     */
    private static HHRTSMessage mInviteMessage;
    private final HHTips mTips;
    private String mOrderId;
    private RTSWebWindow mWindow;
    private final Context mContext;
    private RTSUIListener mUIListener;

    public RTSWebManager(Context context, RTSUIListener listener) {
        mContext = context;
        mUIListener = listener;
        mTips = new HHTips();
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void register(boolean register) {
        RTSWeb.getInstance().register(this, register);
    }

    public void invite() {
        invite(mInviteMessage);
    }

    @Override
    public void invite(HHRTSMessage message) {
        if (message == null) return;
        // TextUtils.equals treats two nulls as equal, so a message with no orderId passes when
        // setOrderId was never called.
        if (!TextUtils.equals(message.orderId, mOrderId)) {
            Logger.e("rts onInvite, not same orderId,return");
            Logger.e("rts set orderId " + message.orderId + "--->" + mOrderId);
            return;
        }
        if (isShowing()) {
            Logger.e("now have window is showing,return");
            return;
        }
        View parent = mUIListener.onAlertWindow();
        if (parent == null) {
            Logger.e("parent view is null,do return");
            return;
        }
        // Stored only after every check passes, so a rejected message never replaces the one that
        // invite() replays.
        mInviteMessage = message;
        show(parent);
    }

    private boolean isShowing() {
        return mWindow != null && mWindow.isShowing();
    }

    private void show(View parent) {
        if (mUIListener == null || mInviteMessage == null) {
            return;
        }
        mWindow = RTSWebWindow.show(mContext, parent, mInviteMessage, mUIListener.doctorRender(), this);
        mTips.successTips(mContext, mContext.getString(R.string.hh_sdk_rts_loading));
        LocalState.getInstance().setInWhiteBord(true);
    }

    public void closeRTS() {
        // end() still needs mUIListener to send onClose, so the listener is cleared only after it
        // runs.
        end();
        mUIListener = null;
        register(false);
    }

    private void destroyWindow() {
        try {
            if (isShowing()) {
                mWindow.release();
                // Dismissing the window and showing a tip need a live activity, so both are
                // skipped once HHActivityCompat reports the context dead.
                if (HHActivityCompat.isDead(mContext)) {
                    return;
                }
                mWindow.dismiss();
                mWindow = null;
                mTips.successTips(mContext, mContext.getString(R.string.hh_sdk_rts_end));
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void end() {
        if (mUIListener != null)
            mUIListener.onClose();
        destroyWindow();
        LocalState.getInstance().setInWhiteBord(false);
    }

    @Override
    public void hangup() {
        mUIListener.onHangup();
        LocalState.getInstance().setInWhiteBord(false);
    }
}
