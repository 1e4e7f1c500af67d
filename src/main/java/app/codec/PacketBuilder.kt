/*
 * Encodes values into byte lists laid out as a command or type byte, a length byte, then the
 * payload. The date, time, string and wind builders return an empty list for null or unusable
 * input. The value and temperature builders throw on null through !!.
 */
package app.codec

import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.util.VpBleByteUtil
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import kotlin.math.abs

/** Builds type-length-value command payloads. */
class PacketBuilder {
    companion object {
        /**
         * Year is stored as its offset from 2000, so 2024 goes in as 24, followed by month and
         * day.
         */
        fun dateCommand(time: TimeData?, type: Byte): List<Byte> 
        = time?.takeIf { true }?.run {
            byteArrayOf(
                type,
                0x03,
                VpBleByteUtil.loUint16((year - 2000).toShort()),
                VpBleByteUtil.loUint16(month.toShort()),
                VpBleByteUtil.loUint16(day.toShort())
            ).toList()
        }.orEmpty()

        fun valueCommand(value: Int?, dataType: Byte): List<Byte> =
            byteArrayOf(
                dataType,
                0x01,
                VpBleByteUtil.loUint16(value!!.toShort())
            ).toList()

        /**
         * Each bound is a sign flag followed by its magnitude. The flag is 1 only for values above
         * zero, so -5 encodes as 0x00 then 5, and 0 also gets flag 0x00.
         */
        fun temperatureRangeCommand(temperatureMax: Int?, temperatureMin: Int?, dataType: Byte): List<Byte> =
            byteArrayOf(
                dataType,
                0x04,
                if (temperatureMax!! > 0) 0x01.toByte() else 0x00.toByte(),
                VpBleByteUtil.loUint16(abs(temperatureMax).toShort()),
                if (temperatureMin!! > 0) 0x01.toByte() else 0x00.toByte(),
                VpBleByteUtil.loUint16(abs(temperatureMin).toShort())
            ).toList()

        /**
         * The length byte counts UTF-8 bytes, not characters, so "é" gives length 2. A null or
         * empty string yields an empty list.
         */
        fun stringCommand(content: String?, command: Byte): List<Byte> =
            try {
                content.orEmpty().takeIf { it.isNotEmpty() }?.run {
                    toByteArray(Charset.forName("UTF-8")).run {
                        val n = size
                        ByteArray(n + 2).also {
                            it[0] = command
                            it[1] = VpBleByteUtil.loUint16(n.toShort())
                            forEachIndexed { i, b -> it[i + 2] = b }
                        }.toList()
                    }
                }.orEmpty()
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                listOf()
            }

        fun timeCommand(time: TimeData?, type: Byte): List<Byte> =
            time?.takeIf { true }?.run {
                byteArrayOf(
                    type,
                    0x05,
                    VpBleByteUtil.loUint16((year - 2000).toShort()),
                    VpBleByteUtil.loUint16(month.toShort()),
                    VpBleByteUtil.loUint16(day.toShort()),
                    VpBleByteUtil.loUint16(hour.toShort()),
                    VpBleByteUtil.loUint16(minute.toShort())
                ).toList()
            }.orEmpty()

        /**
         * Always four bytes. A null value leaves both payload bytes zero; otherwise the loUint16
         * byte goes before the hiUint16 byte.
         */
        fun uint16Command(value: Int?, dataType: Byte): List<Byte> {
            val data = byteArrayOf(
                dataType,
                0x02,
                0x00,
                0x00
            )

            value?.run {
                data[2] = VpBleByteUtil.loUint16(toShort())
            }

            value?.run {
                data[3] = VpBleByteUtil.hiUint16(toShort())
            }

            return data.toList()
        }

        /**
         * Splits on '-' and uses only the first two parts, so "3-5" encodes 3 and 5 and any extra
         * parts are dropped. Text without a dash gives an empty list.
         */
        fun windRangeCommand(windLevel: String?, dataType: Byte): List<Byte> =
            windLevel!!.split("-").takeIf { it.size >= 2 }?.let {
                byteArrayOf(
                    dataType,
                    0x02,
                    VpBleByteUtil.loUint16(VpBleByteUtil.getInterValue(it[0]).toShort()),
                    VpBleByteUtil.loUint16(VpBleByteUtil.getInterValue(it[1]).toShort())
                ).toList()
            }.orEmpty()

        /**
         * Uses the same sign-flag and magnitude layout as temperatureRangeCommand, but for a
         * single value.
         */
        fun temperatureCommand(temperature: Int?, dataType: Byte): List<Byte> =
            byteArrayOf(
                dataType,
                0x02,
                if (temperature!! > 0) 0x01.toByte() else 0x00.toByte(),
                VpBleByteUtil.loUint16(abs(temperature).toShort())
            ).toList()
    }
}
