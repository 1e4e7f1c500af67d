/*
 * Callbacks an implementer supplies to follow one multi-lead ECG measurement, one method per kind
 * of event; only onEcgADCChange carries raw samples, tagged with their lead and packet counter.
 */
package com.evmero.protocol.multi_lead.listener

import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectResult
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectState
import com.evmero.protocol.multi_lead.data.EcgMultiLeadPreInfo
import com.evmero.protocol.multi_lead.enums.ELeadFlag

/**
 * Receives a multi-lead ECG measurement: the watch's pre-info, its states while measuring, the
 * end (fail or success), the diagnosis result and, per lead, the ADC samples.
 */
interface IECGMultiLeadDetectListener {
    fun onEcgDetectPreInfoChange(preInfo: EcgMultiLeadPreInfo)

    fun onEcgDetectStateChange(state: EcgMultiLeadDetectState)

    /**
     * Fail and success carry no data; the diagnosis itself arrives through
     * onDiseaseDiagnosisResults.
     */
    fun onEcgDetectFail()

    fun onEcgDetectSuccess()

    fun onDiseaseDiagnosisResults(result: EcgMultiLeadDetectResult)

    /** [flag] is null when the frame names no known lead; [counter] is the frame's packet counter. */
    fun onEcgADCChange(flag: ELeadFlag?, adc: IntArray, counter: Int)
}
