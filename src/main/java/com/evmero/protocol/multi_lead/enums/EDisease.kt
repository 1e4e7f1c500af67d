/*
 * Lists the disease codes 0x01 to 0x1B with Chinese descriptions. A code is looked up through a
 * map built once; a description is looked up by scanning the constants. Both lookups return null
 * when nothing matches.
 */
package com.evmero.protocol.multi_lead.enums

enum class EDisease (val value: Int, val description: String) {
    /**
     * There are 27 constants, the same count as the 27 slots in the result's diseaseType array.
     */
    AtrialPrematureBeat(0x01, "房性早搏"),

    PrematureContractions(0x02, "房室节期前收缩"),

    VentricularPrematureBeatType1(0x03, "1型室性早搏"), // 1型室性早搏

    VentricularPrematureBeatType2(0x04, "2型室性早搏"), // 2型室性早搏

    EarlyVentricularPrematureBeatType1(0x05, "早期1型室性早搏"), // 早期1型室性早搏

    EarlyVentricularPrematureBeatType2(0x06, "早期2型室性早搏"), // 早期2型室性早搏

    RonTType1(0x07, "RonT1型室性早搏"), // RonT1型室性早搏

    RonTType2(0x08, "RonT2型室性早搏"), // RonT2型室性早搏

    MultifocalVentricularPrematureBeat(0x09, "多源性室性早搏"), // 多源性室性早搏

    AtrialFibrillationCoarse(0x0A, "房颤粗"), // 房颤粗

    AtrialFibrillationFine(0x0B, "房颤细"), // 房颤细

    AtrialFlutter(0x0C, "房扑"), // 房扑

    AtrialTachycardia(0x0D, "房性心动过速"), // 房性心动过速

    /**
     * fromDescription matches the description argument, not this trailing comment's text, which
     * differs.
     */
    ParoxysmalSupraventricularTachycardia(0x0E, "阵发性心动过速"), // 阵发性室上性心动过速

    SupraventricularTachycardia(0x0F, "室上性心动过速"), // 室上性心动过速

    SinusArrhythmia(0x10, "窦性心律失常"), // 窦性心律失常

    MissedBeat(0x11, "漏博"), // 漏博

    JunctionalRhythm(0x12, "结性心率"), // 结性心率

    Bigeminy(0x13, "二联律"), // 二联律

    Trigeminy(0x14, "三联律"), // 三联律

    VentricularFibrillation(0x15, "心室颤动"), // 心室颤动

    Asystole(0x16, "停博"), // 停博

    FirstDegreeAVBlock(0x17, "I 度传导阻滞"), // 一度房室传导阻滞

    SecondDegreeAVBlock(0x18, "II 度传导阻滞"), // 二度房室传导阻滞

    ThirdDegreeAVBlock(0x19, "III 度传导阻滞"), // 三度房室传导阻滞

    RightBundleBranchBlock(0x1A, "右束支传导阻滞"), // 右束支传导阻滞

    LeftBundleBranchBlock(0x1B, "左束支传导阻滞"); // 左束支传导阻滞

    companion object {
        /**
         * Codes are unique, so associateBy keeps one constant per code.
         */
        private val byValue: Map<Int, EDisease> = values().associateBy { it.value }
        /**
         * Codes outside 0x01 to 0x1B return null; for example, 0 or 0x1C gives null.
         */
        fun fromValue(value: Int): EDisease? = byValue[value]

        /**
         * Matching is exact string equality with the first match returned; "房颤粗" gives
         * AtrialFibrillationCoarse, while an extra space gives null.
         */
        fun fromDescription(description: String): EDisease? {
            for (disease in values()) {
                if (disease.description == description) {
                    return disease
                }
            }
            return null // 未找到对应的枚举
        }
    }
}
