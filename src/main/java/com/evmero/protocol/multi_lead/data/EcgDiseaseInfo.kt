/*
 * A mutable holder that is filled field by field for one abnormal finding; type stays null until
 * something sets it.
 */
package com.evmero.protocol.multi_lead.data

import com.evmero.protocol.multi_lead.enums.EDisease

/**
 * One abnormal waveform found during a multi-lead measurement: the disease, the watch's
 * probability, length and risk level, and five sample positions.
 */
class EcgDiseaseInfo {
    var type: EDisease? = null
    var prod: Byte = 0
    var len: Byte = 0
    var riskLevel: Byte = 0
    /**
     * Always starts as five zeros, so toString prints five values even when no position was filled
     * in.
     */
    var position: IntArray = IntArray(5)

    override fun toString(): String {
        return "EcgDiseaseInfo(type=$type, prod=$prod, len=$len, riskLevel=$riskLevel, position=${position.contentToString()})"
    }
}
