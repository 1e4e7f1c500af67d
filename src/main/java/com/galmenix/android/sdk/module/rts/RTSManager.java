/*
 * Runs one remote drawing session on screen. The manager registers itself with RTS and filters
 * invites and control commands by order id; openTest lets mismatches through. On an accepted
 * invite it joins the channel through the signalling callback and shows the RTSWindow supplied by
 * the UI listener. An RTSWorker, started once the window is shown, turns commands into doodle,
 * image, clear and open events, which are posted to a handler so window changes run on that
 * handler's thread. Hang-up leaves the channel and tears down the worker and window; close tears
 * them down without leaving.
 */
package com.galmenix.android.sdk.module.rts;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmenix.android.sdk.base.utils.HHActivityCompat;
import com.galmenix.android.sdk.module.rts.command.Command;
import com.galmenix.android.sdk.module.rts.doodle.Transaction;
import com.galmenix.android.sdk.module.rts.entity.RTSCustomInfo;
import com.galmenix.android.sdk.module.rts.entity.RTSImageInfo;
import com.galmenix.android.sdk.module.rts.listener.OnRtsListener;
import com.galmenix.android.sdk.module.rts.listener.OnRtsUIListener;
import com.galmenix.android.sdk.module.rts.listener.SignallingCallback;
import com.galmenix.android.sdk.module.rts.widget.RTSWindow;
import com.galmenix.android.sdk.module.rts.widget.action.ImageAction;
import com.galmenix.android.sdk.uikit.Handlers;
import com.orhanobut.logger.Logger;

import java.util.List;

public class RTSManager implements OnRtsListener, RTSWindow.OnRtsWindowListener {

    private OnRtsUIListener mUIListener;
    private RTSWindow mWindow;
    private SignallingCallback mCallback;
    private RTSWorker mWorker;
    private Context mContext;
    private Handler mHandler;
    private String mOrderId;
    private RTSCustomInfo mRTSInfo;
    /**
     * When true, an order id mismatch in onInvite or onControl is logged but no longer rejects the
     * message.
     */
    private boolean isQuickTest = false;

    public RTSManager(Context context, OnRtsUIListener uiListener) {
        mContext = context;
        mUIListener = uiListener;
        mHandler = Handlers.newHandler(context);
    }

    public void openTest() {
        isQuickTest = true;
    }

    public void setOrderId(String orderId) {
        Logger.e("rts set orderId --->" + orderId);
        mOrderId = orderId;
    }

    public void register(boolean start) {
        // register(false) clears whatever listener RTS holds, even one registered by another
        // manager.
        RTS.getInstance().register(this, start);
    }

    //监听信令
    public RTSManager addSignallingCallback(SignallingCallback callback) {
        mCallback = callback;
        return this;
    }

    @Override
    public void onInvite(RTSCustomInfo info) {
        // TextUtils.equals treats two nulls as equal, so an invite without an orderId is accepted
        // while no order id is set.
        if (!TextUtils.equals(info.orderId, mOrderId)) {
            Logger.e("rts onInvite, not same orderId,return");
            Logger.e("rts set orderId --->" + mOrderId);
            if(!isQuickTest) return;
        }
        // Only one window is shown at a time; further invites are ignored while it is showing.
        if (mWindow != null && mWindow.isShowing()) {
            Logger.e("now have window is showing,return");
            return;
        }
        //判断父容器是否存在，存在时才开始处理图像
        if (mUIListener.onAlertWindow() == null) {
            Logger.e("parent view is null,do return");
            return;
        }
        // The invite is kept even when no signalling callback is set, but then nothing is joined
        // and no window is shown.
        this.mRTSInfo = info;
        if (mCallback != null) {
            mCallback.doJoin(info.channelId, new Gson().toJson(info));
            doShowWindow();
        }
    }

    private void doShowWindow() {
        if (mUIListener != null && mRTSInfo != null) {
            RTSImageInfo imageInfo = new RTSImageInfo(mRTSInfo.imageUrl, mRTSInfo.width, mRTSInfo.height);
            RTSWindow window = createWindow(mRTSInfo.imageUrl);
            if (window != null) {
                window.loadImageParam(imageInfo)
                        .setListener(this)
                        .showWindow(mUIListener.onAlertWindow());
                window.loadDoctorRender(mUIListener.onDoctorRender());
                // The worker starts only after a window is shown; onControl drops control commands
                // that arrive before that.
                initWorker();
            } else {
                Logger.e(" RTSWindow is null error");
            }
        }
    }

