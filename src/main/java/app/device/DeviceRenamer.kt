/*
 * Renames the device. renameDevice and renameDeviceV2 encode the name, keep it in pendingName and
 * send it in a 0x84 frame whose byte 1 is 1 or 2. handleResult then reads the device's reply and
 * reports success or failure. renameListener is only assigned in handleResult, so a length error
 * raised before any result is handled reaches no listener.
 */
package app.device

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IDeviceRenameListener
import com.evmero.protocol.model.enums.ERenameError
import com.evmero.protocol.shareprence.VpSpSaveUtil
import java.nio.charset.Charset

class DeviceRenamer : BaseContactCommand() {

    private var renameListener: IDeviceRenameListener? = null
    /**
     * Holds the name of the last request; the callbacks report this value for every reply.
     */
    private var pendingName: String = ""

    /**
     * Copies the name from byte 2 onward. Callers pass at most 18 bytes, the room left in the
     * 20-byte frame; a 5-byte name fills bytes 2..6 and the rest stay zero.
     */
    private fun buildRenameCommand(type: Byte, nameBytes: ByteArray): ByteArray {
        val data = ByteArray(20)
        data[0] = 0x84.toByte()
        data[1] = type
        var idx = 0
        var i = 0
        while (i < nameBytes.size) {
            data[idx + 2] = nameBytes[i]
            idx++
            i++
        }
        return data
    }

    /**
     * The 1 to 18 limit counts encoded bytes in the platform default charset, not characters, so a
     * few multi-byte characters can exceed it.
     */
    private fun encodeDeviceName(type: Int, deviceName: String): ByteArray? {
        val charset = Charset.defaultCharset()
        val gb = deviceName.toByteArray(charset)
        val min = 1
        val max = 18
        val length = gb.size
        return if (min <= length && max >= length) {
            gb
        } else {
            renameListener?.onDeviceRenameFail(ERenameError.LENGTH_1_18_ERROR, deviceName)
            null
        }
    }

    override fun renameDevice(deviceName: String, client: BluetoothClient, mac: String, mResponse: BleWriteResponse?) {
        super.renameDevice(deviceName, client, mac, mResponse)
        val gb = this.encodeDeviceName(1, deviceName)
        if (gb != null) {
            pendingName = deviceName
            super.send(buildRenameCommand(1, gb), client, mac, mResponse)
        }
    }

    override fun handleResult(value: ByteArray?, listener: IListener?) {
        super.handleResult(value, listener)
        if (listener != null) {
            this.renameListener = listener as IDeviceRenameListener
        }
        // Byte 1 echoes the command type and byte 2 is the state: 1 succeeds, 0 fails, and any
        // other value is ignored. Only a type 1 success saves the name locally.
        if (value != null && value.size > 2) {
            val type = value[1]
            val state = value[2]
            if (state == 0x01.toByte()) {
                if (type == 0x01.toByte()) {
                    VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceName(this.pendingName)
                }
                this.renameListener?.onDeviceRenameSuccess(this.pendingName)
            }
            if (state == 0x00.toByte()) {
                this.renameListener?.onDeviceRenameFail(ERenameError.DEVICE_MODIFY_ERROR, this.pendingName)
            }
        }
    }

    override fun handler(value: ByteArray?) {
        super.handler(value)
    }

    override fun renameDeviceV2(deviceName: String, client: BluetoothClient, mac: String, mResponse: BleWriteResponse?) {
        super.renameDeviceV2(deviceName, client, mac, mResponse)
        val gb = this.encodeDeviceName(2, deviceName)
        if (gb != null) {
            pendingName = deviceName
            super.send(buildRenameCommand(2, gb), client, mac, mResponse)
        }
    }
}
