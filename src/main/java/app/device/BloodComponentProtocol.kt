/*
 * Builds blood-component command frames and parses the device's replies for a Bluetooth client.
 * Each outgoing frame is a 20-byte array that starts with 0x8A. Byte 1 selects the area: 0x01 for
 * detection and 0x02 for settings. Byte 2 selects the action: 0x01 to start or set, 0x02 to stop
 * or read. Every sender first calls the base-class method of the same purpose and then passes the
 * frame to super.send. handleData reads replies using the same byte 1 and byte 2 scheme. It stores
 * the listener it is given in a field and reports results through that listener.
 */
package app.device

import app.codec.ByteCodec
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IBloodComponentDetectListener
import com.evmero.protocol.listener.data.IBloodComponentOptListener
import com.evmero.protocol.model.datas.BloodComponent
import com.evmero.protocol.model.enums.EBloodComponentDetectState

class BloodComponentProtocol : BaseContactCommand() {

    /**
     * Set by handleData on each 0x02 reply and replaced on every call.
     */
    private var optListener: IBloodComponentOptListener? = null

    /**
     * Set by handleData on each 0x01 reply and replaced on every call.
     */
    private var detectListener: IBloodComponentDetectListener? = null

    /**
     * Scans the enum from its last constant to its first and returns the first one whose code
     * matches. If two constants share a code, the later-declared one wins. Returns null when no
     * constant matches.
     */
    private fun toDetectState(code: Byte): EBloodComponentDetectState? {
        val states = EBloodComponentDetectState.values()
        for (i in states.indices.reversed()) {
            if (states[i].code == code) {
                return states[i]
            }
        }
        return null
    }


    /**
     * Sends area 0x01, action 0x02. Byte 3 and every later byte stay zero.
     */
    override fun stopBloodComponentDetect(client: BluetoothClient?, mac: String, bleWriteResponse: BleWriteResponse) {
        super.stopBloodComponentDetect(client, mac, bleWriteResponse)
        val send = ByteArray(20)
        send[0] = 0x8A.toByte()
        send[1] = 0x01.toByte()
        send[2] = 0x02.toByte()
        send[3] = 0x00.toByte()

        super.send(send, client, mac, bleWriteResponse)
    }


    /**
     * Sends area 0x02, action 0x02 with no payload. The device answers with a 0x02/0x02 frame,
     * which handleData handles.
     */
    override fun readBloodComponentSettings(client: BluetoothClient?, mac: String, bleWriteResponse: BleWriteResponse) {
        super.readBloodComponentSettings(client, mac, bleWriteResponse)
        val send = ByteArray(20)
        send[0] = 0x8A.toByte()
        send[1] = 0x02.toByte()
        send[2] = 0x02.toByte()
        super.send(send, client, mac, bleWriteResponse)
    }


    /**
     * This calls super.startBloodComponentDetect, not the override. The override delegates back
     * here, so calling it instead would recurse without end.
     */
    fun setCalibrationMode(client: BluetoothClient?, mac: String, bleWriteResponse: BleWriteResponse, isUseCalibrationMode: Boolean) {
        super.startBloodComponentDetect(client, mac, bleWriteResponse, isUseCalibrationMode)
        val send = ByteArray(20)
        send[0] = 0x8A.toByte()
        send[1] = 0x01.toByte()
        send[2] = 0x01.toByte()
        // Byte 3 carries the flag as 1 or 0.
        send[3] = (if (isUseCalibrationMode) 0x01.toByte() else 0x00.toByte())
        super.send(send, client, mac, bleWriteResponse)
    }


    /**
     * This calls super.setBloodComponentCalibration for the same reason setCalibrationMode calls
     * the base start method. The override delegates to this method.
     */
    fun configureBloodComponent(client: BluetoothClient?, mac: String, bleWriteResponse: BleWriteResponse, isOpen: Boolean, bloodComponent: BloodComponent?) {
        super.setBloodComponentCalibration(client, mac, bleWriteResponse, isOpen, bloodComponent)
        val send = ByteArray(20)
        send[0] = 0x8A.toByte()
        send[1] = 0x02.toByte()
        send[2] = 0x01.toByte()
        send[3] = (if (isOpen) {
            0x01.toByte()
        } else {
            0x00.toByte()
        })


        // When bloodComponent is null, bytes 4 to 13 stay zero.
        if (bloodComponent != null) {
            // Each value is scaled to an integer, and toInt truncates toward zero. For example,
            // uric acid 3.5 becomes 35 and tcho 5.25 becomes 525. parseBloodComponent divides by
            // the same factors.
            val uricAcid = (bloodComponent.uricAcid * 10).toInt()
            val tcho = (bloodComponent.tcho * 100).toInt()
            val tag = (bloodComponent.tag * 100).toInt()
            val hdl = (bloodComponent.hdl * 100).toInt()
            val ldl = (bloodComponent.ldl * 100).toInt()

            // Only the first two bytes of each encoded int are written. Each scaled value must
            // therefore fit in what those two bytes carry.
            val uricAcidB = ByteCodec.int32ToBytes(uricAcid)
            send[4] = uricAcidB[0]
            send[5] = uricAcidB[1]
            val tchoB = ByteCodec.int32ToBytes(tcho)
            send[6] = tchoB[0]
            send[7] = tchoB[1]
            val tagB = ByteCodec.int32ToBytes(tag)
            send[8] = tagB[0]
            send[9] = tagB[1]
            val hdlB = ByteCodec.int32ToBytes(hdl)
            send[10] = hdlB[0]
            send[11] = hdlB[1]
            val ldlB = ByteCodec.int32ToBytes(ldl)
            send[12] = ldlB[0]
            send[13] = ldlB[1]
        }

        super.send(send, client, mac, bleWriteResponse)
    }


