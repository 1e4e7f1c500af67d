package app.ecg

import android.util.Log
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import app.codec.ByteCodec
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.model.datas.TimeData
import com.evmero.protocol.model.enums.EECGResultType
import com.evmero.protocol.multi_lead.data.EcgDiseaseInfo
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectResult
import com.evmero.protocol.multi_lead.data.EcgMultiLeadDetectState
import com.evmero.protocol.multi_lead.data.EcgMultiLeadPreInfo
import com.evmero.protocol.multi_lead.data.EcgWaveformsInfo
import com.evmero.protocol.multi_lead.enums.EDisease
import com.evmero.protocol.multi_lead.enums.ELeadFlag
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener
import com.evmero.protocol.util.VpBleByteUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Each override calls its super version before its own work, and all measurement progress lives in
 * the mutable fields below, which persist between calls on the same instance.
 */
class EcgMultiLeadDetector : BaseContactCommand() {

    /**
     * Written as byte 1 of both the start and the stop command and not changed anywhere in this
     * class.
     */
    private var traceID : Byte = 0x07
    /**
     * Set by startEcgDetect. It decides whether disease bits, disease info and waveforms are
     * stored into the result; the other result fields are filled regardless.
     */
    private var isSupportDisease : Boolean = false

    companion object {
        /**
         * Written at byte 2 of the outgoing command to pick start or stop.
         */
        private const val START_DETECT: Byte = 0x01
        private const val STOP_DETECT: Byte = 0x02
    }

    /**
     * Set when the pre-measurement info arrives, not when the start command is sent, so the
     * reported duration excludes the time before the device answers.
     */
    private var startTimeMillis: Long = 0L // 开始测量时间
    private var timeData: TimeData? = null
    /**
     * Stays at 250 until pre-info overwrites it with the parsed sample rate; copied into every
     * result.
     */
    private var frequency = 250
    private var leadListener: IECGMultiLeadDetectListener? = null
    /**
     * Holds whole result packets, headers included; concatPackets strips the 6-byte headers later.
     */
    private var packetBuffer: MutableList<ByteArray> = mutableListOf()
    private val tempIAdcList = mutableListOf<Int>()

    override fun startEcgDetect(
        mClient: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse,
        isNeedEcgADC: Boolean,
        isSupportDisease: Boolean,
        ecgDetectListener: IECGMultiLeadDetectListener
    ) {
        // Stores the flag and listener after super, so handler has a listener only once a start
        // has been issued.
        super.startEcgDetect(mClient, mac, bleWriteResponse, isNeedEcgADC, isSupportDisease, ecgDetectListener)
        this.isSupportDisease = isSupportDisease
        this.leadListener = ecgDetectListener
        // 命令头 0x93, 测量项目ID, 开始检测, 是否需要 ADC 数据（0x01：需要，0x02：不需要）
        val message = ByteArray(20)
        message[0] = 0x93.toByte()
        message[1] = traceID
        message[2] = START_DETECT
        // Bytes 4 to 19 stay zero.
        message[3] = if (isNeedEcgADC) 0x01 else 0x02

        super.send(message, mClient, mac, bleWriteResponse)
    }

    override fun stopEcgDetect(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse
    ) {
        super.stopEcgDetect(
            client,
            mac,
            bleWriteResponse
        )
        // Same layout as the start command, but byte 3 is left zero because no ADC choice applies.
        val message = ByteArray(20)
        message[0] = 0x93.toByte()
        message[1] = traceID
        message[2] = STOP_DETECT
        super.send(message, client, mac, bleWriteResponse)
    }

