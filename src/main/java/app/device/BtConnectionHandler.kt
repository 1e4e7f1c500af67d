/*
 * Sends the device's BT switch and settings commands, parses its 20-byte BT replies and runs a
 * connect-retry loop on a main-looper handler. Each reply goes through handler(value), which
 * refreshes the cached flags and currentBTInfo, then notifies infoListener and, for reports,
 * connectionListener. connectBT polls every 300 ms until VPOperateManager.isPasswordConfirmBack is
 * set, then connects and arms a 15 s timeout. The connecting flag and pending messages are shared
 * by connectBT, the timeout branch and the report branch, which clears both on CONNECTED or
 * DISCONNECTED.
 */
package app.device

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener
import com.evmero.protocol.listener.data.IDeviceBTInfoListener
import com.evmero.protocol.model.datas.BTInfo
import app.bt.BleDeviceManager
import app.bt.BtConnectNotice
import app.state.BtStateHolder
import app.command.BtCommandCodes

class BtConnectionHandler : BaseContactCommand() {
    private var btStatus: BTInfo.BTStatus? = null
    /**
     * These flags mirror bytes 4 to 6 of the latest reply: byte 4 of 1 means connected with
     * auto-reconnect, 2 means connected without it, and any other value clears both.
     */
    private var connected = false
    private var autoConnect = false
    private var audioOn = false
    private var pairInfoCleared = false
    private var reported = false
    /**
     * Blocks a second connectBT while an attempt is pending; cleared by the timeout message or by
     * a CONNECTED or DISCONNECTED report.
     */
    var connecting = false
    /**
     * Only its parity matters: connectBT and the timeout each add one, and an even count after a
     * timeout ends the attempt.
     */
    private var retryCount = 0

    var infoListener: IDeviceBTInfoListener? = null
    var connectionListener: IDeviceBTConnectionListener? = null

    /**
     * bleClient and mac must be set before a timeout fires, because the odd-count timeout branch
     * resends the switch through openBT with them.
     */
    lateinit var bleClient: BluetoothClient
    var mac: String? = null
    /**
     * Assigned only in handler, so reading it before the first full reply throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentBTInfo: BTInfo

    private var writeResponse: BleWriteResponse = object : BleWriteResponse {
        override fun onResponse(i: Int) {}
    }

    val handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MESSAGE_VALIDATION_SUCCESS -> connectBT("等待A1校验通过，循环监测到密码后开始连接BT")
                // From a fresh start, connectBT raises retryCount from 0 to 1 and this timeout
                // raises it to 2, which is even, so it resets and onDeviceBTConnectTimeout fires;
                // an odd count instead resends the switch with auto-connect off.
                MESSAGE_VALIDATION_TIME_OUT -> {
                    retryCount++
                    connecting = false
                    if (retryCount % 2 == 0) {
                        retryCount = 0
                        connectionListener?.onDeviceBTConnectTimeout()
                    } else {
                        openBT(false, isAudioOn)
                    }
                }
            }
        }
    }

    val isAudioOn: Boolean
        get() = audioOn

    private fun connectDevice(device: android.bluetooth.BluetoothDevice) {
        BleDeviceManager.getInstance().connect(device)
    }

    private fun openBT(isAutoConnect: Boolean, isAudioOpen: Boolean) {
        sendBtSwitch(isAutoConnect, isAudioOpen, bleClient, mac, writeResponse)
    }

    /**
     * Unset bytes of the 20-byte frame stay 0: byte 2 is 0 when BT is closed, 1 when open with
     * auto-connect and 2 when open without; byte 3 carries audio; byte 4 is 2 to clear pairing
     * info, else 1.
     */
    private fun buildBtCommand(
        isBTOpen: Boolean,
        isAutoCon: Boolean,
        isAudioOpen: Boolean,
        isClearPairInfo: Boolean
    ): ByteArray {
        return ByteArray(20).apply {
            this[0] = (-67).toByte()
            this[1] = 1
            this[2] = (if (isBTOpen) (if (isAutoCon) 1 else 2) else 0).toByte()
            this[3] = if (isAudioOpen) 1 else 0
            this[4] = (if (isClearPairInfo) 2 else 1).toByte()
        }
    }

