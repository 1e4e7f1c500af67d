/*
 * Callback contract between an RTC call session and its host, which receives connection, call,
 * membership, translation, media-mode, snapshot and network-quality events. The session also
 * queries the host through it for call context such as the order id, transfer state, source model,
 * doctor info, camera state and the watermark view.
 */
package com.galmenix.android.sdk.module.video.rtc;

import android.graphics.Bitmap;
import android.widget.TextView;

import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;

public interface OnRtcListener {
    void onConnect();

    void onFail(long code);

    void onCallSuccess(String remoteIp);

    void onLoadRemote();

    void onCancel(String reason);

    void onFinish(String reason);

    void onAccept();

    void onMemberIn(String remoteIp, boolean isDoctor);

    void onWaitDoctor();

    void updateMainDoctorInfo(HHDoctorInfo doctorInfo);

    boolean isTransfer();

    String getOrderId();

    int getSourceModel();

    void onTranslateResult(String source, String target);

    void onRemoteChangeToVideo();

    void onRemoteChangeToAudio();

    HHDoctorInfo getDoctorInfo();

    void onForceFinish();

    void onRTCSnapShotSuccess(Bitmap bm);

    boolean isCameraIsClosed();

    void onCloseSnapShot(boolean closed);

    void showAudioError();

    void addTranslateHIs(String source, String target);

    TextView getWatermarkView();

    void onShowBadNet(boolean bad);
}
