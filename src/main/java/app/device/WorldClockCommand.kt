/*
 * Keeps a local list of world clocks in step with a device by sending add, read, move and delete
 * commands headed 0xBE and applying each reply that handler receives. Each request stores what its
 * reply will need: adds queue the clock in pendingAdds, and deletes and moves remember their
 * clocks. Adds encode a clock as nested tag-length entries split into 20-byte packets. Read
 * replies arrive as numbered packets that are collected, reassembled and parsed back into
 * WorldClock objects. One shared instance comes from getInstance.
 */
package app.device

import android.os.SystemClock
import app.codec.ByteCodec
import app.codec.ByteConverter
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.data.IWorldClockOptListener
import com.evmero.protocol.listener.data.IWorldClockOptListener.WorldClockOpt
import com.evmero.protocol.model.datas.WorldClock
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentLinkedQueue

class WorldClockCommand : BaseContactCommand() {

    /**
     * Receives success and failure callbacks from handler; when null, replies still update clocks.
     */
    private var listener: IWorldClockOptListener? = null

    /**
     * Mirror of the device's clock order, replaced by each complete read reply and edited by add,
     * move and delete replies; indexOfClock uses it to turn ids into positions.
     */
    private var clocks: MutableList<WorldClock> = mutableListOf()

    /**
     * Clocks whose add replies are still awaited, in send order.
     */
    private val pendingAdds = ConcurrentLinkedQueue<WorldClock>()

    /**
     * Only the most recent delete request is held; the type-4 success reply removes this clock
     * from clocks and does not reset this field.
     */
    private var deleteClock: WorldClock? = null

    /**
     * Set by moveWorldClock or moveByIndex, and swapped in clocks when a type-3 success reply
     * arrives.
     */
    private var moveFrom: WorldClock? = null

    private var moveTo: WorldClock? = null

    /**
     * Read-reply packets collected since the packet with index 1; cleared at that packet and
     * joined once index equals count.
     */
    private val packets = mutableListOf<ByteArray>()

    /**
     * Linear search by id that returns the position of the first match, or -1 when the id is
     * absent or the list is empty.
     */
    private fun indexOfClock(id: Int): Int {
        return if (clocks.isNotEmpty()) {
            clocks.indices.firstOrNull { clocks[it].id == id } ?: -1
        } else {
            -1
        }
    }

    override fun addWorldClock(
        worldClock: WorldClock,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.addWorldClock(worldClock, client, mac, response)
        // Queued before sending so that handler can pair the next add reply with this clock in
        // first-in, first-out order.
        pendingAdds.add(worldClock)

        val message = encodeWorldClock(worldClock)
        // Example: a 5-byte name gives a 16-byte message and one packet. A 6-byte name gives 17
        // bytes and two packets, the second holding one data byte and 15 zero bytes of padding.
        val numCompleteChunks = message.size / 16
        val hasRemainingBytes = message.size % 16 != 0

        val packetCount = if (hasRemainingBytes) numCompleteChunks + 1 else numCompleteChunks
        // This local list shadows the packets field, which is kept for read replies.
        val packets = mutableListOf<ByteArray>()

        for (i in 1..packetCount) {
            val packet = buildPacket(i, packetCount, message)
            packets.add(packet)
        }

        for (packet in packets) {
            SystemClock.sleep(10)
            send(packet, client, mac, response)
        }

    }

    override fun addWorldClocks(
        worldClocks: MutableList<WorldClock>,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.addWorldClocks(worldClocks, client, mac, response)
        // Runs on a new thread, so the caller returns at once; clocks go out one at a time with 30
        // ms between them, each also blocking 10 ms per packet.
        Thread {
            for (clock in worldClocks) {
                addWorldClock(clock, client, mac, response)
                SystemClock.sleep(30)
            }
        }.start()
    }

    override fun readWorldClocks(
        crc: Int,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.readWorldClocks(crc, client, mac, response)
        val sendBytes = ByteArray(20)

        sendBytes[0] = 0xBE.toByte()
        sendBytes[1] = 0x02
        // The crc is cut to 16 bits and split by ByteCodec.lowByte and highByte into bytes 2 and
        // 3.
        sendBytes[2] = ByteCodec.lowByte(crc.toShort())
        sendBytes[3] = ByteCodec.highByte(crc.toShort())


        send(sendBytes, client, mac, response)
    }

