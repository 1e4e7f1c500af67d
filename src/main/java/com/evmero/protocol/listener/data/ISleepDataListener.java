/*
 * Each night's SleepData arrives keyed by a day string. The detail callback pairs that same day
 * string with a packet number, and onReadSleepComplete ends the read.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SleepData;

/**
 * Sleep read day by day: each night's data, progress in [0, 1] and the packet sequence per day.
 */
public interface ISleepDataListener extends IListener {
    void onSleepDataChange(String day, SleepData sleepData);

    void onSleepProgress(float progress);

    void onSleepProgressDetail(String day, int packetNumber);

    void onReadSleepComplete();
}
