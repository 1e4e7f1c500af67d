/*
 * Builds 20-byte command packets for a connected BLE device's contact book, sends them, and parses
 * the device's replies. Write operations encode each contact as a tagged record with a header tag,
 * a two-byte length, then id, name, phone and an optional SOS field. Each record is cut into
 * 16-byte payload chunks behind a 4-byte header, and every chunk goes out through send. handler
 * routes each reply by its second byte to the contact or SOS listener. Multi-packet read replies
 * are buffered in packets until the last index arrives, then merged, parsed into Contact objects
 * and mirrored in contacts.
 */
package app.device

import android.os.SystemClock
import app.codec.ByteCodec
import app.codec.ByteConverter
import app.codec.PacketBuilder
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.data.IContactOptListener
import com.evmero.protocol.listener.data.ISOSCallTimesListener
import com.evmero.protocol.model.datas.Contact
import com.evmero.protocol.model.enums.EContactOpt
import com.evmero.protocol.shareprence.VpSpGetUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList

/**
 * Single shared instance reached through instance. The private constructor leaves Holder as the
 * only creator, so the packets buffer, pendingContact and contacts are shared by every caller.
 */
class ContactCommand private constructor() : BaseContactCommand() {
    /**
     * Outer tag of each contact record. parseContacts only starts a record at this byte, and
     * parseContact ignores any inner tag other than the four below.
     */
    private val CONTACT_HEADER_TAG = 0xA0.toByte()
    private val CONTACT_ID_TAG = 0xA1.toByte()
    private val NAME_TAG = 0xA2.toByte()
    private val PHONE_TAG = 0xA3.toByte()
    private val SOS_TAG = 0xA4.toByte()

    /**
     * Read-reply packets collected between the first and last index of one read. They are
     * discarded whenever a packet with index 1 arrives.
     */
    private val packets: MutableList<ByteArray> = ArrayList()
    /**
     * Set by deleteContact and read by the success branch of the delete reply. clear() resets it.
     */
    private var pendingContact: Contact? = null
    /**
     * Last complete list parsed from a read reply, trimmed by successful deletes. remainingCount
     * is derived from its size.
     */
    val contacts: MutableList<Contact> = ArrayList()

    companion object {
        val instance: ContactCommand
            get() = Holder.instance
    }

    private object Holder {
        val instance = ContactCommand()
    }

    /**
     * Requests the contact list. The CRC is cut to 16 bits and written low byte first in bytes 2
     * and 3. The device may answer that its list is unchanged, which is handled in the type-2
     * branch.
     */
    override fun readContacts(crcv2: Int, client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        super.readContacts(crcv2, client, mac, rspl)
        val packet = ByteArray(20).apply {
            set(0, 0x72)
            set(1, 2)
            val crc = crcv2.toShort()
            set(2, ByteCodec.lowByte(crc)) // 低8位
            set(3, ByteCodec.highByte(crc)) // 高8位
        }
        send(packet, client, mac, rspl)
    }