    override fun deleteWorldClock(
        worldClock: WorldClock,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.deleteWorldClock(worldClock, client, mac, response)
        this.deleteClock = worldClock

        val data = ByteArray(20)
        data[0] = 0xBE.toByte()
        data[1] = 0x04
        // The id is sent as one byte, so only its low 8 bits reach the device.
        data[2] = worldClock.id.toByte()


        send(data, client, mac, response)

    }

    override fun deleteWorldClocks(
        worldClocks: MutableList<WorldClock>,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.deleteWorldClocks(worldClocks, client, mac, response)
        // Runs on a new thread and sends one delete every 30 ms; each send replaces deleteClock.
        Thread {
            // 遍历删除
            for (clock in worldClocks) {
                deleteWorldClock(clock, client, mac, response)
                SystemClock.sleep(30)
            }
        }.start()

    }

    override fun moveWorldClock(
        from: WorldClock,
        to: WorldClock,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.moveWorldClock(from, to, client, mac, response)
        this.moveFrom = from
        this.moveTo = to
        val data = ByteArray(20)
        data[0] = 0xBE.toByte()
        data[1] = 0x03
        // Positions come from the local list; an id that is not found gives -1, which is sent as
        // 0xFF.
        data[2] = indexOfClock(from.id).toByte()
        data[3] = indexOfClock(to.id).toByte()



        send(data, client, mac, response)
    }

    override fun moveByIndex(
        from: Int,
        to: Int,
        client: BluetoothClient,
        mac: String,
        response: BleWriteResponse?
    ) {
        super.moveByIndex(from, to, client, mac, response)
        // moveFrom and moveTo are updated only when both indices fall inside clocks; otherwise the
        // earlier values stay and the command is still sent.
        if (clocks.isNotEmpty() && clocks.size > from && clocks.size > to) {
            moveFrom = clocks[from]
            moveTo = clocks[to]
        }

        val data = ByteArray(20)
        data[0] = 0xBE.toByte()
        data[1] = 0x03
        data[2] = from.toByte()
        data[3] = to.toByte()


        send(data, client, mac, response)
    }

    fun setListener(listener: IWorldClockOptListener?) {
        this.listener = listener
    }

    /**
     * Byte 1 is the operation and byte 2 the result, 1 for success and 0 for failure; any other
     * result value is ignored. Success replies carry a count in bytes 3 and 4, combined by
     * ByteCodec.packBigEndian and passed to the listener. For read replies, bytes 3 and 4 are
     * instead this packet's index and the packet count.
     */
    override fun handler(data: ByteArray?) {
        super.handler(data)
        if (data == null) return

        when (data[1]) {
            1.toByte() -> { // 添加世界时钟
                if (data[2].toInt() == 1) {
                    val total = ByteCodec.packBigEndian(data[4], data[3])

                    // The head of pendingAdds belongs to this reply; an empty queue adds nothing
                    // to clocks.
                    pendingAdds.poll()?.let { clocks.add(it) }

                    listener?.onWorldClockOptSuccess(WorldClockOpt.ADD, total)

                } else if (data[2].toInt() == 0) {
                    // The clock is dropped on failure too, so the queue stays aligned with later
                    // add replies.
                    pendingAdds.poll()
                    listener?.onWorldClockOptFailed(WorldClockOpt.ADD)
                }
            }

            2.toByte() -> { // 读取世界时钟
                if (data[2].toInt() == 1) {
                    val index = data[3]
                    val count = data[4]

                    if (index == 0x0.toByte() && count == 0x0.toByte()) {
                        clocks.clear()
                        listener?.onWorldClockReadSuccess(mutableListOf(), 0)
                        return
                    }

                    if (index == 1.toByte()) {
                        packets.clear()
                    }

                    packets.add(data)

                    if (index == count) { // 所有分包数据收集完毕
                        val content = assemblePackets(packets)
                        val clocks = parseWorldClocks(content)
                        this.clocks.clear()
                        this.clocks.addAll(clocks)
                        listener?.onWorldClockReadSuccess(clocks, 0)

                    }

                } else if (data[2].toInt() == 0) {
                    listener?.onWorldClockOptFailed(WorldClockOpt.READ)
                }
            }

            3.toByte() -> { // 移动世界时钟
                if (data[2].toInt() == 1) {
                    val total = ByteCodec.packBigEndian(data[4], data[3])

                    if (this.clocks.isNotEmpty() && moveFrom!= null && moveTo != null) {
                        // 移动后需要交换位置
                        val indexFrom = indexOfClock(moveFrom!!.id)
                        val indexTo = indexOfClock(moveTo!!.id)

                        // Swaps the two entries rather than shifting the ones in between; for
                        // example, moving A to C in [A, B, C] gives [C, B, A].
                        if (indexFrom != -1 && indexTo != -1) {
                            this.clocks[indexFrom] = moveTo!!
                            this.clocks[indexTo] = moveFrom!!
                        }
                    }
                    listener?.onWorldClockOptSuccess(WorldClockOpt.MOVE, total)

                } else if (data[2].toInt() == 0) {
                    listener?.onWorldClockOptFailed(WorldClockOpt.MOVE)
                }
            }

            4.toByte() -> { // 删除世界时钟
                if (data[2].toInt() == 1) {
                    val total = ByteCodec.packBigEndian(data[4], data[3])

                    deleteClock?.let { this.clocks.remove(it) }

                    listener?.onWorldClockOptSuccess(WorldClockOpt.DELETE, total)

                } else if (data[2].toInt() == 0) {
                    listener?.onWorldClockOptFailed(WorldClockOpt.DELETE)
                }
            }

            5.toByte() -> { // 设备删除世界时钟
                if (data[2].toInt() == 1) {
                    val total = ByteCodec.packBigEndian(data[4], data[3])
                    listener?.onWorldClockOptSuccess(WorldClockOpt.DELETE_BY_DEVICE, total)

                } else if (data[2].toInt() == 0) {
                    listener?.onWorldClockOptFailed(WorldClockOpt.DELETE_BY_DEVICE)
                }
            }
        }
    }


