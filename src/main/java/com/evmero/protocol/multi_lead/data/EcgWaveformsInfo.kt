/*
 * Describes detected waveforms as a count plus lists of wave types and wave positions, which
 * nothing here keeps in step with the count.
 */
package com.evmero.protocol.multi_lead.data

class EcgWaveformsInfo {
    // 波形数量
    var waveCount = 0

    // 波形类型
    var waveTypeArr: ArrayList<Int> = ArrayList()

    // 波形位置
    var wavePositionArr: ArrayList<Int> = ArrayList()

    override fun toString(): String {
        return "EcgWaveformsInfo(waveCount=$waveCount, waveTypeArr=$waveTypeArr, wavePositionArr=$wavePositionArr)"
    }
}