    /**
     * data[1] picks the operation the reply belongs to and data[2] is its status. For type 2,
     * data[3] and data[4] are the current and total packet index. Null input is ignored, and an
     * unknown type does nothing.
     */
    override fun handler(data: ByteArray?) {
        super.handler(data)
        data ?: return
        when (data[1]) {
            1.toByte() -> {
                if (data[2] == 1.toByte()) {
                    // On success, the two bytes after the status are combined by
                    // ByteConverter.pack2 into the code passed to the listener. MOVE, DELETE and
                    // SETTING_SOS follow the same pattern.
                    contactOptListener.onContactOptSuccess(EContactOpt.SETTING, ByteConverter.pack2(data[3], data[4]))
                } else contactOptListener.onContactOptFailed(EContactOpt.SETTING)
            }

            2.toByte() -> {
                when {
                    // Order matters: status 0 is checked first, then current index 0 with a
                    // nonzero total reports the same-CRC case, and 0/0 reports an empty list. Only
                    // replies with a nonzero current index reach the buffering branch.
                    data[2] == 0.toByte() -> contactOptListener.onContactReadFailed()
                    data[3] == 0.toByte() && data[4] != 0.toByte() -> contactOptListener.onContactReadASSameCRC()
                    data[3] == 0.toByte() && data[4] == 0.toByte() -> contactOptListener.onContactReadSuccess(ArrayList())
                    else -> {
                        // 第一条返回,清空之前缓存的包
                        if (data[3] == 1.toByte()) packets.clear()
                        // Example: with total 3, packets with index 1, 2 and 3 are added, and only
                        // when data[3] equals data[4] (both 3) is the buffer decoded. An index-1
                        // packet arriving mid-sequence drops the earlier ones.
                        packets.add(data)
                        if (data[3] == data[4]) {// 最后一条,解析
                            val tmpContacts = decodeContacts(packets)
                            // contacts is cleared and refilled rather than replaced, so the
                            // listener receives the same list object on every read.
                            contacts.clear()
                            contacts.addAll(tmpContacts)
                            contactOptListener.onContactReadSuccess(contacts)
                        }
                    }
                }
            }

            3.toByte() -> {
                if (data[2] == 1.toByte()) {
                    contactOptListener.onContactOptSuccess(EContactOpt.MOVE, ByteConverter.pack2(data[3], data[4]))
                } else contactOptListener.onContactOptFailed(EContactOpt.MOVE)
            }

            4.toByte() -> {
                if (data[2] == 1.toByte()) {
                    val code = ByteConverter.pack2(data[3], data[4])
                    // Removes every cached contact whose id matches the one recorded by the last
                    // deleteContact. If none was recorded the cache is untouched, but the listener
                    // is still notified.
                    pendingContact?.let { contact -> contacts.removeIf { ctt -> contact.contactID == ctt.contactID } }
                    contactOptListener.onContactOptSuccess(EContactOpt.DELETE, code)
                } else contactOptListener.onContactOptFailed(EContactOpt.DELETE)
            }

            5.toByte() -> {
                // Sub-type byte 2 separates setting replies (1) from reading replies (2), and
                // data[3] is then the status. Any other sub-type is ignored without a callback.
                if (data[2] == 1.toByte()) {// 设置次数的返回
                    if (data[3] == 1.toByte()) {
                        sosCallTimesListener.onSOSCallTimesSettingSuccess(data[4])
                    } else sosCallTimesListener.onSOSCallTimesSettingFailed()
                } else if (data[2] == 2.toByte()) {// 读取次数的返回
                    if (data[3] == 1.toByte()) {
                        // On read success, the three raw bytes after the status are passed to the
                        // listener unchanged.
                        sosCallTimesListener.onSOSCallTimesReadSuccess(data[4], data[5], data[6])
                    } else sosCallTimesListener.onSOSCallTimesReadFailed()
                }
            }

            6.toByte() -> {
                if (data[2] == 1.toByte()) {
                    contactOptListener.onContactOptSuccess(EContactOpt.SETTING_SOS, ByteConverter.pack2(data[3], data[4]))
                } else contactOptListener.onContactOptFailed(EContactOpt.SETTING_SOS)
            }
        }
    }

    /**
     * Drops the cached list and the pending delete target, but leaves the read packet buffer as it
     * is.
     */
    fun clear() {
        contacts.clear()
        pendingContact = null
    }

    /**
     * 剩余可添加的联系人数量（上限10）
     */
    fun remainingCount(): Int = 10 - contacts.size

    override fun addContact(contact: Contact, client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        super.addContact(contact, client, mac, rspl)
        // Wraps the single contact so it goes through the same list encoder as bulk writes. Each
        // contact is sent as its own packet sequence, with the index restarting at 1.
        val input = ArrayList<Contact>().apply { add(contact) }
        val packets = buildPackets(input)
        packets.forEach { packet ->
            send(packet, client, mac, rspl)
        }
    }

    override fun addContacts(contacts: MutableList<Contact>, client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        super.addContacts(contacts, client, mac, rspl)
        // Runs on a new thread so the caller is not blocked. Each contact's packets are sent back
        // to back, then the thread waits 40 ms before the next contact; every step also runs the
        // base addContact.
        Thread {
            contacts.forEach { contact -> addContact(contact, client, mac, rspl).also { SystemClock.sleep(40) } }
        }.start()
    }

    override fun deleteContact(contact: Contact, client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        super.deleteContact(contact, client, mac, rspl)
        // Only the latest target is kept, so a reply removes whichever contact was recorded last.
        pendingContact = contact // 记录当前要被删除的联系人
        // Only the low byte of the contact id is placed in byte 2.
        val packet = ByteArray(20).apply {
            set(0, 0x72)
            set(1, 4)
            set(2, ByteCodec.lowByte(contact.contactID.toShort()))
        }
        send(packet, client, mac, rspl)
    }