    fun connectBT(msg: String) {
        if (connecting) return
        if (retryCount % 2 == 0) {
            retryCount = 0
        }
        val isPwdValidation = VPOperateManager.isPasswordConfirmBack
        if (connectionListener != null) {
            connectionListener!!.onDeviceBTConnecting()
        }
        // Until the password is confirmed, re-enter through MESSAGE_VALIDATION_SUCCESS every 300
        // ms without setting connecting, so the guard above never blocks the polling.
        if (!VPOperateManager.isPasswordConfirmBack) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    handler.sendEmptyMessage(MESSAGE_VALIDATION_SUCCESS)
                }
            }, 300)
            return
        }
        retryCount++
        connecting = true
        // Password confirmed: mark the attempt, connect through BleDeviceManager, and arm the 15 s
        // timeout that a CONNECTED or DISCONNECTED report cancels.
        val device = BtConnectNotice.getDevice(mac)
        connectDevice(device)
        handler.postDelayed(object : Runnable {
            override fun run() {
                handler.sendEmptyMessage(MESSAGE_VALIDATION_TIME_OUT)
            }
        }, 15 * 1000L)
    }

    /**
     * Always sends BT open with pairing info kept; sendBtSettings passes every field through
     * instead.
     */
    override fun sendBtSwitch(
        isAutoConnect: Boolean,
        isAudioOpen: Boolean,
        client: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse?
    ) {
        super.sendBtSwitch(isAutoConnect, isAudioOpen, client, mac, writeResponse)
        buildBtCommand(true, isAutoConnect, isAudioOpen, false).also { data ->
            send(data, client, mac, writeResponse)
        }
    }

    override fun sendBtSettings(
        isAutoConnect: Boolean,
        isBTOpen: Boolean,
        isAudioOpen: Boolean,
        isClearPairInfo: Boolean,
        client: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse?
    ) {
        super.sendBtSettings(
            isAutoConnect,
            isBTOpen,
            isAudioOpen,
            isClearPairInfo,
            client,
            mac,
            writeResponse
        )
        buildBtCommand(isBTOpen, isAutoConnect, isAudioOpen, isClearPairInfo).also { data ->
            send(data, client, mac, writeResponse)
        }
    }

    /**
     * Takes the auto-connect flag from the last parsed reply rather than a parameter, and calls no
     * super method.
     */
    fun sendBtOpenWithAutoConnect(
        isBTOpen: Boolean,
        isAudioOpen: Boolean,
        client: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse?
    ) {
        buildBtCommand(isBTOpen, autoConnect, isAudioOpen, false).also { data ->
            send(data, client, mac, writeResponse)
        }
    }

    override fun sendQueryBtInfo(
        client: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse?
    ) {
        super.sendQueryBtInfo(client, mac, writeResponse)
        send(BtCommandCodes.BT_QUERY, client, mac, writeResponse)
    }

    /**
     * Null input or input shorter than 20 bytes is dropped before any state changes.
     */
    override fun handler(value: ByteArray?) {
        super.handler(value)
        if (value == null || value.size < 20) return

        val operType = value[1]
        val code = value[2]
        val value3 = value[3]
        val value4 = value[4]
        val value5 = value[5]
        val value6 = value[6]
        BtStateHolder.deviceState = value[7]

        connected = value4 == 1.toByte() || value4 == 2.toByte()
        autoConnect = value4 == 1.toByte()
        audioOn = value5 == 1.toByte()
        pairInfoCleared = value6 == 1.toByte()
        // The non-null assertion below throws if the lookup returns null for byte 3.
        btStatus = BTInfo.BTStatus.getBTStatusByValue(value3)
        currentBTInfo = BTInfo(btStatus!!, connected, autoConnect, audioOn, pairInfoCleared)

        // Byte 1 selects the operation: 2 read, 1 set, 3 device report, 0 unsupported; within
        // each, byte 2 of 1 or 0 picks success or failure.
        when (operType) {
            2.toByte() -> {
                if (code == 1.toByte()) {
                    "【BT】-设备BT信息读取:-> 成功 \n $currentBTInfo".also { }
                    infoListener?.onDeviceBTInfoReadSuccess(currentBTInfo)
                } else if (code == 0.toByte()) {
                    infoListener?.onDeviceBTInfoReadFailed()
                }
            }
            1.toByte() -> {
                if (code == 1.toByte()) {
                    "【BT】-设备BT信息设置:-> 成功 \n $currentBTInfo".also { }
                    infoListener?.onDeviceBTInfoSettingSuccess(currentBTInfo)
                    // After a successful set, the app starts connecting itself when the device is
                    // broadcasting or reports byte 4 of 2 and will not reconnect on its own.
                    if (btStatus == BTInfo.BTStatus.BROADCASTING || value4 == 2.toByte()) {
                        if (!autoConnect) {
                            "设置打开BT开关，设备不自动回连 =》 开始连接".also { connectBT(it) }
                        }
                    }
                } else if (code == 0.toByte()) {
                    infoListener?.onDeviceBTInfoSettingFailed()
                }
            }
            3.toByte() -> {
                reported = true
                if (code == 1.toByte()) {
                    "【BT】-设备BT信息主动上报-> \n $currentBTInfo".also { }
                    infoListener?.onDeviceBTInfoReport(currentBTInfo)
                    // 通知连接状态变化
                    when (btStatus) {
                        // Both end states clear connecting and cancel the pending timeout and
                        // polling messages; CONNECTED notifies before the cancel, DISCONNECTED
                        // after it.
                        BTInfo.BTStatus.CONNECTED -> {
                            connecting = false
                            connectionListener?.onDeviceBTConnected()
                            handler.removeCallbacksAndMessages(null)
                        }
                        BTInfo.BTStatus.DISCONNECTED -> {
                            connecting = false
                            handler.removeCallbacksAndMessages(null)
                            connectionListener?.onDeviceBTDisconnected()
                        }
                        BTInfo.BTStatus.BROADCASTING -> {
                            // Only when the SDK owns reconnection: a self-reconnecting device gets
                            // the switch resent with auto-connect off while the password is
                            // unconfirmed, otherwise a disconnect is reported; any other device
                            // triggers connectBT.
                            if (VPOperateManager.getInstance().isAutoConnectBTBySdk) {
                                if (autoConnect) {
                                    if (!VPOperateManager.isPasswordConfirmBack) {
                                        openBT(false, audioOn)
                                    } else {
                                        connectionListener?.onDeviceBTDisconnected()
                                    }
                                } else {
                                    "收到设备上报 设备不回连 App发起连接->connectBT".also { connectBT(it) }
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
            0.toByte() -> {
                infoListener?.onDeviceBTFunctionNotSupport()
            }
        }
    }

    companion object {
        const val MESSAGE_VALIDATION_TIME_OUT = 18
        const val MESSAGE_VALIDATION_SUCCESS = 17
    }
}