    override fun handler(value: ByteArray) {
        super.handler(value)


        val size = value.size
        // Without a listener nothing is decoded, not even the result packets, so packetBuffer is
        // untouched.
        val listener = leadListener ?: return
        // Bytes 2 and 3 are both needed for routing.
        if (size < 4) return

        val receiveCtrlData = value[3]
        val cmdType = value[2]
        // 测量前状态数据
        if (receiveCtrlData == 0x00.toByte() && cmdType == 0x01.toByte()) {
            // A frame shorter than 20 bytes yields a default EcgMultiLeadPreInfo, whose frequency
            // then replaces the stored one.
            val preInfo = parsePreInfo(value)
            this.frequency = preInfo.frequency
            // Time of day for the result is snapshotted here, when pre-info arrives.
            timeData = TimeData().apply { setCurrentTime() }
            startTimeMillis = System.currentTimeMillis()
            listener.onEcgDetectPreInfoChange(preInfo)
        }
        // 测量中状态数据
        else if (receiveCtrlData == 0x01.toByte()) {
            // Any frame with control byte 0x01 counts as state, whatever its command byte.
            val state = parseDetectState(value)
            listener.onEcgDetectStateChange(state)
        }
        // 测量失败
        else if (receiveCtrlData == 0x02.toByte()) {
            listener.onEcgDetectFail()
        }
        // 测量成功
        else if (receiveCtrlData == 0x04.toByte()) {
            listener.onEcgDetectSuccess()
        }
        // 结果数据
        else if (receiveCtrlData == 0x03.toByte()) {
            // Bytes 4 and 5 carry the packet index and total count.
            if (size < 6) return
            // 分包解析相关字段
            val packageIndex = value[4].toInt() and 0xFF // 第几分包（从1开始）
            // For a total of 3, packets 1, 2 and 3 are appended in arrival order and parsing
            // starts on packet 3. Index 1 clears the buffer, so a new result drops leftovers, but
            // a repeated middle packet is appended again and its payload appears twice in the
            // joined data.
            val totalPackageNum = value[5].toInt() and 0xFF // 总包数
            // 分包处理结果数据
            if (packageIndex == 1) {
                // 第一条分包数据（清空缓存）
                packetBuffer.clear()
            }
            // 缓存当前分包数据
            packetBuffer.add(value)
            // 当收到最后一包时（包索引=总包数），拼接并解析完整结果
            if (packageIndex == totalPackageNum) {
                // 1. 拼接所有分包有效数据（跳过每包的前6字节头，从第7字节开始）
                // 2. 基于完整数据解析结果
                val result = parseDetectResult(concatPackets())
                // These fields come from state captured at pre-info time, not from the packets.
                result.timeBean = timeData
                // Whole seconds, truncated: a start at 1,000,000 ms and a final packet at
                // 1,045,900 ms give 45.
                result.duration = ((System.currentTimeMillis() - startTimeMillis) / 1000).toInt()
                result.frequency = frequency
                result.type = EECGResultType.DATA_FORM_APP
                listener.onDiseaseDiagnosisResults(result)
            }
        }
    }