    override fun deleteContacts(contacts: MutableList<Contact>, client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        super.deleteContacts(contacts, client, mac, rspl)
        Thread {/*使用异步方式进行删除（每删除一个延迟100毫秒）*/
            // Same thread-and-delay pattern as addContacts, but with 100 ms after each delete.
            // Each delete overwrites pendingContact, so a late reply acts on the contact set most
            // recently.
            contacts.forEach { deleteContact(it, client, mac, rspl).also { SystemClock.sleep(100) } }
        }.start()
    }

    override fun readSosCallTimes(client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        super.readSosCallTimes(client, mac, rspl)
        // Type 5 with sub-type 2 asks for the SOS call counts. The reply lands in the sub-type-2
        // branch of handler.
        val packet = ByteArray(20).apply {
            set(0, 0x72)
            set(1, 5)
            set(2, 2)
        }
        send(packet, client, mac, rspl)
    }

    override fun moveContact(from: Contact, to: Contact, client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        super.moveContact(from, to, client, mac, rspl)
        // The ids go out through sendMoveContact, which keeps only the low byte of each.
        sendMoveContact(from.contactID, to.contactID, client, mac, rspl)
    }

    override fun setContactSos(set: Boolean, contact: Contact, client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        super.setContactSos(set, contact, client, mac, rspl)
        // For a contact without SOS support nothing is sent and no listener is called.
        if (!contact.isSupportSOS) return
        // Unlike addContact, these packets are marked type 6 and carry the contact's current SOS
        // flag.
        val packets = buildSosPackets(contact)
        packets.forEach { packet ->
            send(packet, client, mac, rspl)
        }

    }

    override fun setSosCallTimes(callTime: Int, client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        super.setSosCallTimes(callTime, client, mac, rspl)
        val packet = ByteArray(20).apply {
            set(0, 0x72)
            set(1, 5)
            set(2, 1)
            set(3, callTime.toByte())
        }
        send(packet, client, mac, rspl)
    }

    /**
     * 通讯录编码
     */
    private fun encodeContact(contact: Contact): List<Byte> {
        // A LinkedList is used because the header is prepended with addFirst once the body length
        // is known.
        val encoded = LinkedList<Byte>()
        // Name and phone are cut by ByteCodec.truncateUtf8String to limits of 20 and 22 before
        // tagging.
        val idBytes = PacketBuilder.valueCommand(contact.contactID, CONTACT_ID_TAG)
        val nameBytes = PacketBuilder.stringCommand(
            ByteCodec.truncateUtf8String(contact.name, 20),
            NAME_TAG
        )
        val phoneBytes =
            PacketBuilder.stringCommand(ByteCodec.truncateUtf8String(contact.phoneNumber, 22), PHONE_TAG)
        val sosSettingBytes = encodeField(0, SOS_TAG)
        encoded.addAll(idBytes) // A1
        encoded.addAll(nameBytes) // A2
        encoded.addAll(phoneBytes) // A3
        // When present, the SOS field written for adds always carries 0. encodeContactWithSos is
        // the variant that carries the real flag.
        if (contact.isSupportSOS) {
            encoded.addAll(encodeField(0, SOS_TAG)) // A4
        }

        // The length counts the body plus three header bytes and is stored after the tag, low byte
        // first. Example: a 25-byte body gives length 28, so the record starts A0, 1C, 00.
        val totalLen = (encoded.size + 3).toShort()  // 外层 TAG + LEN
        encoded.addFirst(ByteCodec.highByte(totalLen))
        encoded.addFirst(ByteCodec.lowByte(totalLen))
        encoded.addFirst(CONTACT_HEADER_TAG)
        return encoded
    }

    /**
     * 字段编码
     */
    private fun encodeField(settingValue: Int?, tag: Byte): List<Byte> {
        // Every field built here is three bytes: tag, length 1, and the low byte of the value. A
        // null value throws because of !!.
        val len: Byte = 1
        val value = ByteCodec.lowByte(settingValue!!.toShort())
        val field = byteArrayOf(tag, len, value)
        return field.toList()
    }


    /**
     * 通讯录列表编码
     */
    private fun encodeContacts(contactList: List<Contact>): List<Byte> {
        // Records are joined back to back with no separator, since each carries its own header and
        // length.
        val encoded = mutableListOf<Byte>()
        for (contact in contactList) {
            encoded.addAll(encodeContact(contact))
        }

        return encoded
    }

