/*
 * Builds the 20-byte frames that write or read a health reminder over BLE, and decodes the
 * device's replies for the same feature. setHealthRemind and readHealthRemind each call the base
 * class first, pack the request with a private builder, log it in hex and pass it to send.
 * parseResponse stores the listener it is given, then routes a frame by its second byte: 0x00
 * means unsupported, 0x01 a set reply, 0x02 a read reply and 0x03 a report. Success frames of the
 * last three share one layout, from which a HealthRemind is rebuilt and handed to the matching
 * callback.
 */
package app.device

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.IHealthRemindListener
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.model.datas.HealthRemind
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.HealthRemindType
import app.codec.ByteCodec
import app.codec.logDebug
import app.codec.logError

/**
 * 健康提醒设置的双向数据包处理。
 */
class HealthRemindHandler : BaseContactCommand() {
    /**
     * Replaced on every parseResponse call, so it holds whichever listener came with the latest
     * frame, or null.
     */
    private var healthRemindListener: IHealthRemindListener? = null

    companion object {
        // 健康提醒命令相关常量
        private val HEALTH_REMIND_BASE_ID = 0xE7.toByte()
        private val CMD_SET_HEALTH_REMIND = 1.toByte()
        private val CMD_READ_HEALTH_REMIND = 2.toByte()
        private val RESPONSE_TYPE_SUCCESS = 1.toByte()
        private val RESPONSE_TYPE_FAILED = 0.toByte()
        /**
         * The report result codes have the same values as the set and read codes, 1 for success
         * and 0 for failure, and are matched only in the 0x03 branch.
         */
        private val RESPONSE_TYPE_REPORT_SUCCESS = 1.toByte()
        private val RESPONSE_TYPE_REPORT_FAILED = 0.toByte()
    }

    /**
     * 构建设置健康提醒命令
     * 私有工具函数，用于构建设置健康提醒的命令字节数组
     *
     * @param healthRemind 健康提醒对象
     * @return ByteArray 构建好的命令字节数组
     */
    private fun buildSetPacket(healthRemind: HealthRemind): ByteArray {
        // Request layout: byte 0 is the base id, byte 1 the command, byte 2 the reminder type
        // flag, bytes 3 to 6 the start hour, start minute, end hour and end minute, byte 7 the
        // interval and byte 8 the on/off status; bytes 9 to 19 stay zero.
        val cmdBytes = ByteArray(20)
        cmdBytes[0] = HEALTH_REMIND_BASE_ID
        cmdBytes[1] = CMD_SET_HEALTH_REMIND
        cmdBytes[2] = healthRemind.remindType.flag
        cmdBytes[3] = healthRemind.startTime.hour.toByte()
        cmdBytes[4] = healthRemind.startTime.minute.toByte()
        cmdBytes[5] = healthRemind.endTime.hour.toByte()
        cmdBytes[6] = healthRemind.endTime.minute.toByte()
        // toByte keeps only the low 8 bits, so an interval of 30 is sent as 0x1E; the reply
        // decoder reads this byte back as unsigned.
        cmdBytes[7] = healthRemind.interval.toByte()
        cmdBytes[8] = if (healthRemind.status) 0x01.toByte() else 0x00.toByte()
        return cmdBytes
    }

    /**
     * 构建读取健康提醒命令
     * 私有工具函数，用于构建读取健康提醒的命令字节数组
     *
     * @param healthRemindType 健康提醒类型
     * @return ByteArray 构建好的命令字节数组
     */
    private fun buildReadPacket(healthRemindType: HealthRemindType): ByteArray {
        // Only the type flag follows the command byte; bytes 3 to 19 of the read request stay
        // zero.
        val cmdBytes = ByteArray(20)
        cmdBytes[0] = HEALTH_REMIND_BASE_ID
        cmdBytes[1] = CMD_READ_HEALTH_REMIND
        cmdBytes[2] = healthRemindType.flag
        return cmdBytes
    }

    override fun setHealthRemind(
        healthRemind: HealthRemind,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        // The base implementation runs before the packet is built and sent.
        super.setHealthRemind(healthRemind, client, mac, bleWriteResponse)
        val cmdBytes = buildSetPacket(healthRemind)
        logDebug("-健康提醒-", "发送设置健康提醒命令：${ByteCodec.toHexListString(cmdBytes)}")
        send(cmdBytes, client, mac, bleWriteResponse)
    }

    override fun readHealthRemind(
        type: HealthRemindType,
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?
    ) {
        super.readHealthRemind(type, client, mac, bleWriteResponse)
        val cmdBytes = buildReadPacket(type)
        logDebug("-健康提醒-", "发送读取健康提醒命令：${ByteCodec.toHexListString(cmdBytes)}")
        send(cmdBytes, client, mac, bleWriteResponse)
    }

