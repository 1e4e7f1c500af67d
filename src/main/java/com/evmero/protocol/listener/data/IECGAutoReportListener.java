/*
 * Two callbacks: raw ECG samples as an int array, and an auto-report that carries an integer type
 * and a TimeData.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.TimeData;

public interface IECGAutoReportListener extends IListener {
    void onECGDataReport(int[] ecgData);

    void onECGAutoReport(int type, TimeData time);
}
