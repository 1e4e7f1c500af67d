/*
 * Lists the six limb leads as codes 0x01 to 0x06 with descriptions. A code is looked up through a
 * prebuilt map and a description by scanning; both return null when nothing matches.
 */
package com.evmero.protocol.multi_lead.enums

enum class ELeadFlag (val value: Int, val description: String) {
    I(0x01, "I导联"), // I导联
    II(0x02, "II导联"), // II导联
    III(0x03, "III导联"), // III导联
    AVR(0x04, "AVR导联"), // AVR导联
    AVL(0x05, "AVL导联"), // AVL导联
    AVF(0x06, "AVF导联"); // AVF导联


    companion object {
        private val byValue: Map<Int, ELeadFlag> = values().associateBy { it.value }
        /**
         * For example, 0 or 7 gives null.
         */
        fun fromValue(value: Int): ELeadFlag? = byValue[value]

        fun fromDescription(description: String): ELeadFlag? {
            for (flag in values()) {
                if (flag.description == description) {
                    return flag
                }
            }
            return null
        }
    }
}