    /**
     * value[1] picks the command, and a sub id or result byte outside the listed values matches no
     * branch, so the frame is dropped without a callback. Success frames are indexed up to byte 9,
     * or byte 11 for reads, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    override fun parseResponse(value: ByteArray?, listener: IListener?) {
        super.parseResponse(value, listener)
        // The cast runs before the null check on value. A listener that is null or not an
        // IHealthRemindListener leaves healthRemindListener null, and callbacks are skipped.
        healthRemindListener = listener as? IHealthRemindListener
        if (value == null) return
        val subId = value[1]
        when (subId) {
            // healthRemindListener may be null here, in which case the callback is skipped.
            0x00.toByte() -> {
                // 功能不支持
                healthRemindListener?.functionNotSupport()
            }

            0x01.toByte() -> {
                // 设置健康提醒 response
                when (value[2]) {
                    RESPONSE_TYPE_FAILED -> {
                        // 请求失败
                        val type = HealthRemindType.getHealthRemindTypeByFlag(value[3])
                        logError("-健康提醒-", "设置健康提醒失败:$type")
                        healthRemindListener?.onHealthRemindSettingFailed(type)
                    }

                    RESPONSE_TYPE_SUCCESS -> {
                        // 请求成功
                        val remindType = HealthRemindType.getHealthRemindTypeByFlag(value[3])
                        // Success layout: byte 3 is the type flag, bytes 4 to 7 the start and end
                        // hour and minute, and byte 8 the interval, read unsigned through and 0xFF
                        // so that 0xC8 gives 200, not -56. Byte 9 is the status, where only 1
                        // means on.
                        val healthRemind = HealthRemind(
                            remindType,
                            TimeData(value[4].toInt(), value[5].toInt()),
                            TimeData(value[6].toInt(), value[7].toInt()),
                            value[8].toInt() and 0xFF,
                            value[9].toInt() == 1
                        )
                        logDebug("-健康提醒-", "设置健康提醒成功：$healthRemind")
                        healthRemindListener?.onHealthRemindSettingSuccess(healthRemind)
                    }
                }
            }

            0x02.toByte() -> {
                // 读取健康提醒 response
                when (value[2]) {
                    RESPONSE_TYPE_FAILED -> {
                        // 请求失败
                        logError("-健康提醒-", "读取健康提醒失败")
                        // Unlike the set failure, this callback receives no reminder type.
                        healthRemindListener?.onHealthRemindReadFailed()
                    }

                    RESPONSE_TYPE_SUCCESS -> {
                        // 请求成功
                        val remindType = HealthRemindType.getHealthRemindTypeByFlag(value[3])
                        val healthRemind = HealthRemind(
                            remindType,
                            TimeData(value[4].toInt(), value[5].toInt()),
                            TimeData(value[6].toInt(), value[7].toInt()),
                            value[8].toInt() and 0xFF,
                            value[9].toInt() == 1
                        )
                        // A read may arrive as several frames with one reminder each. For example,
                        // value[10] = 2 with value[11] = 3 only delivers the reminder, while 3 and
                        // 3 also signals completion.
                        val isFinish =
                            value[10] == value[11] // 第10个字节和第11个字节内容相同时，表示读取结束
                        logDebug(
                            "-健康提醒-",
                            "收到健康提醒读取：$healthRemind 是否读取完成：$isFinish"
                        )
                        // The last reminder goes through onHealthRemindRead before
                        // onHealthRemindReadingComplete fires.
                        healthRemindListener?.let {
                            it.onHealthRemindRead(healthRemind)
                            if (isFinish) {
                                it.onHealthRemindReadingComplete()
                            }
                        }
                    }
                }
            }

            0x03.toByte() -> {
                // 健康提醒上报 response
                when (value[2]) {
                    RESPONSE_TYPE_REPORT_FAILED -> // 请求失败
                    {
                        logError("-健康提醒-", "上报健康提醒失败")
                        healthRemindListener?.onHealthRemindReportFailed()
                    }

                    RESPONSE_TYPE_REPORT_SUCCESS -> {
                        // 请求成功
                        val remindType = HealthRemindType.getHealthRemindTypeByFlag(value[3])
                        // Decoded with the same byte layout as the set and read success replies.
                        val healthRemind = HealthRemind(
                            remindType,
                            TimeData(value[4].toInt(), value[5].toInt()),
                            TimeData(value[6].toInt(), value[7].toInt()),
                            value[8].toInt() and 0xFF,
                            value[9].toInt() == 1
                        )
                        logDebug("-健康提醒-", "收到健康提醒上报：$healthRemind")
                        healthRemindListener?.onHealthRemindReport(healthRemind)
                    }
                }
            }
        }
    }
}
