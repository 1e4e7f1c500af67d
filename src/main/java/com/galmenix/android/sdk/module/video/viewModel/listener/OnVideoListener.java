/*
 * Callback contract that video-call code uses to ask its host to refresh calling, accepting and
 * preview screens, show translations and real-name tips, send snapshots and supply the watermark
 * view; it defines no behaviour itself.
 */
package com.galmenix.android.sdk.module.video.viewModel.listener;

import android.graphics.Bitmap;
import android.widget.TextView;

public interface OnVideoListener {
    void addTranslateHis(String source, String translate);

    void doBrowserPhoto();

    TextView getWatermarkView();

    void onClosePreview();

    void onExpertMemberIn();

    void onFinishVideo();

    void onRemoteToAudio();

    void onRemoteToVideo();

    void onShowRemote(boolean show);

    void onShowTakeSheet();

    void onSnapShotSend(Bitmap bitmap);

    void onUpdateAcceptUI();

    void onUpdateCallUI();

    void onWaitDoctor();

    void showRealNameTips(boolean show);

    void showTranslate(String source, String translate);
}
