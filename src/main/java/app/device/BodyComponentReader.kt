/*
 * Front end for reading stored body-composition records. requestIds asks the device for the list
 * of record ids, startReading chains that with a read of every returned id, and readData reads a
 * given id list directly. handler routes replies by byte 1. Function 5 carries either an id list
 * or a pushed notice of a new record. Function 6 carries record data and is passed on to the
 * BodyComponentDataReader that does the per-record reads.
 */
package app.device

import app.codec.ByteCodec
import app.codec.logDebug
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener
import com.evmero.protocol.listener.data.INewBodyComponentReportListener
import com.evmero.protocol.model.datas.BodyComponent
import java.util.Arrays

/**
 *
 * 体成分读取
 *
 */
class BodyComponentReader : BaseContactCommand() {

    private var mReadIdListener: IBodyComponentReadIdListener? = null
    private var mReadDataListener: IBodyComponentReadDataListener? = null
    private var mNewBodyComponentReportListener: INewBodyComponentReportListener? = null
    /**
     * startReading and readData share this one reader, so starting either restarts its state.
     */
    private val mBodyComponentDataReader = BodyComponentDataReader()

    override fun startReading(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        listener: IBodyComponentReadDataListener?
    ) {

        super.startReading(client, mac, response, listener)
        mReadDataListener = listener
        // This anonymous id listener replaces any listener set by an earlier requestIds call. Once
        // the ids arrive, the data read starts with the same connection objects and data listener.
        this.requestIds(client, mac, response, object : IBodyComponentReadIdListener{
            override fun readIdFinish(ids: ArrayList<Int>) {
                if(ids.isNotEmpty()){
                    mBodyComponentDataReader.readComponentData(
                        client,
                        mac,
                        response,
                        ids.toIntArray(),
                        listener
                    )
                }else{
                    listener?.readBodyComponentDataFinish(ArrayList<BodyComponent?>())
                }
            }
        })
    }

    override fun requestIds(
        client: BluetoothClient?,
        mac: String?,
        response: BleWriteResponse?,
        listener: IBodyComponentReadIdListener?
    ) {
        super.requestIds(client, mac, response, listener)
        mReadIdListener = listener
        // Sends the 20-byte frame 0x93, 0x05, 0x01; its reply reaches handler as function 5.
        val data = ByteArray(20)
        //命令
        data[0] = 0x93.toByte()
        //类型
        data[1] = 0x05.toByte()
        //数据包个数
        data[2] = 1.toByte()
        super.send(data, client, mac, response)
    }

    override fun readData(
        client: BluetoothClient?,mac: String?, response: BleWriteResponse?, ids: java.util.ArrayList<Int>?,
        listener: IBodyComponentReadDataListener?
    ) {
        super.readData(client, mac,response, ids, listener)
        // A null or empty id list finishes at once with an empty list.
        if (ids!= null && ids.isNotEmpty()) {
            mBodyComponentDataReader.readComponentData(
                client,
                mac,
                response,
                ids.toIntArray(), listener
            )
        } else {
            listener?.readBodyComponentDataFinish(ArrayList<BodyComponent?>())
        }
    }

    fun setReportListener(listener: INewBodyComponentReportListener?){
        this.mNewBodyComponentReportListener = listener
    }

    override fun handler(value: ByteArray?) {
        super.handler(value)
        if (value == null || value.size < 3) {
            return
        }

        when (value[1]) {
            //获取组件id
            5.toByte() -> {
                logDebug("-身体成分测量-",  "收到数据: " + ByteCodec.bytesToHex(value))
                //如果是推送
                if (value[2] == 0xA1.toByte()) {
                    mNewBodyComponentReportListener?.onNewBodyComponentReport()
                } else {
                    //否则是控制的应答
                    val count = if (value.size > 4) value[4] else 0.toByte()
                    val bodyComponentArray = ArrayList<Int>()
                    if (count <= 7) {
                        var i = 0
                        while (i < count && 6 + 2 * i < value.size) {
                            bodyComponentArray.add(
                                ByteCodec.packBigEndian(
                                    value[6 + 2 * i],
                                    value[5 + 2 * i]
                                )
                            )
                            i++
                        }
                    }
                    logDebug("-身体成分测量数据处理-",  "读取身体成分ID => id个数：" + count + " array :" + Arrays.toString(bodyComponentArray.toTypedArray()))
                    // mReadIdListener is called for every id reply, even when the list is empty.
                    mReadIdListener?.readIdFinish(bodyComponentArray)

                }
            }
            //读取数据
            6.toByte() -> mBodyComponentDataReader.handler(value)
        }
    }
}
