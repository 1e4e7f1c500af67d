/*
 * Extends IOriginProgressListener, so an implementer also receives per-day detail, float progress
 * and completion alongside these lists. The half-hour callback takes a single OriginHalfHourData,
 * as it does in IOriginDataListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;

import java.util.List;

/**
 * Origin data of protocol 3 and 5: 5-minute records as lists, with HRV and SpO2 lists.
 */
public interface IOriginData3Listener extends IOriginProgressListener {
    void onOriginFiveMinuteListDataChange(List<OriginData3> list);

    void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData);

    void onOriginHRVOriginListDataChange(List<HRVOriginData> list);

    void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> list);
}
