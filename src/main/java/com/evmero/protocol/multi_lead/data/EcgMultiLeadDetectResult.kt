/*
 * Holds the outcome of one multi-lead ECG detection: test time, sampling frequency, duration,
 * average heart rate, QT and HRV, result type, disease flags, abnormal waveform entries and
 * waveform info. Every field is mutable and starts at zero, null or empty, so callers fill it in
 * after construction.
 */
package com.evmero.protocol.multi_lead.data

import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.EECGResultType

/**
 * diseaseType starts as 27 zeros, but the setter accepts an array of any length.
 */
class EcgMultiLeadDetectResult {
    // 测试时间
    var timeBean: TimeData? = null

    // 采集频率Frequency of collection
    var frequency = 0

    // 检测时长
    var duration = 0

    // 平均心率
    var avgHeart = 0

    // QT间期
    var avgQT = 0

    // HRV
    var avgHRV = 0

    // 检测结果类型
    var type: EECGResultType? = null

    // 疾病类型标记，共27项
    var diseaseType: IntArray = IntArray(27)

    // 测试中产生的异常波形信息
    var diseaseInfoList: List<EcgDiseaseInfo>? = null

    // 波形信息
    var waveformsInfoList: List<EcgWaveformsInfo>? = null

    override fun toString(): String {
        // waveformsInfoList is left out of the string, and diseaseType is printed by its contents
        // through contentToString.
        return "EcgMultiLeadDetectResult{" +
                ", type=" + type +
                ", timeBean=" + timeBean +
                ", frequency=" + frequency +
                ", duration=" + duration +
                ", avgHeart=" + avgHeart +
                ", avgQT=" + avgQT +
                ", avgHRV=" + avgHRV +
                ", diseaseType=" + diseaseType.contentToString() +
                ", diseaseInfoList=" + diseaseInfoList +
                '}'
    }
}
