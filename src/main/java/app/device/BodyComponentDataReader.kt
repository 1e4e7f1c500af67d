/*
 * Reads stored body-composition records from a device one id at a time. readComponentData keeps
 * the connection, id list and listener in fields and requests the first id. handler buffers reply
 * packets until the last one, and parseBodyComponent turns them into a BodyComponent. moveToNext
 * then either requests the next id or hands the collected list to the listener. All progress lives
 * in shared fields, so one instance runs one read sequence at a time, and a new readComponentData
 * call resets the index and clears the result list.
 */
package app.device

import app.codec.ByteCodec
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener
import com.evmero.protocol.model.datas.BodyComponent
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.util.VpBleByteUtil

/**
 *
 * 体成分读取
 *
 */
class BodyComponentDataReader : BaseContactCommand() {

    private var componentCount = 0
    /**
     * Index into mBcidArray of the record being read. parseBodyComponent tags each result with the
     * id at this index, so the index advances only after parsing.
     */
    private var currentBodyComponentId = 0
    private var mReadDataListener: IBodyComponentReadDataListener? = null

    private var mClient: BluetoothClient? = null
    private var mMac: String? = null
    private var mResponse: BleWriteResponse? = null

    /**
     * The listener receives this same list object, which readComponentData clears when the next
     * read starts.
     */
    private var mBodyComponentList: MutableList<BodyComponent?>? = ArrayList()
    private val mBodyComponentDataArray: MutableList<ByteArray?> = ArrayList()

    private var mBcidArray = IntArray(0)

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

        // Each packet gives bytes 5 to 19, which is 15 payload bytes, stored at offset i * 15.
        // With 20-byte packets, packet 0 fills 0..14 and packet 1 fills 15..29. Shorter packets
        // leave zeros.
        val protocolArray = ByteArray(15 * dataArray.size)

        //时间信息的起始位置
        var protocolIndex = 30
        for (i in dataArray.indices) {
            val packet = dataArray[i!!]
            for (i2 in packet!!.indices) {
                if (i2 < 5 || i2 - 5 >= 15) {
                    continue
                }
                protocolArray[i * 15 + i2 - 5] = packet[i2]
            }
        }

        // The fourteen values need bytes 0..29, so at least two full packets are needed, and the
        // payload must start with 0xA0; otherwise null is returned. Each value joins two adjacent
        // bytes, with the higher index passed first, e.g. fat from bytes 3 and 2.
        if (protocolArray.size >= 30 && protocolArray[0] == (0xA0).toByte()) {
            val type = protocolArray[1].toInt()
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
            if (currentBodyComponentId >= 0 && currentBodyComponentId < mBcidArray.size) {
                bodyComponent.id = mBcidArray[currentBodyComponentId]
            }
            // This is provisional, because handler replaces idType with the reply's command byte.
            bodyComponent.idType = 1;

            // The timestamp block starts at offset 30, the third packet, and reading it needs
            // offset 38. So it is taken only when three or more packets arrived and the block
            // begins with 0xA1, 0x07. The year byte counts from 2000, e.g. 24 gives 2024.
            var timeBean: TimeData?
            if (protocolArray.size > protocolIndex + 8 && protocolArray[protocolIndex] == 0xA1.toByte()) {
                if (protocolArray[protocolIndex + 1] == 0x07.toByte()) {

                    val year = protocolArray[protocolIndex + 2]
                    val month = protocolArray[protocolIndex + 3]
                    val day = protocolArray[protocolIndex + 4]
                    val hour = protocolArray[protocolIndex + 5]
                    val min = protocolArray[protocolIndex + 6]
                    val second = protocolArray[protocolIndex + 7]
                    val duration = protocolArray[protocolIndex + 8]
                    timeBean = TimeData()
                    timeBean.year = year + 2000
                    timeBean.month = month.toInt()
                    timeBean.day = day.toInt()
                    timeBean.hour = hour.toInt()
                    timeBean.minute = min.toInt()
                    timeBean.second = second.toInt()
                    bodyComponent.setTimeBean(timeBean)
                    bodyComponent.duration = duration.toInt()
                }
            }
        }
        return bodyComponent
    }

    /**
     * Called once per completed record. It sends the request for the next id, or, when the index
     * reaches componentCount, reports the whole list as finished.
     */
    private fun moveToNext() {
        currentBodyComponentId++
        if (currentBodyComponentId < componentCount) {
            //控制继续读取
            sendRequest(mBcidArray[currentBodyComponentId])
        } else {
            //没数据了
            mReadDataListener?.readBodyComponentDataFinish(mBodyComponentList)
        }
    }

    /**
     * Builds a 20-byte frame of 0x93, 0x06, 0x01 with the id in bytes 3 and 4 from loUint16 and
     * hiUint16. toShort keeps only the low 16 bits of the id.
     */
    private fun buildRequest(bcid: Int): ByteArray {
        val bytes = ByteArray(20)
        bytes[0] = 0x93.toByte()
        bytes[1] = 0x06.toByte()
        bytes[2] = 0x1.toByte()

        bytes[3] = VpBleByteUtil.loUint16(bcid.toShort())
        bytes[4] = VpBleByteUtil.hiUint16(bcid.toShort())
        return bytes
    }

    private fun sendRequest(bcid: Int) {
        val send = buildRequest(bcid)
        VpBleByteUtil.byte2HexForShow(send)
        super.send(send, mClient, mMac, mResponse)
    }

    fun readComponentData(
        client: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse?,
        ids: IntArray,
        listener: IBodyComponentReadDataListener?
    ) {
        mClient = client
        mMac = mac
        mResponse = writeResponse
        mBcidArray = ids
        mReadDataListener = listener

        // An empty id list finishes at once with a new empty list and sends nothing.
        if (ids.isEmpty()) {
            listener?.readBodyComponentDataFinish(ArrayList())
            return
        }
        currentBodyComponentId = 0
        componentCount = ids.size

        if (mBodyComponentList != null && mBodyComponentList!!.isNotEmpty()) {
            mBodyComponentList!!.clear()
        }

        sendRequest(ids[0])
    }

    /**
     * Receives one reply packet: byte 2 is the command, byte 3 this packet's number and byte 4 the
     * packet count for the record. For a record in three packets, packets 1 and 2 are buffered and
     * packet 3 triggers parsing and the next request.
     */
    override fun handler(value: ByteArray?) {
        super.handler(value)
        if (value == null || value.size < 5) {
            return
        }

        val cmd = value[2]
        val packetNumber = value[3]
        val bcidCount = value[4]
        if (packetNumber == 1.toByte()) {
            mBodyComponentDataArray.clear()
        }
        mBodyComponentDataArray.add(value)
        if (packetNumber == bcidCount) {
            //读取完成
            val bodyComponent: BodyComponent? = this@BodyComponentDataReader.parseBodyComponent(mBodyComponentDataArray)
            bodyComponent?.let {
                bodyComponent.idType = cmd.toInt();
                mBodyComponentList?.add(bodyComponent)
            }
            this@BodyComponentDataReader.moveToNext()
        }
    }
}
