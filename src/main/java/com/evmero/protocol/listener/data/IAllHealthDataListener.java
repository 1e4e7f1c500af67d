/*
 * Filled by readAllHealthDataBySettingOrigin: sleep progress covers the lower half of onProgress
 * and origin progress the upper half, and onReadSleepComplete arrives before any origin data is
 * read.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.SleepData;

/**
 * Sleep, then the 5-minute origin data and their half-hour sums; progress in [0, 1].
 */
public interface IAllHealthDataListener extends IListener {
    void onProgress(float progress);

    void onSleepDataChange(String day, SleepData sleepData);

    void onReadSleepComplete();

    void onOringinFiveMinuteDataChange(OriginData originData);

    void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData);

    void onReadOriginComplete();
}