    /**
     * 构建世界时钟设置分包：[0xBE, 0x01, 包的索引, 包的总数量, 16 字节数据]，不足 16 字节补 0
     * @param i         包的索引，从 1 开始
     * @param total     包的总数量
     * @param message   要发送的完整数据
     */
    private fun buildPacket(i: Int, total: Int, message: ByteArray): ByteArray {
        // Example: i = 2, total = 2 and a 17-byte message put message[16] into packet[4] and zeros
        // into packet[5] to packet[19].
        val packet = ByteArray(20)
        packet[0] = 0xBE.toByte()
        packet[1] = 0x01
        packet[2] = i.toByte()
        packet[3] = total.toByte()
        for (j in 0 until 16) {
            val index = (i - 1) * 16 + j
            packet[4 + j] = if (index < message.size) message[index] else 0x0
        }
        return packet
    }

    /**
     * 世界时钟
     * */
    private fun encodeWorldClock(clock: WorldClock): ByteArray {
        // Kotlin's toByteArray uses UTF-8, so the name's byte count can exceed its character
        // count.
        val timeZoneBytes = clock.timeZoneName.toByteArray()
        // A0 头 3 字节 + A1 3 字节 + A2 3 字节 + A3 头 2 字节 = 11
        val size = 11 + timeZoneBytes.size

        val data = ByteArray(size)

        data[0] = 0xA0.toByte()

        // Gives the length of everything after the 0xA0 header: three bytes each for the A1 and A2
        // entries, two for the A3 header, plus the name. A 3-byte name gives 11 in a 14-byte
        // message.
        val len = ByteCodec.int16ToBytes(5 + 3 + timeZoneBytes.size)
        data[1] = len[0]
        data[2] = len[1]

        // a1 id
        data[3] = 0xA1.toByte()
        data[4] = 1
        // id, timeZone and the name length are each stored in one byte, keeping only their low 8
        // bits.
        data[5] = clock.id.toByte()

        // a2 世界时钟的时区
        data[6] = 0xA2.toByte()
        data[7] = 1
        data[8] = clock.timeZone.toByte()

        // a3 世界时钟的时区名字
        data[9] = 0xA3.toByte()
        data[10] = timeZoneBytes.size.toByte()

        var index = 11
        timeZoneBytes.forEach {
            data[index++] = it
        }
        return data
    }

    /**
     * 解析世界时钟
     * */
    private fun parseWorldClocks(byteArray: ByteArray): MutableList<WorldClock> {
        val clocks = mutableListOf<WorldClock>()
        val totalLength = byteArray.size
        val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)

