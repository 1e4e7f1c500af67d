/*
 * Runs a live body-composition measurement. startDetect and stopDetect send a 0x93 0x04 command
 * with 1 or 2 in byte 2, and handler turns the device's replies into listener calls. Progress and
 * failure replies are forwarded directly. Success replies arrive in several packets that are
 * buffered until the last one and then parsed into one BodyComponent. The listener comes only from
 * startDetect, so replies handled before the first start reach no listener.
 */
package app.device

import app.codec.ByteCodec
import app.codec.logDebug
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.data.IBodyComponentDetectListener
import com.evmero.protocol.model.datas.BodyComponent
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.DetectState

/**
 *
 * 体成分测量
 *
 */
class BodyComponentDetector : BaseContactCommand() {

    private var mDetectListener: IBodyComponentDetectListener? = null
    /**
     * Buffered success packets for the current result; the packet numbered 1 clears it.
     */
    private val mBodyComponentDataArray: MutableList<ByteArray?> = ArrayList()

    /**
     * 解析身体成分
     *
     * @param dataArray
     * @return
     */
    private fun parseBodyComponent(dataArray: MutableList<ByteArray?>): BodyComponent? {

        if (dataArray.isEmpty()) {
            return null
        }
        var bodyComponent: BodyComponent? = null

        // Each packet gives bytes 6 to 19, which is 14 payload bytes, stored at offset i * 14.
        // With 20-byte packets, packet 0 fills 0..13, packet 1 fills 14..27 and packet 2 fills
        // 28..41.
        val protocolArray = ByteArray(14 * dataArray.size)

        for (i in dataArray.indices) {
            val packet = dataArray[i!!]
            for (i2 in packet!!.indices) {
                if (i2 < 6 || i2 - 6 >= 14) {
                    continue
                }
                protocolArray[i * 14 + i2 - 6] = packet[i2]
            }
        }

        // The payload needs 30 bytes starting with 0xA0, which takes at least three packets here;
        // otherwise null is returned. Each value joins two adjacent bytes, with the higher index
        // passed first.
        if (protocolArray.size >= 30 && protocolArray[0] == (0xA0).toByte()) {
            val fat = ByteCodec.packBigEndian(protocolArray[3], protocolArray[2])
            val calories = ByteCodec.packBigEndian(protocolArray[5], protocolArray[4])
            val water = ByteCodec.packBigEndian(protocolArray[7], protocolArray[6])
            val bone = ByteCodec.packBigEndian(protocolArray[9], protocolArray[8])
            val muscle = ByteCodec.packBigEndian(protocolArray[11], protocolArray[10])
            val visFat = ByteCodec.packBigEndian(protocolArray[13], protocolArray[12])
            val protein = ByteCodec.packBigEndian(protocolArray[15], protocolArray[14])
            val metabo = ByteCodec.packBigEndian(protocolArray[17], protocolArray[16])
            val body = ByteCodec.packBigEndian(protocolArray[19], protocolArray[18])
            val obesity = ByteCodec.packBigEndian(protocolArray[21], protocolArray[20])
            val moisture = ByteCodec.packBigEndian(protocolArray[23], protocolArray[22])
            val lbm = ByteCodec.packBigEndian(protocolArray[25], protocolArray[24])
            val smr = ByteCodec.packBigEndian(protocolArray[27], protocolArray[26])
            val idealWeight = ByteCodec.packBigEndian(protocolArray[29], protocolArray[28])
            bodyComponent = BodyComponent(
                fat,
                calories,
                water,
                bone,
                muscle,
                visFat,
                protein,
                metabo,
                body,
                obesity,
                moisture,
                lbm,
                smr,
                idealWeight
            )
            // These packets carry no timestamp, so the record gets an empty TimeData.
            bodyComponent.setTimeBean(TimeData())
            bodyComponent.idType = 2;

        }
        return bodyComponent
    }

    /**
     * The device's stop acknowledgement returns through handler as function 4 with byte 2 equal to
     * 2, and it triggers onDetectStop.
     */
    override fun stopDetect(client: BluetoothClient?, mac: String?, mresponse: BleWriteResponse?) {
        super.stopDetect(client, mac, mresponse)
        val data = ByteArray(20)
        //命令
        data[0] = 0x93.toByte()
        //功能
        data[1] = 0x04.toByte()
        //{1=app主动开始测量命令,2=app主动关闭命令}
        data[2] = 2.toByte()
        super.send(data, client, mac, mresponse)
    }

    override fun startDetect(
        client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?,
        listener: IBodyComponentDetectListener?
    ) {
        super.startDetect(client, mac,bleWriteResponse, listener)
        // The listener is stored before the command is sent so that the replies find it.
        mDetectListener = listener
        val data = ByteArray(20)
        //命令
        data[0] = 0x93.toByte()
        //功能
        data[1] = 0x04.toByte()
        //{1=app主动开始测量命令,2=app主动关闭命令}
        data[2] = 1.toByte()
        super.send(data, client, mac, bleWriteResponse)
    }

    /**
     * Byte 1 selects the function, and 4 is the only one handled. Byte 2 tells a start reply from
     * a stop reply. In start replies, byte 3 is the state and bytes 4 and 5 are the current and
     * total packet numbers.
     */
    override fun handler(data: ByteArray) {
        super.handler(data)
        logDebug("-身体成分测量-", "收到数据: " + ByteCodec.bytesToHex(data))
        if (data.size < 3) {
            return
        }
        when (data[1]) {
            //身體成分測量
            4.toByte() -> {
                when (data[2]) {
                    //开始测量
                    1.toByte() -> {
                        // The state and both packet numbers must be present, or the reply is
                        // ignored.
                        if (data.size < 6) {
                            return
                        }
                        val state = DetectState.code2State(data[3])
                        when (state) {
                            DetectState.SUCCESS -> {
                                //测量结束
                                val pTotal = data[5]
                                val pValid = data[4]
                                // Packet 1 starts a new result. When the current number equals the
                                // total, for example the third of three, the buffer is parsed.
                                if (pValid == 1.toByte()) {
                                    mBodyComponentDataArray.clear()
                                }
                                mBodyComponentDataArray.add(data)
                                if (pValid == pTotal) {
                                    //读取完成
                                    val bodyComponent: BodyComponent? =
                                        this.parseBodyComponent(mBodyComponentDataArray)
                                    bodyComponent?.let {
                                        // Every reported measurement gets id -1 and idType 2. A
                                        // payload that fails to parse produces no callback.
                                        bodyComponent.id =-1
                                        bodyComponent.idType = 2;
                                        mDetectListener?.onDetectSuccess(bodyComponent)
                                    }
                                }
                            }
                            DetectState.PROGRESS -> {
                                //测量中

                                //当前包
                                val pValid = data[4]
                                //总包数
                                val pTotal = data[5]
                                // Progress replies are passed on as current and total packet
                                // numbers without being buffered.
                                mDetectListener?.onDetecting(pValid, pTotal)
                            }
                            // Busy, failed and low-power states end in onDetectFailed with that
                            // state. Any other state is ignored.
                            DetectState.BUSY, DetectState.FAILED, DetectState.LOW_POWER -> mDetectListener?.onDetectFailed(
                                state
                            )
                            else -> {
                            }
                        }
                    }
                    //停止测量
                    2.toByte() -> mDetectListener?.onDetectStop()
                }
            }
        }
    }
}
