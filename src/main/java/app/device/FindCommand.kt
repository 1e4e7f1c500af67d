/*
 * Sends find-watch, find-phone and stop-find commands as 20-byte writes that start with 0xB5, and
 * routes incoming notifications to find-phone or find-device listener callbacks. onNotify chooses
 * the route from byte 1 of the notification. For a device status reply, notifyDeviceFind then maps
 * byte 2 to one of four callbacks.
 */
package app.device

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IFindDevicelistener
import com.evmero.protocol.listener.data.IFindPhonelistener

class FindCommand : BaseContactCommand() {
    /**
     * 指示：查找手表
     */
    private var findDeviceCode: Byte = 0x0a

    /**
     * 指示：查找手机
     */
    private var findPhoneCode: Byte = 0x0b

    /**
     * Byte 1 chooses the route: 0x02 and 0x00 go to IFindPhonelistener callbacks, and any other
     * value goes to notifyDeviceFind. A listener of the other interface makes the notification a
     * no-op.
     */
    override fun onNotify(data: ByteArray?, listener: IListener) {
        super.handler(data)
        if (data == null || data.size < 2) return
        val type = data[1]
        if (type == 0x02.toByte()) {
            if (listener is IFindPhonelistener) {
                listener.deviceFindingCYPhone()
            }
        } else if (isFindPhoneRequest(data)) { // data[1]==0x00：设备请求查找手机
            if (listener is IFindPhonelistener) {
                listener.findPhone()
            }
        } else { // 查找设备的状态回复
            if (listener is IFindDevicelistener) {
                notifyDeviceFind(data, listener)
            }
        }
    }

    /**
     * Needs at least four bytes, and byte 1 must be 0x0a or 0x0b, the same codes startFind sends.
     * A byte 2 value outside 0x00 to 0x03 calls nothing.
     */
    private fun notifyDeviceFind(data: ByteArray?, dialogListener: IFindDevicelistener) {
        if (data == null || data.size <= 3) {
            return
        }
        val dataFlag = data[1]
        if (dataFlag != 0x0a.toByte() && dataFlag != 0x0b.toByte()) {
            return
        }

        when (data[2]) {
            0x03.toByte() -> {
                dialogListener.unFindDevice()
            }
            0x00.toByte() -> {
                dialogListener.unSupportFindDeviceByPhone()
            }
            0x01.toByte() -> {
                dialogListener.findingDevice()
            }
            0x02.toByte() -> {
                dialogListener.findedDevice()
            }
        }
    }

    /**
     * 判断当前数据是否为查找手机的数据
     */
    fun isFindPhoneRequest(data: ByteArray?): Boolean {
        // A two-byte notification with byte 1 of 0x00 does not count, because byte 2 must also
        // exist.
        val available = data != null && data.size > 2
        return available && data!![1] == 0x00.toByte()
    }

    /**
     * Bytes 2 to 19 stay zero; for example, state 0x0a gives B5 0A followed by 18 zero bytes.
     */
    fun buildFindStateCommand(state: Byte): ByteArray {
        val data = ByteArray(20)
        data[0] = 0xB5.toByte()
        data[1] = state
        return data
    }

    /**
     * start find device |start find phone
     *
     * @param status 1：查找手表，2：查找手机
     */
    override fun startFind(
        mClient: BluetoothClient,
        mac: String,
        response: BleWriteResponse?,
        status: Int
    ) {
        super.startFind(mClient, mac, response, status)
        // Any status other than 1 or 2 sends 20 zero bytes with no 0xB5 header.
        val data: ByteArray = when (status) {
            1 -> {
                val codeVal = findDeviceCode
                buildFindStateCommand(codeVal)
            }
            2 -> {
                val codeVal = findPhoneCode
                buildFindStateCommand(codeVal)
            }
            else -> {
                ByteArray(20)
            }
        }

        super.send(data, mClient, mac, response)
    }

    /**
     * stop find device |stop  find phone
     *
     */
    override fun stopFind(client: BluetoothClient, mac: String, response: BleWriteResponse?) {
        super.stopFind(client, mac, response)
        // Same layout as buildFindStateCommand with state 0x02.
        val data = ByteArray(20)
        data[0] = 0xB5.toByte()
        data[1] = 0x02.toByte()
        super.send(data, client, mac, response)
    }
}
