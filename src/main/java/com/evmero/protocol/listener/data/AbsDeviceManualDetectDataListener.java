/*
 * Empty implementation of IDeviceManualDetectDataListener. Each of its sixteen callbacks has a
 * blank body, so a subclass overrides only the events it needs. Every other read progress,
 * completion, failure or data batch is silently dropped. Because the class is not declared
 * abstract, it can also be created directly as a listener that ignores every event.
 */
package com.evmero.protocol.listener.data;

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
 * Any callback added to the interface must also get an empty override here. Otherwise this class
 * stops compiling, since it is not abstract.
 */
public class AbsDeviceManualDetectDataListener implements IDeviceManualDetectDataListener {
    @Override
    public void onReadComplete() {

    }

    @Override
    public void onReadFail() {

    }

    /**
     * The parameter is named progress here but process in the interface. Overriding matches on the
     * float signature only, so the name has no effect.
     */
    @Override
    public void onReadProgress(float progress) {

    }

    /**
     * Like every data callback here, the list it receives is neither stored nor read, so an
     * override alone decides what to keep from it.
     */
    @Override
    public void onBloodOxygenDataChange(List<BloodOxygenManualData> bodData) {

    }

    @Override
    public void onSkinConductanceManualDataChange(List<SkinConductanceManualData> skinConductanceData) {

    }

    @Override
    public void onBodyTemperatureDataChange(List<BodyTemperatureManualData> temperatureData) {

    }

    @Override
    public void onBloodPressureDataChange(List<BloodPressureManualData> bloodPressureData) {

    }

    @Override
    public void onHeartRateDataChange(List<HeartRateManualData> heartRateManualData) {

    }

    @Override
    public void onPressureManualDataChange(List<PressureManualData> pressureManualData) {

    }


    @Override
    public void onEmotionManualDataChange(List<EmotionManualData> emotionData) {

    }

    @Override
    public void onFatigueManualDataChange(List<FatigueManualData> fatigueData) {

    }

    @Override
    public void onBloodGlucoseDataChange(List<BloodGlucoseManualData> bloodGlucoseData) {

    }

    @Override
    public void onBloodComponentManualDataChange(List<BloodComponentManualData> bloodComponentManualData) {

    }

    @Override
    public void onHrvManualDataChange(List<HrvManualData> bloodHRVManualData) {

    }

    @Override
    public void onMetoManualDataChange(List<MetoManualData> metoManualData) {

    }

    @Override
    public void onMiniCheckupManualDataChange(List<MiniCheckupManualData> miniCheckupManualData) {

    }
}
