/*
 * Progress and completion come from IOriginProgressListener; this interface adds one five-minute
 * OriginData record per call and the half-hour data.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;

public interface IOriginDataListener extends IOriginProgressListener {
    void onOringinFiveMinuteDataChange(OriginData originData);

    void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData);
}
