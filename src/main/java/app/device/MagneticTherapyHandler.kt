/*
 * Sends open and close commands for the device's magnetic therapy and turns its replies into
 * IMagneticTherapyListener calls. Commands are 20-byte frames with 6 in byte 1, and replies are
 * recognised by the same byte 1. Each command and each onNotify stores the listener that later
 * replies reach, so the most recent caller's listener receives every parsed reply. handler reads
 * bytes 2 and 3 to pick the callback, and parseTherapy builds the MagneticTherapy it passes.
 */
package app.device

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IMagneticTherapyListener
import com.evmero.protocol.model.datas.MagneticTherapy
import com.evmero.protocol.model.enums.MagneticTherapyAckState
import com.evmero.protocol.model.enums.MagneticTherapyType
import app.codec.logDebug
import app.codec.logError
import app.codec.logVerbose
import app.codec.toHexShow

class MagneticTherapyHandler : BaseContactCommand() {
    private var listener: IMagneticTherapyListener? = null

    /**
     * Byte 5 equal to the pulse flag gives pulse therapy, any other value conventional; the
     * boolean is true unless byte 2 is 2; byte 6 becomes a signed Int, so 0xC8 reads as -56; byte
     * 4 picks the ack state.
     */
    private fun parseTherapy(data: ByteArray): MagneticTherapy {
        val type = if (data[5] == MagneticTherapyType.PULSE_MAGNETIC_THERAPY.flag) {
            MagneticTherapyType.PULSE_MAGNETIC_THERAPY
        } else {
            MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY
        }
        return MagneticTherapy(
            type,
            data[2] != 2.toByte(),
            data[6].toInt(),
            MagneticTherapyAckState.getAckTypeWithCMD(data[4])
        )
    }

    /**
     * Byte 2 of 1 means open; duration and level keep only their low 8 bits, so a 300-minute
     * duration is sent as 44.
     */
    private fun buildOpenCommand(magneticTherapy: MagneticTherapy, duration: Int): ByteArray {
        return ByteArray(20).apply {
            this[0] = (-113).toByte()
            this[1] = 6
            this[2] = 1
            this[3] = magneticTherapy.type.flag
            this[4] = duration.toByte()
            this[5] = magneticTherapy.level.toByte()
        }
    }

    /**
     * Byte 2 of 2 means close; every byte after the type flag stays 0.
     */
    private fun buildCloseCommand(type: MagneticTherapyType): ByteArray {
        return ByteArray(20).apply {
            this[0] = (-113).toByte()
            this[1] = 6
            this[2] = 2
            this[3] = type.flag
        }
    }

    override fun openMagneticTherapy(
        client: BluetoothClient,
        mac: String,
        writeResponse: BleWriteResponse?,
        magneticTherapy: MagneticTherapy,
        duration: Int,
        listener: IMagneticTherapyListener
    ) {
        super.openMagneticTherapy(client, mac, writeResponse, magneticTherapy, duration, listener)
        // Replies arrive later through handler, so the listener is stored before the frame is
        // sent.
        this.listener = listener
        buildOpenCommand(magneticTherapy, duration).also { data ->
            logDebug("-磁疗-", "打开 ${duration}分钟磁疗: ${data.toHexShow()}")
            send(data, client, mac, writeResponse)
        }
    }

    override fun closeMagneticTherapy(
        client: BluetoothClient,
        mac: String,
        writeResponse: BleWriteResponse?,
        type: MagneticTherapyType,
        listener: IMagneticTherapyListener
    ) {
        super.closeMagneticTherapy(client, mac, writeResponse, type, listener)
        this.listener = listener
        buildCloseCommand(type).also { data ->
            logDebug("-磁疗-", "关闭磁疗: ${data.toHexShow()}")
            send(data, client, mac, writeResponse)
        }
    }

    override fun onNotify(value: ByteArray?, listener: IListener) {
        // The cast throws ClassCastException for any other listener type.
        this.listener = listener as IMagneticTherapyListener
        handler(value)
    }

    override fun handler(value: ByteArray?) {
        super.handler(value)
        // When byte 2 is 1 or 2, the input needs at least 7 bytes, because parseTherapy reads up
        // to index 6.
        if (value == null) return

        val index = 1
        if (value[index] == 6.toByte()) {
            "收到当前的磁疗：${value.toHexShow()}".also { logError("-磁疗-", it) }
            val data = value[index + 1]
            // Byte 2 of 0 means unsupported, 1 an open-state report and 2 a close-state report;
            // any other value notifies nothing.
            when (data) {
                0.toByte() -> {
                    "当前设备暂不支持该功能，请确保设备支持磁疗功能".also { logError("-磁疗-", it) }
                    listener?.functionNotSupport()
                }
                1.toByte() -> {
                    val therapy = parseTherapy(value)
                    // Byte 3 of 0 is the open report and 1 a level change; other values notify
                    // nothing.
                    when (value[index + 2]) {
                        0.toByte() -> {
                            "磁疗打开上报：$therapy".also { logVerbose("-磁疗-", it) }
                            listener?.onMagneticTherapyOpen(parseTherapy(value))
                        }
                        1.toByte() -> {
                            "磁疗档位变化上报：$therapy".also { logVerbose("-磁疗-", it) }
                            listener?.onMagneticTherapyChange(parseTherapy(value))
                        }
                    }
                }
                2.toByte() -> {
                    val therapy = parseTherapy(value)
                    // Byte 3 of 1, a close from the device side, goes to onMagneticTherapyChange
                    // rather than onMagneticTherapyClose.
                    when (value[index + 2]) {
                        0.toByte() -> {
                            "磁疗关闭上报：$therapy".also { logVerbose("-磁疗-", it) }
                            listener?.onMagneticTherapyClose(parseTherapy(value))
                        }
                        1.toByte() -> {
                            "设备端关闭上报：$therapy".also { logVerbose("-磁疗-", it) }
                            listener?.onMagneticTherapyChange(parseTherapy(value))
                        }
                    }
                }
            }
        } else {
            logVerbose("-磁疗-", "他么的 什么鬼")
        }
    }
}
