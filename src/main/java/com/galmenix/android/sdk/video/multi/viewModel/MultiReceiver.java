/*
 * Turns an incoming answer message into the launch of a multi-party video screen. The static
 * accept waits until the main task is no longer launching. Then the shared receiver fetches the
 * order info for the message's order, refusing a second fetch while one is in flight. After a
 * successful fetch, forNewCall checks cancel state, timeout and the caller and doctor data before
 * calling MultiVideo.launch. The order-info controller is created lazily and reused, and
 * forNewCall reads its mData once the fetch reports success.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.tim.Body;
import com.galmenix.android.sdk.uikit.Handlers;
import com.galmenix.android.sdk.video.multi.MultiVideo;
import com.galmenix.android.sdk.video.multi.data.OrderInfoDC;
import com.galmenix.android.sdk.video.multi.entity.MultiOrderInfo;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiReceiver {

    private static MultiReceiver instance;

    /**
     * Only the first Context is kept; later calls return the same instance whatever context they
     * pass.
     */
    public static MultiReceiver getInstance(Context con) {
        synchronized (MultiReceiver.class) {
            if (instance == null) {
                instance = new MultiReceiver(con);
            }
            return instance;
        }
    }

    private Context mContext;
    /**
     * Set before an order-info fetch and cleared in its callback, or at once when the order id is
     * empty, so messages arriving meanwhile are dropped rather than queued.
     */
    private boolean isLock = false;
    private OrderInfoDC mOrderData;
    private List<String> mCancelList = new ArrayList<>();

    private MultiReceiver(Context con) {
        this.mContext = con;
    }

    private void lock(boolean l) {
        synchronized (this) {
            isLock = l;
        }
    }

    public boolean isLock() {
        synchronized (this) {
            return isLock;
        }
    }

    //收到接听消息
    public static void accept(Context context, Body body) {
        // While the main task is still launching, the static accept runs again and posts another
        // check 200 ms later, repeating until launching ends.
        Runnable run = () -> {
            if (!HHDoctor.isMainTaskLaunching()) {
                MultiReceiver.getInstance(context).accept(body);
            } else {
                MultiReceiver.accept(context, body);
            }
        };
        Handlers.sharedHandler(context).postDelayed(run, 200);
    }

    private void accept(Body body) {
        Logger.e("accept --->");
        if (isLock()) {
            Logger.e("now is check order info");
            return;
        }
        // A null body returns before the lock is taken, so it never leaves the receiver locked.
        if (body == null) {
            return;
        }
        lock(true);
        if (!TextUtils.isEmpty(body.orderId)) {
            getOrderData().getOrderInfo(body.orderId, (b, msg) -> {
                lock(false);
                if (b) {
                    // Even with valid order info, an ongoing call wins: the new invitation is only
                    // logged against its order and dropped.
                    if (LocalState.getInstance().isCall()) {
                        Log.multiLog(mContext, body.orderId, "busy!! have task");
                        return;
                    }
                    forNewCall(body);
                } else {
                    Logger.e(msg);
                }
            });
        } else {
            lock(false);
        }
    }

    private boolean checkIsCancel(String orderId) {
        // An empty id is never treated as cancelled.
        if (TextUtils.isEmpty(orderId)) return false;
        return mCancelList.contains(orderId);
    }

    private void forNewCall(Body body) {
        if (checkIsCancel(body.orderId)) {
            Logger.e("now cancel");
            Log.multiLog(mContext, body.orderId, "get cancel event");
            return;
        }
        // Any missing or expired piece below ends the launch with at most a log line.
        MultiOrderInfo mInfo = getOrderData().mData;
        if (mInfo == null) return;
        if (mInfo.isTimeout()) {
            Logger.e("multi call is timeout");
            return;
        }
        if (mInfo.callUser == null || mInfo.doctor == null) {
            Logger.e("can not for new call,info error");
            return;
        }
        HHOverHearer receipt = new HHOverHearer();
        // The receipt combines the message's uuid with the caller's name and photo from the order
        // info.
        receipt.uuid = body.uuid;
        receipt.name = mInfo.callUser.name;
        receipt.photourl = mInfo.callUser.photourl;
        MultiVideo.launch(mContext, body.orderId, mInfo.doctor, receipt);
    }

    private OrderInfoDC getOrderData() {
        if (mOrderData == null) {
            mOrderData = new OrderInfoDC(mContext);
        }
        return mOrderData;
    }
}
