/*
 * Shows a small draggable overlay window that plays one call participant's video while the call
 * screen is away. The static mActivity must be set before the service starts, because it supplies
 * both the WindowManager and the context for the views. Each start command reads the account from
 * the intent, resizes the window, then adds it (or updates it if already shown) and binds the
 * local camera preview or that account's remote stream to it. The static isStarted flag chooses
 * between adding and updating, and destroying the service resets the flag, stops the video and
 * removes the window.
 */
package com.galmenix.android.sdk.video.floating;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galmenix.android.sdk.lego.utils.SdkUtils;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.orhanobut.logger.Logger;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

public class FloatingViewService extends Service implements View.OnClickListener {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private TXCloudVideoView videoView;
    private FrameLayout viewContainer;

    private String account;

    /**
     * Static, so the add-or-update decision survives across start commands; onDestroy clears it.
     */
    public static boolean isStarted;
    public static final String FLOAT_ACCOUNT = "hh.medic.float.account";
    /**
     * Used as the context for the views and as the screen to reopen on tap; if it is null when
     * onCreate runs, no window is ever shown.
     */
    public static Activity mActivity;

    private boolean canMove = true; // 是否允许拖动悬浮窗

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i("floatingView - activity" + mActivity);

        // 创建WindowManager
        if (mActivity != null)
            windowManager = (WindowManager) mActivity.getSystemService(WINDOW_SERVICE);
        int type;
        // Type by API level: 26 and up uses the overlay type, 25 uses TYPE_PHONE, and 24 or lower
        // uses TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        //设置LayoutParam
        layoutParams = new WindowManager.LayoutParams(type);

        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Touches outside the window reach the windows behind it, and the window never takes key
        // focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //窗口的宽高
        layoutParams.width = 120;
        // These are raw pixels; refreshLayoutParams replaces size and position with dp-based
        // values on every start command.
        layoutParams.height = 159;
        //窗口的位置
        layoutParams.x = 36;
        layoutParams.y = 15;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent carries no account, so nothing is shown in that case.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        account = intent.getStringExtra(FLOAT_ACCOUNT);
        // Run before showing, so both the first add and later updates use the dp-sized layout.
        refreshLayoutParams();

        showFloatingWindow();

        startTXVideo();
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshLayoutParams() {
        //窗口的宽高
        layoutParams.width = HHDisplayHelper.dp2px(getBaseContext(), 120);
        layoutParams.height = HHDisplayHelper.dp2px(getBaseContext(), 159);
        //窗口的位置
        layoutParams.x = HHDisplayHelper.dp2px(getBaseContext(), 15);
        layoutParams.y = HHDisplayHelper.dp2px(getBaseContext(), 36);
    }

    private void showFloatingWindow() {
        if (windowManager == null) {
            return;
        }
        // The view and container are built only once, so later start commands reuse them and only
        // rebind the video.
        if (videoView == null) {
            videoView = new TXCloudVideoView(mActivity);
            viewContainer = new FrameLayout(mActivity);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            viewContainer.addView(videoView, 0, params);
        }
        // Adding an already-attached view would fail, so a second start updates the existing
        // window in place.
        if (!isStarted) {
            windowManager.addView(viewContainer, layoutParams);
            isStarted = true;

        } else {
            windowManager.updateViewLayout(viewContainer, layoutParams);
        }
        // Listeners are set on each show; the touch listener returns false except on a
        // drag-release, so taps still reach onClick.
        videoView.setOnTouchListener(new FloatingOnTouchListener());
        videoView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isStarted = false;
        stopTXVideo();
        if (windowManager != null && viewContainer != null) {
            windowManager.removeView(viewContainer);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;
        private int downX;
        private int downY;
        boolean moved = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // With dragging off, every event returns false and goes to the normal click handling.
            if (!canMove) return false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    downX = x;
                    downY = y;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Deltas are measured from the previous event, so the window follows the
                    // finger step by step.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    // A total distance over 10px from the touch-down point, in any direction,
                    // marks a drag.
                    if (Math.abs(nowX - downX) > 10 || Math.abs(nowY - downY) > 10) moved = true;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    // 更新悬浮窗控件布局
                    windowManager.updateViewLayout(viewContainer, layoutParams);
                    break;

                case MotionEvent.ACTION_UP:
                    // Consuming the release after a drag stops it from also counting as a tap;
                    // e.g. down at (100,200) and up at (105,215) moves 15px vertically, so no
                    // click fires.
                    if (moved) return true;
                    break;
            }
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // tapping the window brings the call's screen back, which closes the window
        if (mActivity != null) {
            startActivity(new Intent(this, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }

    // 映像
    public void startTXVideo() {
        if (videoView == null) return;
        // Your own account shows the local camera preview; any other account shows that user's
        // large remote stream.
        if (SdkUtils.isSelf(this, account)) {
            TRTCCloud.sharedInstance(this).setLocalViewFillMode(0);
            TRTCCloud.sharedInstance(this).startLocalPreview(true, videoView);
        } else {
            com.tencent.trtc.TRTCCloudDef.TRTCRenderParams renderParams = new TRTCCloudDef.TRTCRenderParams();
            renderParams.fillMode = 0;
            TRTCCloud.sharedInstance(this).setRemoteRenderParams(account, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderParams);
            TRTCCloud.sharedInstance(this).startRemoteView(account, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, videoView);
        }
    }

    public void stopTXVideo() {
        // Chooses the same branch as startTXVideo from the current account, so account must be the
        // one the video was started with.
        if (SdkUtils.isSelf(this, account))
            TRTCCloud.sharedInstance(this).stopLocalPreview();
        else
            TRTCCloud.sharedInstance(this).stopRemoteView(account, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
    }
}