    /**
     * Frame layout: byte 1 is the lead flag, bytes 2 to size-3 hold 3-byte samples, and the last
     * two bytes form a counter. Byte 0 is not read. A 20-byte frame has 16 sample bytes, so 5
     * samples, and the one leftover byte is ignored.
     */
    fun onLeadAdcData(value: ByteArray) {
        if (value.size < 20) return
        val index = value[1]
        val flag = ELeadFlag.fromValue(index.toInt())
        val headerNum = value[value.size - 1]
        val tailerNum = value[value.size - 2]
        // The last byte is passed first and the second-to-last second; the same counter goes with
        // every callback this frame triggers.
        val headerNumInt = VpBleByteUtil.twoByteToUnsignedInt(headerNum, tailerNum)
        // parseAdcValues marks 0xFFFFFF samples as Int.MAX_VALUE, and they are filtered out just
        // below.
        val adcValues = parseAdcValues(value.copyOfRange(2, value.size - 2))
        // 过滤无效值（Int.MAX_VALUE）
        val validList = adcValues
            .filter { it != Int.MAX_VALUE }
        if (flag == ELeadFlag.I) {
            tempIAdcList.clear()
            tempIAdcList.addAll(validList)
        }
        // Every frame is reported under its own flag first, so lead II is delivered before the
        // leads derived from it.
        leadListener?.onEcgADCChange(flag, validList.toIntArray(), headerNumInt)
        // { II } - { I } = { III }
        // -( { I } + { II } ) / 2 = { aVR }
        // { I } - { II } / 2 = { aVL }
        // { II } - { I } / 2 = { aVF }
        // 当返回的 flag 为 II 时，需要计算 III, aVR, aVL, aVF 并返回对应 flag 通知
        if (flag == ELeadFlag.II) {
            if (tempIAdcList.size > 0) {
                val sizeII = validList.size
                val sizeI = tempIAdcList.size
                val commonSize = minOf(sizeI, sizeII)

                val iiList = validList                 // II 导联数据
                val iList = tempIAdcList               // I 导联数据

                val listIII = mutableListOf<Int>()
                val listaVR = mutableListOf<Int>()
                val listaVL = mutableListOf<Int>()
                val listaVF = mutableListOf<Int>()

                for (i in 0 until commonSize) {
                    val ii = iiList[i]   // II 导联值
                    // The right side still uses the loop index, because the new i comes into scope
                    // only after this declaration, so it shadows the index for the rest of the
                    // body.
                    val i = iList[i]     // I 导联值

                    // III = II - I
                    val iii = ii - i
                    listIII.add(iii)

                    // aVR = -(I + II)/2
                    val avr = (i + ii) / -2
                    // Integer division truncates toward zero. With I = 100 and II = 301: III =
                    // 201, aVR = 401 / -2 = -200, aVL = 100 - 150 = -50, aVF = 301 - 50 = 251.
                    listaVR.add(avr)

                    // aVL = I - II/2
                    val avl = i - ii / 2
                    listaVL.add(avl)

                    // aVF = II - I/2
                    val avf = ii - i / 2
                    listaVF.add(avf)
                }

                // 依次回调计算后的 flag 和对应数据
                leadListener?.onEcgADCChange(ELeadFlag.III, listIII.toIntArray(), headerNumInt)
                leadListener?.onEcgADCChange(ELeadFlag.AVR, listaVR.toIntArray(), headerNumInt)
                leadListener?.onEcgADCChange(ELeadFlag.AVL, listaVL.toIntArray(), headerNumInt)
                leadListener?.onEcgADCChange(ELeadFlag.AVF, listaVF.toIntArray(), headerNumInt)
                // By this point the four derived leads have been sent in the order III, aVR, aVL,
                // aVF. The length check only logs and changes nothing.
                if (tempIAdcList.size != validList.size) {
                    Log.e("Test", "I导II导过滤后长度不一致-->I:${tempIAdcList.size},II:${validList.size}")
                }
            } else {
                Log.e("Test", "tempIAdcList.size == 0")
            }
            tempIAdcList.clear()
        }
    }

    /**
     * Frames under 20 bytes give a default object. Otherwise the sample rate is a 16-bit value
     * from bytes 4 and 5, and the signal count comes from byte 7.
     */
    private fun parsePreInfo(value: ByteArray?) : EcgMultiLeadPreInfo {
        if (value == null || value.size < 20) {
            return EcgMultiLeadPreInfo()
        }

        // 将原始数据按字节解析为十六进制字符串（用于多字节解析）
        val hexStrArr = VpBleByteUtil.byte2HexToStrArr(value)

        // 解析采样率：采样率所在字段为第5、6个字节（对应数组索引5、4），拼接后转为16进制整数
        val sampleRate = "${hexStrArr[5]}${hexStrArr[4]}".toInt(16)

        // 解析信号点：信号点所在字段为第8个字节（对应数组索引7）
        val pointCount = value[7]

        // 将解析的采样率，信号点封装成 EcgMultiLeadPreInfo 对象并返回
        return EcgMultiLeadPreInfo(sampleRate, sampleRate).apply {
            // Masked so a count above 127 is not negative.
            signalNum = pointCount.toInt() and 0xFF
        }
    }

    /**
     * Layout: byte 4 holds wearing bits, byte 5 is heart rate, byte 6 is wave duration, bytes 7
     * and 8 give QT, and byte 9 is the lead reconnection count.
     */
    fun parseDetectState(value: ByteArray?) : EcgMultiLeadDetectState {
        if (value == null || value.size < 20) {
            return EcgMultiLeadDetectState()
        }
        // The six low bits of byte 4 go to isMissWearing, lowest bit first, so 0x05 becomes
        // [1,0,1,0,0,0].
        val intArr = VpBleByteUtil.byte2HexToIntArr(value)

        // 第5个字节的低6位，从最低位开始
        val isMissWearing = IntArray(6) { (value[4].toInt() shr it) and 1 }

        val heartRate = intArr[5]
        val waveDuration = intArr[6]

        val hexArr = VpBleByteUtil.byte2HexToStrArr(value)
        // Byte 8's text comes before byte 7's, so byte 8 is the high byte of QT.
        val qt = "${hexArr[8]}${hexArr[7]}".toInt(16)
        val leadReconnectedCount = intArr[9]
        return EcgMultiLeadDetectState(isMissWearing, heartRate, waveDuration, leadReconnectedCount, qt)
    }

