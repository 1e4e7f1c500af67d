/*
 * Callback contract for reading manually triggered measurement records back from a device. Three
 * methods report how the read goes: progress as a float, then completion or failure. The other
 * thirteen each hand over a list of records of one measurement kind. It extends IListener, so an
 * implementation can be passed wherever that base listener type is accepted.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BloodComponentManualData;
import com.evmero.protocol.model.datas.BloodGlucoseManualData;
import com.evmero.protocol.model.datas.BloodOxygenManualData;
import com.evmero.protocol.model.datas.BloodPressureManualData;
import com.evmero.protocol.model.datas.BodyTemperatureManualData;
import com.evmero.protocol.model.datas.EmotionManualData;
import com.evmero.protocol.model.datas.FatigueManualData;
import com.evmero.protocol.model.datas.HeartRateManualData;
import com.evmero.protocol.model.datas.HrvManualData;
import com.evmero.protocol.model.datas.MetoManualData;
import com.evmero.protocol.model.datas.MiniCheckupManualData;
import com.evmero.protocol.model.datas.PressureManualData;
import com.evmero.protocol.model.datas.SkinConductanceManualData;

import java.util.List;

/**
 * Implementations that handle only a few of these callbacks can extend
 * AbsDeviceManualDetectDataListener, which gives every method an empty body.
 */
public interface IDeviceManualDetectDataListener extends IListener {
    void onReadComplete();

    void onReadFail();

    void onReadProgress(float process);

    /**
     * Each data method carries a whole list of records of one kind, not a single record.
     */
    void onBloodOxygenDataChange(List<BloodOxygenManualData> bodData);

    void onSkinConductanceManualDataChange(List<SkinConductanceManualData> skinConductanceData);

    void onBodyTemperatureDataChange(List<BodyTemperatureManualData> temperatureData);

    void onBloodPressureDataChange(List<BloodPressureManualData> bloodPressureData);

    void onHeartRateDataChange(List<HeartRateManualData> heartRateManualData);

    void onPressureManualDataChange(List<PressureManualData> pressureManualData);


    void onEmotionManualDataChange(List<EmotionManualData> emotionData);

    void onFatigueManualDataChange(List<FatigueManualData> fatigueData);

    void onBloodGlucoseDataChange(List<BloodGlucoseManualData> bloodGlucoseData);

    void onBloodComponentManualDataChange(List<BloodComponentManualData> bloodComponentManualData);

    void onHrvManualDataChange(List<HrvManualData> bloodHRVManualData);

    void onMetoManualDataChange(List<MetoManualData> metoManualData);

    void onMiniCheckupManualDataChange(List<MiniCheckupManualData> miniCheckupManualData);
}