    /**
     * 用通讯录编码数据生成每20字节通讯录命令包
     */
    private fun buildPackets(contactList: List<Contact>): List<ByteArray> {
        val packets = mutableListOf<ByteArray>()
        val encodedData = encodeContacts(contactList)

        // Each 20-byte packet holds 4 header bytes and 16 payload bytes. Example: 37 bytes gives
        // 37/16 = 2 remainder 5, so 3 packets. Empty data gives 0 packets, so nothing is sent.
        val chunkSize = 16
        val total = encodedData.size
        val packetCount = (total / chunkSize).let { if (total % chunkSize != 0) it + 1 else it }

        for (i in 1..packetCount) {
            val packet = buildPacket(i, packetCount, encodedData)
            packets.add(packet)
        }

        return packets
    }

    /**
     * 生成单个命令包（共20字节）
     */
    private fun buildPacket(current: Int, total: Int, encodedData: List<Byte>, isSetting: Boolean = false): ByteArray {

        val packet = ByteArray(20)
        packet[0] = 0x72.toByte()
        // Byte 1 selects plain add (1) or SOS setting (6). Bytes 2 and 3 hold the 1-based index
        // and the total count, one byte each.
        packet[1] = if (isSetting) 0x06 else 0x01
        packet[2] = ByteCodec.lowByte(current.toShort())
        packet[3] = ByteCodec.lowByte(total.toShort())

        // 从 encodedData 取当前16字节
        for (i in 0 until 16) {
            // Packet n takes payload bytes (n-1)*16 through n*16-1, and the last packet stops at
            // the end of the data, leaving its remaining bytes zero. Example: with 37 bytes,
            // packet 3 copies indices 32..36 into positions 4..8.
            val dataIndex = (current - 1) * 16 + i
            if (dataIndex >= encodedData.size) break
            packet[i + 4] = encodedData[dataIndex]
        }

        return packet
    }

    fun sendMoveContact(from: Int, to: Int, client: BluetoothClient, mac: String, rspl: BleWriteResponse?) {
        // Bytes 2 and 3 carry the low bytes of the source and target ids.
        val packet = ByteArray(20).apply {
            set(0, 0x72)
            set(1, 3)
            set(2, ByteCodec.lowByte(from.toShort()))
            set(3, ByteCodec.lowByte(to.toShort()))
        }
        send(packet, client, mac, rspl)
    }


    /**
     * 用带SOS设置的联系人编码数据生成命令包
     */
    private fun buildSosPackets(contact: Contact): List<ByteArray> {
        val packets = mutableListOf<ByteArray>()
        val encodedData = encodeContactWithSos(contact)

        val chunkSize = 16
        val total = encodedData.size
        // Same ceiling division as buildPackets, but every packet is built as type 6.
        val packetCount = (total / chunkSize).let { if (total % chunkSize != 0) it + 1 else it }

        for (i in 1..packetCount) {
            val packet = buildPacket(i, packetCount, encodedData, true)
            packets.add(packet)
        }

        return packets
    }

    /**
     * 联系人编码，A4 字段使用联系人当前的SOS设置
     */
    private fun encodeContactWithSos(contact: Contact): List<Byte> {
        val encoded = LinkedList<Byte>()
        val idBytes = PacketBuilder.valueCommand(contact.contactID, CONTACT_ID_TAG)
        val nameBytes =
            PacketBuilder.stringCommand(ByteCodec.truncateUtf8String(contact.name, 20), NAME_TAG)
        val phoneBytes =
            PacketBuilder.stringCommand(ByteCodec.truncateUtf8String(contact.phoneNumber, 22), PHONE_TAG)
        // This is the only difference from encodeContact: the A4 value is 1 when isSettingSOS is
        // true and 0 otherwise. It is still added only when isSupportSOS is set.
        val sosSettingBytes = encodeField(if (contact.isSettingSOS) 1 else 0, SOS_TAG)
        encoded.addAll(idBytes) // A1
        encoded.addAll(nameBytes) // A2
        encoded.addAll(phoneBytes) // A3
        if (contact.isSupportSOS) {
            encoded.addAll(sosSettingBytes) // A4
        }

        val totalLen = (encoded.size + 3).toShort()  // 外层 TAG + LEN
        encoded.addFirst(ByteCodec.highByte(totalLen))
        encoded.addFirst(ByteCodec.lowByte(totalLen))
        encoded.addFirst(CONTACT_HEADER_TAG)
        return encoded
    }