    private void initWorker() {
        // One worker is reused across invites until destroyWorker clears it.
        if (null == mWorker) {
            mWorker = new RTSWorker(new RTSWorker.OnWorkListener() {
                @Override
                public void onDoodle(Transaction tran) {
                    //Handler不存在时不处理消息
                    if (null == mHandler) return;
                    // Posting moves window work onto the handler's thread. mWindow is checked when
                    // the task runs because the window may be torn down after posting.
                    mHandler.post(() -> {
                        try {
                            if (null != mWindow) {
                                mWindow.drawDoodle(tran);
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }
                    });
                }

                @Override
                public void onImageAction(ImageAction action) {
                    //Handler不存在时不处理消息
                    if (null == mHandler) return;
                    mHandler.post(() -> {
                        try {
                            if (null != mWindow && null != action) {
                                mWindow.doImageControl(action);
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                        }
                    });

                }

                @Override
                public void clear() {
                    //Handler不存在时不处理消息
                    if (null == mHandler) return;
                    mHandler.post(() -> {
                        if (null != mWindow) {
                            mWindow.reset();
                        }
                    });

                }

                @Override
                public void open(List<String> imageInfo) {
                    //Handler不存在时不处理消息
                    if (null == mHandler) return;
                    mHandler.post(() -> doOpenNewImage(imageInfo));
                }
            });
            mWorker.start();
        }
    }

    private void destroyWorker() {
        Logger.e("destroyWorker");
        if (mWorker != null) {
            mWorker.release();
            mWorker = null;
        }
    }

    @Override
    public void onControl(Command cmd) {
        Logger.e("RTSManager: get new control");
        if (mWindow == null) {
            Logger.e("window is null ,return");
            return;
        }
        if (!TextUtils.equals(cmd.orderId, mOrderId)) {
            Logger.e("not same orderId,return");
            if(!isQuickTest) return;
        }
        // The window learns the current command before the worker processes it.
        mWindow.setNowCommand(cmd.command);
        mWorker.receive(cmd);
    }

    @Override
    public void onClose() {
        try {
            // Stopping the worker first keeps it from posting more window work while the UI and
            // window are torn down.
            destroyWorker();
            if (mUIListener != null) {
                mUIListener.onClose();
            }
            destroyWindow();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onHangup() {
        // Leaving the channel needs both a received invite and a callback; the worker and window
        // are torn down either way.
        if (mRTSInfo != null && mCallback != null) {
            mCallback.leave(mRTSInfo.channelId, new Gson().toJson(mRTSInfo));
        }
        destroyWorker();
        destroyWindow();
        if (mUIListener != null) mUIListener.onHangup();
    }

    private RTSWindow createWindow(String url) {
        // An existing window is reused, but builder and loadImage run again for each invite.
        if (null == mWindow && mUIListener != null) {
            mWindow = mUIListener.createRtsWindow();
        }
        if (mWindow != null) {
            mWindow.builder();
            mWindow.loadImage(url);
        }
        return mWindow;
    }

    private void destroyWindow() {
        try {
            // A window that is not showing is left in place. When the context is dead, the window
            // is released but neither dismissed nor cleared, so mWindow keeps it.
            if (null != mWindow && mWindow.isShowing()) {
                mWindow.release();
                if (HHActivityCompat.isDead(mContext)) return;
                mWindow.dismiss();
                mWindow = null;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private void doOpenNewImage(List<String> info) {
        try {
            // The list is read as url, width, height; for example [url, "800", "600"] gives an 800
            // by 600 image. A shorter list or a non-numeric size throws and is only logged.
            if (null != info && !info.isEmpty()) {
                String url = info.get(0);
                float width = Float.parseFloat(info.get(1));
                float height = Float.parseFloat(info.get(2));
                RTSImageInfo imageInfo = new RTSImageInfo(url, width, height);
                mWindow.receiveNew(imageInfo);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public void closeRTS() {
        // Clearing the UI listener first stops onClose from calling the UI's onClose. The second
        // destroyWorker finds the worker already null.
        mUIListener = null;
        this.onClose();
        register(false);
        destroyWorker();
    }


    protected void errorTips(String msg) {
        try {
            // Shows msg centred on screen; any failure is only logged.
            Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
