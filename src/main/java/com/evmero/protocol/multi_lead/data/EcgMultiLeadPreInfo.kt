/*
 * Holds pre-detection settings: the sampling frequency, 250 by default, and the signal count, 6 by
 * default.
 */
package com.evmero.protocol.multi_lead.data

class EcgMultiLeadPreInfo(
    var frequency: Int = 250,
    var signalNum: Int = 6
) {
    override fun toString(): String {
        return "EcgMultiLeadPreInfo(frequency=$frequency, signalNum=$signalNum)"
    }
}