    class PackageIndexComparator : Comparator<ByteArray> {
        /**
         * Sorts packets by byte 3, which in read replies is the packet's index, so packets that
         * arrive out of order are merged in sequence. The comparison uses signed byte values.
         */
        override fun compare(o1: ByteArray, o2: ByteArray): Int = compareValues(o1[3], o2[3])
    }

    /**
     * 合并通讯录的每条20字节数据（去掉前5字节包头）
     */
    private fun mergePackets(packetsData: List<ByteArray>): ByteArray {
        val merged = mutableListOf<Byte>()
        // Each packet contributes bytes 5 through 19 (15 bytes), so three packets merge to 45
        // bytes. Zero padding in the last packet is included, and parseContacts later skips it.
        for (packet in packetsData.sortedWith(PackageIndexComparator())) {
            val contentPart = packet.slice(5..19) // 跳过前5字节包头
            for (b in contentPart) {
                merged.add(b as Byte)
            }
        }
        return merged.toByteArray()
    }

    private fun decodeContacts(byteData: List<ByteArray>): MutableList<Contact> {
        val tmpList = mutableListOf<Contact>()
        tmpList.addAll(parseContacts(mergePackets(byteData)))
        return tmpList
    }

    /**
     * Scans byte by byte for the header tag and passes over any other byte, including padding
     * zeros. Multi-byte values are read in little-endian order.
     */
    private fun parseContacts(byteData: ByteArray): MutableList<Contact> {
        val ctts = mutableListOf<Contact>()
        val validLength = byteData.size
        val buffer = ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN)

        while (buffer.position() < validLength) {
            val tag = buffer.get()
            if (tag == CONTACT_HEADER_TAG) {
                try {
                    // The two length bytes are combined by pack2, then the record body is sliced.
                    // If one record throws, the exception is printed and the scan continues from
                    // the current position.
                    val length = ByteConverter.pack2(buffer.get(), buffer.get())
                    val value = readSlice(length, buffer, "0xA0", byteData)
                    val contact = parseContact(value)
                    ctts.add(contact)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return ctts
    }

    private fun readSlice(length: Int, buffer: ByteBuffer, msg: String, byteData: ByteArray): ByteArray {
        // position(end) throws when end passes the buffer limit, which the try in parseContacts
        // catches. Otherwise the position moves past the field before slicing, so parsing
        // continues after it even if the slice fails and an empty array is returned.
        val start = buffer.position()
        val end = start + length
        buffer.position(end)

        val value = try {
            byteData.slice(start until end).toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            ByteArray(0)

        }

        return value
    }

    private fun parseContact(byteData: ByteArray): Contact {
        // Starts with id -1, empty name and phone, and both flags false, so any field missing from
        // the record keeps these values.
        val contact = Contact(-1, "", "", false, false)
        val validLength = byteData.size
        val buffer = ByteBuffer.wrap(byteData).order(ByteOrder.LITTLE_ENDIAN)
        while (buffer.position() < validLength) {
            val tag = buffer.get()
            when (tag) {
                CONTACT_ID_TAG -> {
                    // Each inner field length is a single signed byte.
                    val len = buffer.get().toInt()
                    val valueBytes = readSlice(len, buffer, "0xA1", byteData)
                    contact.contactID = ByteConverter.bytesToInt(valueBytes)
                }

                NAME_TAG -> {
                    val len = buffer.get().toInt()
                    val valueBytes = readSlice(len, buffer, "0xA2", byteData)
                    contact.name = ByteConverter.bytesToString(valueBytes)
                }

                PHONE_TAG -> {
                    val len = buffer.get().toInt()
                    val valueBytes = readSlice(len, buffer, "0xA3", byteData)
                    contact.phoneNumber = ByteConverter.bytesToString(valueBytes)
                }

                // Support for SOS is read from the stored device settings, not from the packet,
                // and only when an A4 field is present. Contacts without that field keep
                // isSupportSOS false.
                SOS_TAG -> {
                    val len = buffer.get().toInt()
                    val valueBytes = readSlice(len, buffer, "0xA4", byteData)
                    val setting = ByteConverter.bytesToInt(valueBytes)
                    contact.isSettingSOS = (setting == 1)
                    val sp = VpSpGetUtil.getVpSpVariInstance(mContext)
                    contact.isSupportSOS = sp.isSupportSOSContactFunction
                }

                // 未知字段直接跳过
                else -> {}
            }
        }
        return contact
    }

    /**
     * Both listeners must be assigned before handler sees a matching reply. Otherwise the access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var contactOptListener: IContactOptListener
    lateinit var sosCallTimesListener: ISOSCallTimesListener
}