        // Bytes other than 0xA0 are skipped one at a time, which also steps over the zero padding
        // left by assemblePackets.
        while (buffer.position() < totalLength) {
            val typeByte = buffer.get()
            when (typeByte) {
                0xA0.toByte() -> { // type = 0xA0，世界时钟内容
                    try {
                        val len1 = buffer.get()
                        val len2 = buffer.get()

                        val len = ByteConverter.pack2(len1, len2)
                        // A bad length or a short entry throws inside this try; the stack trace is
                        // printed and the loop continues from wherever the buffer position stands.
                        val innerBytes = readBytes(len, buffer, "0xA0", byteArray)

                        val result = parseWorldClock(innerBytes)
                        clocks.add(result)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                else -> {
                }
            }
        }

        return clocks
    }

    private fun parseWorldClock(byteArray: ByteArray): WorldClock {
        val totalLength = byteArray.size
        val buffer = ByteBuffer.wrap(byteArray).order(ByteOrder.LITTLE_ENDIAN)

        var id = 0
        var timeZone = 0
        var timeZoneName = ""

        // Each entry is a tag byte, a one-byte length and that many value bytes; unknown tags are
        // skipped one byte at a time, and missing tags leave the defaults above.
        while (buffer.position() < totalLength) {
            val typeByte = buffer.get()
            when (typeByte) {
                0xA1.toByte() -> { // 0xA1 世界时钟的id
                    val len = buffer.get()
                    val innerBytes = readBytes(len.toInt(), buffer, "0xA1", byteArray)
                    id = ByteConverter.bytesToInt(innerBytes)
                }
                0xA2.toByte() -> { // 0xA2 世界时钟的时区
                    val len = buffer.get()
                    val innerBytes = readBytes(len.toInt(), buffer, "0xA2", byteArray)
                    timeZone = ByteConverter.bytesToInt(innerBytes)
                }

                0xA3.toByte() -> { // 0xA3 世界时钟的时区名字
                    val len = buffer.get()
                    val innerBytes = readBytes(len.toInt(), buffer, "0xA3", byteArray)
                    timeZoneName = ByteConverter.bytesToString(innerBytes)
                }

                else -> {
                }
            }
        }
        val result = WorldClock(id, timeZone, timeZoneName)
        return result
    }

    private fun readBytes(
        length: Int,
        buffer: ByteBuffer,
        type: String,
        byteArray: ByteArray
    ): ByteArray {
        // Moves the buffer past the field before slicing, so a failed slice still resumes after
        // the field and returns an empty array. An end beyond the buffer's limit makes position
        // throw to the caller instead.
        val startPos = buffer.position()
        val endPos = startPos + length
        var totalBytes: ByteArray = byteArrayOf()
        (buffer as Buffer).position(endPos)
        try {
            totalBytes = byteArray.slice(startPos until endPos).toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return totalBytes
    }

    private fun assemblePackets(packets: MutableList<ByteArray>): ByteArray {
        val formattedPackets: MutableList<Byte> = mutableListOf()
        val sortedPackets = packets.sortedWith(PacketIndexComparator())
        sortedPackets.forEach {
            // 移除前 5 个字节，合并成一个完整数据
            val subset = it.toList().slice(5 until it.size)
            formattedPackets.addAll(subset)
        }
        val totalData = formattedPackets.toByteArray()
        if (totalData.size < 2) {
            return ByteArray(0)
        }
        // The first two payload bytes give a length, capped at the bytes received. The result has
        // that many bytes, with payload bytes 2 onward copied to its start and its last two left
        // zero. For example, 30 payload bytes and a length of 20 give 18 copied bytes and two
        // trailing zeros.
        val package2 = minOf(ByteCodec.packBigEndian(totalData[1], totalData[0]), totalData.size)
        val resultData = ByteArray(package2)
        for (i in 2 until package2) {
            resultData[i - 2] = totalData[i]
        }
        return resultData
    }

    private class PacketIndexComparator : Comparator<ByteArray> {
        override fun compare(a: ByteArray, b: ByteArray): Int {
            return compareValues(a[3], b[3])
        }
    }

    companion object {
        /**
         * 获取对象实例
         */
        fun getInstance(): WorldClockCommand {
            // SingletonHolder creates its instance on first access, and every call returns that
            // same object.
            return SingletonHolder.instance
        }
    }

    private object SingletonHolder {
        val instance: WorldClockCommand = WorldClockCommand()
    }
}
