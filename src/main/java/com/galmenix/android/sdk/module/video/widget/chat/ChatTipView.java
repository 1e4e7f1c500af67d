/*
 * Single text line that shows the most important of three states: a pending transfer first, then
 * connecting, then poor network. It hides itself when none is set, and each setter records its
 * flag and recomputes through update.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galmenix.android.sdk.R;

/**
 * The call's tip line: connecting, poor network, or the doctor's transfer until it completes.
 */
public class ChatTipView extends TextView {
    public interface CompleteCallback {
        void onComplete();
    }

    private boolean mConnect, mNetPoor;
    private CompleteCallback mTransfer;

    public ChatTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    public void connectTip(boolean show) {
        mConnect = show;
        update();
    }

    public void netPoorTip(boolean show) {
        mNetPoor = show;
        update();
    }

    public void startTransfer(CompleteCallback callback) {
        // The transfer tip is keyed on the callback being non-null, so passing null clears the tip
        // rather than showing it.
        mTransfer = callback;
        update();
    }

    public void cancelTransfer() {
        CompleteCallback callback = mTransfer;
        // Cleared before notifying, so the callback sees the tip already gone and a second cancel
        // notifies nobody.
        mTransfer = null;
        update();
        if (callback != null) callback.onComplete();
    }

    private void update() {
        // Priority is transfer, then connect, then poor network, and 0 means none. With connect
        // and poor network both set, the connect tip shows until connectTip(false).
        int tip = mTransfer != null ? R.string.hh_chat_transfer_tip : mConnect ? R.string.hh_chat_connect_tip
                : mNetPoor ? R.string.hh_chat_net_poor_tip : 0;
        // setText is skipped for 0 because 0 is not a string resource; the old text stays, but the
        // view is gone.
        if (tip != 0) setText(tip);
        setVisibility(tip != 0 ? View.VISIBLE : View.GONE);
    }
}
