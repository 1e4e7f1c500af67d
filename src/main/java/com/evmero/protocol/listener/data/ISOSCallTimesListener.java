/*
 * Times are passed as bytes. A successful read also returns the minimum and maximum bounds, while
 * both failure callbacks carry no data.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

public interface ISOSCallTimesListener extends IListener {
    void onSOSCallTimesSettingSuccess(byte times);

    void onSOSCallTimesSettingFailed();

    void onSOSCallTimesReadSuccess(byte times, byte minTimes, byte maxTimes);

    void onSOSCallTimesReadFailed();
}