    /**
     * Takes the joined payload, skips its first byte, then reads records, each a tag byte followed
     * by its data. An unknown tag consumes only that byte. A record too short for its declared
     * length ends parsing, and the fields filled so far are returned. Payloads under 20 bytes give
     * an empty result.
     */
    fun parseDetectResult(value: ByteArray?) : EcgMultiLeadDetectResult {
        if (value == null || value.size < 20) {
            return EcgMultiLeadDetectResult()
        }
        val result = EcgMultiLeadDetectResult()
        val dataLen = value.size
        // Only single bytes are read through the buffer; multi-byte values are put together by
        // hand.
        val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)

        // 跳过第一个字节
        buffer.get()

        loop@ while (buffer.position() < dataLen) {
            val type = buffer.get()
            when (type) {
                0xa0.toByte() -> {
                    // Five bytes follow the tag: an ignored length, average heart rate, QT low
                    // byte, QT high byte, and HRV.
                    if (buffer.remaining() < 5) break@loop
                    buffer.get() // 数据长度
                    val avgHeart = buffer.get().toInt().and(0xFF) // 平均心率
                    val lowB = buffer.get() // 低字节
                    val highB = buffer.get() // 高字节
                    val avgQT = VpBleByteUtil.twoByteToUnsignedInt(highB, lowB)
                    val avgHRV = buffer.get().toInt().and(0xFF) // 平均HRV
                    result.avgHeart = avgHeart
                    result.avgQT = avgQT
                    result.avgHRV = avgHRV
                }

                0xa1.toByte() -> {
                    if (!buffer.hasRemaining()) break@loop
                    // Shadows the outer dataLen; this length is one byte.
                    val dataLen = buffer.get().toInt().and(0xFF)
                    if (dataLen > buffer.remaining()) break@loop
                    val startPos = buffer.position()
                    // The buffer wraps value at offset 0, so its position is also the array index
                    // for the copy.
                    buffer.position(startPos + dataLen)

                    val tmp = ByteArray(dataLen)
                    System.arraycopy(value, startPos, tmp, 0, dataLen)

                    // The bits are parsed every time, but stored only when disease support is on.
                    val diseaseTypeArr = parseDiseaseBits(tmp)
                    // 是否进行疾病预测
                    if (isSupportDisease) {
                        result.diseaseType = diseaseTypeArr
                    }
                }

                0xa2.toByte() -> {
                    if (buffer.remaining() < 2) break@loop
                    val dataLen = buffer.get().toInt().and(0xFF)
                    val get2 = buffer.get() // 获取下一个字节，用于与前一个字节共同计算
                    // The two length bytes are passed to the helper in reverse order of reading,
                    // the same way the 0xa0 branch passes its high byte before its low byte.
                    val byteLen = VpBleByteUtil.twoByteToUnsignedInt(get2, dataLen.toByte()) // 计算字节长度
                    if (byteLen < 0 || byteLen > buffer.remaining()) break@loop
                    val tmp = ByteArray(byteLen) // 创建临时字节数组，用于存储数据
                    val startPos = buffer.position() // 获取当前缓冲区位置
                    buffer.position(startPos + byteLen) // 跳过已处理的数据长度
                    System.arraycopy(value, startPos, tmp, 0, byteLen) // 复制数据到临时数组

                    // Parsing and its log output happen even when the list is then discarded.
                    val disesaseInforArr = parseDiseaseInfo(tmp) // 解析疾病信息
                    // 是否支持疾病预测
                    if (isSupportDisease) {
                        result.diseaseInfoList = disesaseInforArr
                    }
                }

                0xa3.toByte() -> {
                    if (buffer.remaining() < 2) break@loop
                    val dataLen = buffer.get().toInt().and(0xFF) // 获取数据长度
                    val get2 = buffer.get() // 获取下一个字节
                    val byteLen = VpBleByteUtil.twoByteToUnsignedInt(get2, dataLen.toByte()) // 转换为无符号整数
                    if (byteLen < 0 || byteLen > buffer.remaining()) break@loop
                    val tmp = ByteArray(byteLen) // 创建字节数组
                    val startPos = buffer.position() // 获取当前缓冲区位置
                    buffer.position(startPos + byteLen) // 移动缓冲区位置
                    // Unlike 0xa2, the parse runs only when disease support is on; the bytes are
                    // skipped either way.
                    System.arraycopy(value, startPos, tmp, 0, byteLen) // 复制数据到字节数组
                    // 如果支持疾病预测
                    if (isSupportDisease) {
                        // 解析波形信息
                        val waveforms = parseWaveforms(tmp)
                        // 将波形信息设置到结果中
                        result.waveformsInfoList = waveforms
                    }
                }
                else -> {}
            }
        }
        return result
    }

    /**
     * Yields size/3 samples and ignores leftover bytes. The first byte of each triple is the most
     * significant: 0xFF 0xFF 0xFE gives 0xFFFFFE, which sign-extends to -2. 0xFFFFFF becomes
     * Int.MAX_VALUE instead.
     */
    private fun parseAdcValues(data: ByteArray): IntArray {
        val adcValueList = IntArray(data.size / 3)
        val hexList = ByteCodec.bytesToHexPairs(data)
        for (i in adcValueList.indices) {
            // 每 3 个字节组成一个 24 位 ADC 值
            val adcValue: String = hexList[i * 3] + hexList[i * 3 + 1] + hexList[i * 3 + 2]
            val valueInt = adcValue.toInt(16)
            if (valueInt != 0xFFFFFF) {
                adcValueList[i] = signExtend24(valueInt)
                continue
            }
            adcValueList[i] = Int.MAX_VALUE
        }
        return adcValueList
    }


    /**
     * 解析 6 组波形信息，每组 751 字节：
     * 1 字节波形数量，250 字节波形类型，250 个 2 字节波形位置。
     *
     * @param waveByte 原始波形字节数据
     * @return List<EcgWaveformsInfo> 共 6 个元素的波形信息列表
     */
    private fun parseWaveforms(waveByte: ByteArray): List<EcgWaveformsInfo> {
        // At most 6 blocks of 751 bytes are read, and a trailing partial block is ignored, so the
        // list can have fewer than 6 entries.
        val waveformsList = ArrayList<EcgWaveformsInfo>()

        repeat(minOf(6, waveByte.size / 751)) { i ->
            val byteArr = ByteArray(751)
            System.arraycopy(waveByte, i*751, byteArr, 0, 751)

            val waveCount = byteArr[0] // 波形数量
            val waveTypeArr = ArrayList<Int>() // 波形类型列表
            val wavePositionArr = ArrayList<Int>() // 波形位置列表
            repeat(250) { index ->
                // 类型索引
                waveTypeArr.add(byteArr[index+1].toInt() and 0xFF)
            }
            // Positions fill bytes 251 to 750 of the block. For entry k, byte 252+2k is passed
            // first and byte 251+2k second.
            repeat(250) { index ->
                // 位置数值
                wavePositionArr.add(VpBleByteUtil.twoByteToUnsignedInt(byteArr[252+index*2], byteArr[251+index*2]))
            }
            EcgWaveformsInfo().apply {
                // Masked so a count above 127 is not negative.
                this.waveCount = waveCount.toInt() and 0xFF
                this.waveTypeArr = waveTypeArr
                this.wavePositionArr = wavePositionArr
                waveformsList.add(this)
            }
        }
        return waveformsList
    }

    /**
     * Reads up to 27 records of 25 bytes each, scanning every record byte by byte for the tags
     * 0xB0 to 0xB3. An entry is added only when a 0xB3 tag is met, so a record without one adds
     * nothing, and two 0xB3 tags add the same object twice.
     */
    private fun parseDiseaseInfo(value: ByteArray) : List<EcgDiseaseInfo> {
        Log.e("Test", "getDiseaseInfo-->" + VpBleByteUtil.byte2HexForShow(value))
        val result = mutableListOf<EcgDiseaseInfo>()
        for (i in 0 until minOf(27, value.size / 25)) {

            val tmp = ByteArray(25)
            System.arraycopy(value, i * 25, tmp, 0, tmp.size)
            Log.e("Test", "getDiseaseInfo-->" + i + "-->" + VpBleByteUtil.byte2HexForShow(tmp))
            val info = EcgDiseaseInfo()

            // 使用 ByteBuffer 简化解析
            val buffer = ByteBuffer.wrap(tmp).order(ByteOrder.LITTLE_ENDIAN)
            // Reset for each record, so a 0xB3 before any 0xB2 is read as version 0.
            var version:Byte = 0x00

            inner@ while (buffer.position() < 25) {
                when (buffer.get()) {
                    0xB0.toByte() -> {
                        if (buffer.remaining() < 2) break@inner
                        buffer.get() // int len
                        buffer.get()
                    }
                    // 疾病类型
                    0xB1.toByte() -> {
                        if (buffer.remaining() < 2) break@inner
                        buffer.get() // int len
                        // When fromValue gives null, info.type keeps its default.
                        EDisease.fromValue(buffer.get().toInt() and 0xFF)?.let { type -> // int
                            info.type = type
                        }
                    }
                    0xB2.toByte() -> {
                        if (buffer.remaining() < 2) break@inner
                        buffer.get() // int len
                        version = buffer.get()
                    }
                    // 疾病预测标签
                    0xB3.toByte() -> {
                        if (buffer.remaining() < 2) break@inner
                        val lowByte = buffer.get()
                        val highByte = buffer.get()
                        VpBleByteUtil.twoByteToUnsignedInt(highByte, lowByte)

                        if (version.toInt() == 0x00) {
                            val currentIndex = buffer.position()
                            // The 13-byte detail is prod, len and risk level, then five 2-byte
                            // positions at offsets 3 to 12, with the second byte of each pair
                            // passed first.
                            val endIndex = currentIndex + 13
                            if (endIndex <= tmp.size) {
                                info.prod = tmp[currentIndex]
                                info.len = tmp[currentIndex + 1]
                                info.riskLevel = tmp[currentIndex + 2]
                                val posArr = IntArray(5)
                                posArr.indices.forEach {
                                    val index = currentIndex + it * 2
                                    posArr[it] =
                                        VpBleByteUtil.twoByteToUnsignedInt(tmp[index + 4], tmp[index + 3])
                                }
                                info.position = posArr
                            }
                            // The position is capped at 25, which ends the scan when the detail
                            // would run past the record.
                            buffer.position(minOf(endIndex, tmp.size))
                        }
                        result.add(info)
                    }
                }
            }
        }

        return result
    }

    /**
     * Bits are read most significant first, so a first byte of 0x80 sets result[0] to 1 and
     * result[1..7] to 0. Reading stops at 27 bits: only the top 3 bits of the fourth byte are
     * used, and later bytes add nothing. Input shorter than 4 bytes leaves the remaining entries
     * at zero.
     */
    private fun parseDiseaseBits(byteArray: ByteArray): IntArray {
        val result = IntArray(27) // 结果数组，27个元素
        var bitIndex = 0          // 当前存储到结果数组的位索引

        // 遍历每个字节（共5个字节）
        for (i in 0 until minOf(5, byteArray.size)) {
            val byte = byteArray[i] // 当前字节
            // 从高位到低位读取当前字节的8位
            for (bitPos in 0..7) {
                // 检查是否需要添加更多位
                if (bitIndex >= 27) break

                // 计算当前位的值：(byte >> (7 - bitPos)) & 1
                val bitValue = (byte.toInt() shr (7 - bitPos)) and 1

                // 存储到结果数组
                result[bitIndex++] = bitValue
            }
        }
        return result
    }

    private fun concatPackets(): ByteArray {
        // 计算总长度（每个包去除前6字节头）
        val totalLength = packetBuffer.sumOf { it.size - 6 }
        val concatenated = ByteArray(totalLength)
        var currentPos = 0

        packetBuffer.forEach { packet ->
            // 从第7字节（索引6）开始复制有效数据
            System.arraycopy(packet, 6, concatenated, currentPos, packet.size - 6)
            currentPos += packet.size - 6
        }
        return concatenated
    }

    /**
     * Input comes from six hex digits, so it fits in 24 bits. 0x7FFFFF stays 8388607, and 0x800000
     * becomes 0xFF800000, which is -8388608.
     */
    private fun signExtend24(data: Int): Int {
        return if ((data shr 23) and 1 == 0) {
            // 正数，直接取低23位
            data and 0x7FFFFF
        } else {
            // 负数，高位填充1
            data or 0xFF800000.toInt()
        }
    }
}
