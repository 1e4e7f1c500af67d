/*
 * Decodes ECG sample packets into IntArrays of signed values, picking a parser from the ecgType
 * code passed to decode. Every parser skips the first entry of the hex-pair view of the packet and
 * builds each sample from three consecutive entries parsed as one base-16 number. parseFiveSamples
 * runs each sample through decodeAdcValue. The other parsers sign-extend each sample at their own
 * bit width and map one sentinel reading to Int.MAX_VALUE. The shared instance holds no state.
 */
package app.codec

import com.evmero.protocol.util.VpBleByteUtil

/**
 * 心电图数据解码。
 */
class EcgDecoder {

    companion object {
        @JvmField
        val instance = EcgDecoder()

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * The three bits above the low 21 pick the case. Flag 0 keeps the masked value, and flags 1
     * and 6 give the fixed marker 1 shl 21. Flag 7 ORs in the top-byte constant, so the result is
     * negative. Any other flag gives 0.
     */
    fun decodeAdcValue(ecgAdcValue: Int): Int {
        val flag = ecgAdcValue shr 21 and 7
        return when (flag) {
            0 -> ecgAdcValue and 2097151
            1 -> 1 shl 21
            6 -> 1 shl 21
            7 -> ecgAdcValue or -16777216
            else -> 0
        }
    }

    /**
     * Always returns exactly five samples, taken from hex entries 1 to 15.
     */
    private fun parseFiveSamples(data: ByteArray): IntArray {
        val raw = IntArray(5)
        val hexStr = VpBleByteUtil.byte2HexToStrArr(data)
        for (k in 0 until 5) {
            val d = k * 3
            val adc = (hexStr[d + 1] + hexStr[d + 2] + hexStr[d + 3]).toInt(16)
            raw[k] = decodeAdcValue(adc)
        }
        return raw
    }

    /**
     * Tests bit 23. When it is set, the top nine bits are filled with ones, so 0x800000 becomes
     * -8388608; otherwise the low 23 bits are kept.
     */
    private fun signExtend24(adc: Int): Int =
        if ((adc shr 23) and 1 == 0) adc and 0x7FFFFF
        else adc or 0xFF800000.toInt()

    private fun parse24bit(data: ByteArray): IntArray {
        // The sample count leaves out five entries and rounds down. A 20-byte packet gives (20 -
        // 5) / 3 = 5 samples, read from entries 1 to 15.
        val n = (data.size - 5) / 3
        val out = IntArray(n)
        val hex = ByteCodec.bytesToHexPairs(data)
        for (i in 0 until n) {
            val d = i * 3
            val adc = (hex[d + 1] + hex[d + 2] + hex[d + 3]).toInt(16)
            out[i] = if (adc != (8421504)) signExtend24(adc) else Int.MAX_VALUE
        }
        return out
    }

    private fun signExtend18(adc: Int): Int =
        if ((adc shr 17) and 1 == 0) adc and 0x3FFFF
        else adc or 0xFFFC0000.toInt()

    private fun parse18bit(data: ByteArray): IntArray {
        val n = (data.size - 5) / 3
        val out = IntArray(n)
        val hex = ByteCodec.bytesToHexPairs(data)
        for (i in 0 until n) {
            val d = i * 3
            val adc = (hex[d + 1] + hex[d + 2] + hex[d + 3]).toInt(16)
            out[i] = if (adc != 16777215) signExtend24Alt(adc) else Int.MAX_VALUE
        }
        return out
    }

    private fun signExtend24Alt(adc: Int): Int =
        if ((adc shr 23) and 1 == 0) adc and 0x7FFFFF
        else adc or 0xFF800000.toInt()

    private fun parse16bit(data: ByteArray): IntArray {
        val n = (data.size - 5) / 3
        val out = IntArray(n)
        val hex = ByteCodec.bytesToHexPairs(data)
        for (i in 0 until n) {
            val d = i * 3
            val adc = (hex[d + 1] + hex[d + 2] + hex[d + 3]).toInt(16)
            out[i] = if (adc != (8421504)) signExtend16(adc) else Int.MAX_VALUE
        }
        return out
    }

    /**
     * Only the low 16 bits count: 0x8000 has bit 15 set and becomes -32768.
     */
    private fun signExtend16(adc: Int): Int =
        if ((adc shr 15) and 1 == 0) adc and 0x7FFF
        else adc or 0xFFFF8000.toInt()

    private fun parse22bit(data: ByteArray): IntArray {
        val n = (data.size - 5) / 3
        val out = IntArray(n)
        val hex = ByteCodec.bytesToHexPairs(data)
        for (i in 0 until n) {
            val d = i * 3
            val adc = (hex[d + 1] + hex[d + 2] + hex[d + 3]).toInt(16)
            out[i] = if (adc != (8421504)) signExtend22(adc) else Int.MAX_VALUE
        }
        return out
    }

    fun signExtend18Checked(adc: Int): Int {
        return when ((adc shr 17) and 1) {
            0 -> adc and 0x3FFFF
            1 -> adc or 0xFFFC0000.toInt()
            else -> 1 shl 17
        }
    }

    fun signExtend22(adc: Int): Int =
        if ((adc shr 21) and 1 == 0) adc and 0x1FFFFF
        else adc or 0xFFE00000.toInt()

    /**
     * Types 2, 3, 4, 5, 6, 8, 9, 10 and 11 go to a dedicated parser. Type 1 and any other code,
     * including 7, use the five-sample parser.
     */
    fun decode(data: ByteArray, ecgType: Int): IntArray = when (ecgType) {
        1 -> parseFiveSamples(data)
        2 -> parse24bitAlt(data)
        3 -> parse24bit(data)
        4, 11 -> parse18bit(data)
        5, 6 -> parse16bit(data)
        9, 10 -> parse22bit(data)
        8 -> parse18bit(data)
        else -> parseFiveSamples(data)
    }

    private fun parse24bitAlt(data: ByteArray): IntArray {
        val n = (data.size - 5) / 3
        val out = IntArray(n)
        val hex = ByteCodec.bytesToHexPairs(data)
        for (i in 0 until n) {
            val d = i * 3
            val adc = (hex[d + 1] + hex[d + 2] + hex[d + 3]).toInt(16)
            out[i] = if (adc != (131586)) signExtend18(adc) else Int.MAX_VALUE
        }
        return out
    }
}