    override fun startBloodComponentDetect(client: BluetoothClient?, mac: String, bleWriteResponse: BleWriteResponse, isOpen: Boolean) {
        setCalibrationMode(client, mac, bleWriteResponse, isOpen)
    }


    override fun setBloodComponentCalibration(client: BluetoothClient?, mac: String, bleWriteResponse: BleWriteResponse, isOpen: Boolean, component: BloodComponent?) {
        configureBloodComponent(client, mac, bleWriteResponse, isOpen, component)
    }

    // Five 16-bit values, low byte first, beginning at startPosition
    private fun parseBloodComponent(data: ByteArray, startPosition: Int): BloodComponent {
        val bloodComponent = BloodComponent()

        val uricAcid = ByteCodec.packBigEndian(data[startPosition + 1], data[startPosition])
        val tcho = ByteCodec.packBigEndian(data[startPosition + 3], data[startPosition + 2])
        val tag = ByteCodec.packBigEndian(data[startPosition + 5], data[startPosition + 4])
        val hdl = ByteCodec.packBigEndian(data[startPosition + 7], data[startPosition + 6])
        val ldl = ByteCodec.packBigEndian(data[startPosition + 9], data[startPosition + 8])

        // Reverses the send-side scaling. For example, a raw 35 gives 3.5 and a raw 525 gives
        // 5.25.
        bloodComponent.uricAcid = uricAcid / 10.0f
        bloodComponent.tcho = tcho / 100.0f
        bloodComponent.tag = tag / 100.0f
        bloodComponent.hdl = hdl / 100.0f
        bloodComponent.ldl = ldl / 100.0f
        return bloodComponent
    }


    /**
     * data must hold at least 4 bytes, and 15 bytes on the paths that parse values. The listener
     * must implement the interface for the area in data[1]. Otherwise the non-null cast throws.
     * Frames with any other data[1] are ignored.
     */
    override fun handleData(data: ByteArray?, listener: IListener?) {
        super.handleData(data, listener)
        if (data == null) {
            return
        }
        val settingId = data[1]
        when (settingId) {

            0x01.toByte() -> {
                detectListener = listener as IBloodComponentDetectListener
                val subId = data[2]
                // A stop acknowledgement carries no state byte. It is reported before data[3] is
                // read.
                if (subId == 0x02.toByte()) {
                    detectListener!!.onDetectStop()
                    return
                }
                val state = toDetectState(data[3])
                if (state == null) {
                    if (detectListener == null) {
                        return
                    }
                    detectListener!!.onDetectFailed(EBloodComponentDetectState.UNKNOWN)
                    return
                }
                when (state) {
                    EBloodComponentDetectState.ENABLE -> {
                        // Every ENABLE frame reports progress through onDetecting. Only a progress
                        // of exactly 100 also triggers onDetectComplete, with the same parsed
                        // values.
                        val progress = data[4]
                        val bloodComponent = parseBloodComponent(data, 5)

                        detectListener?.onDetecting(progress, bloodComponent)

                        if (progress == 100.toByte()) {

                            detectListener?.onDetectComplete(bloodComponent)
                        }
                        return
                    }
                    // These states are passed to onDetectFailed unchanged. Any other state is
                    // reported as UNKNOWN.
                    EBloodComponentDetectState.DETECTING,
                    EBloodComponentDetectState.LOW_POWER,
                    EBloodComponentDetectState.BUSY,
                    EBloodComponentDetectState.WEAR_ERROR -> {
                        if (detectListener == null) {
                            return
                        }
                        detectListener!!.onDetectFailed(state)
                        return
                    }
                    else -> {
                        if (detectListener == null) {
                            return
                        }
                        detectListener!!.onDetectFailed(EBloodComponentDetectState.UNKNOWN)
                        return
                    }
                }
            }

            0x02.toByte() -> {
                optListener = listener as IBloodComponentOptListener
                val subId = data[2]
                val flag = data[3]
                // Sub id 0x02 answers a read, and 0x01 answers a configure. In both, flag 1 means
                // success and flag 0 means failure. Any other flag is ignored.
                if (subId == 0x02.toByte()) {
                    if (flag == 0x01.toByte()) {

                        // data[4] equal to 1 is reported as true. The component values start at
                        // byte 5.
                        optListener?.onBloodCompositionReadSuccess(data[4] == 0x01.toByte(), parseBloodComponent(data, 5))
                        return
                    } else if (flag == 0x00.toByte()) {
                        (listener as IBloodComponentOptListener).onBloodCompositionReadFailed()
                        return
                    } else {
                        return
                    }
                } else if (subId == 0x01.toByte()) {
                    if (flag == 0x01.toByte()) {

                        optListener?.onBloodCompositionSettingSuccess(data[4] == 0x01.toByte(), parseBloodComponent(data, 5))
                        return
                    } else if (flag == 0x00.toByte()) {
                        (listener as IBloodComponentOptListener).onBloodCompositionSettingFailed()
                        return
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
        }
    }

    companion object
}
