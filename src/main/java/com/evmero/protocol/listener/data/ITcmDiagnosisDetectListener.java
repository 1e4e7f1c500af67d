/*
 * Callback contract for a TCM diagnosis measurement, with separate methods for raw ECG ADC samples
 * plus a heart value, detection info, the diagnosis result and state changes. It extends
 * IListener.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.TcmDiagnosis;
import com.evmero.protocol.model.datas.TcmDiagnosisDetectState;

public interface ITcmDiagnosisDetectListener extends IListener {
    public void onEcgADCChange(int heart, int[] raw, int length);

    public void onTcmDiagnosisDetectInfoChange(EcgDetectInfo ecgDetectInfo);

    public void onTcmDiagnosisDiagnosisChange(TcmDiagnosis tcmDiagnosis);

    public void onTcmDiagnosisDetectStateChange(TcmDiagnosisDetectState state);
}
