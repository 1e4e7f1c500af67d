/*
 * Turns a WeatherData into a sequence of 20-byte BLE frames. encodeWeather concatenates tagged
 * blocks for CRC, city name, source and time, plus the three-hour and daily lists; each list is
 * built by looping its items through encodeEvery3Hour or encodeEveryDay. The whole body is then
 * prefixed with the 0xf0 header and a two-byte length. Items that fail their time check encode to
 * nothing and drop out of their list, while a null or empty list leaves its block out entirely.
 * toPackets slices the body into 16-byte payloads and wraps each one with buildChunk's four-byte
 * header.
 */
package app.weather

import com.evmero.protocol.model.datas.weather.WeatherData
import com.evmero.protocol.model.datas.weather.WeatherEvery3Hour
import com.evmero.protocol.model.datas.weather.WeatherEveryDay
import com.evmero.protocol.util.VpBleByteUtil
import app.codec.DateUtil
import app.codec.PacketBuilder
import java.util.LinkedList

/**
 * 天气数据包构造器。
 * 将 WeatherData 按业务规则（3 小时窗口 / 未过期天级数据）过滤后，
 * 编码为每包 16 字节数据的 BLE 帧序列。
 */
class WeatherPacketBuilder {

    private val tag = "a"

    /**
     * Each value below is the one-byte tag written in front of the matching field, item or list
     * block; none is reassigned in this class.
     */
    private var headerFlag: Byte = 0xf0.toByte()

    private var crcType: Byte = 0xa1.toByte()
    private var cityNameType: Byte = 0xa2.toByte()
    private var sourceType: Byte = 0xa3.toByte()
    private var timeType: Byte = 0xa4.toByte()
    private var every3HourListType: Byte = 0xa5.toByte()
    private var everyDayListType: Byte = 0xa6.toByte()
    private var every3HourType: Byte = 0xb0.toByte()
    private var every3HourTimeType: Byte = 0xb1.toByte()
    private var temperatureFType: Byte = 0xb2.toByte()
    private var temperatureCType: Byte = 0xb3.toByte()
    private var yellowLevelType: Byte = 0xb4.toByte()
    private var weatherStateType: Byte = 0xb5.toByte()
    private var windLevelType: Byte = 0xb6.toByte()
    private var canSeeWayType: Byte = 0xb7.toByte()
    private var everyDayType: Byte = 0xc0.toByte()
    private var everyDayTimeType: Byte = 0xc1.toByte()
    private var temperatureRangeFType: Byte = 0xc2.toByte()
    private var temperatureRangeCType: Byte = 0xc3.toByte()
    private var everyDayYellowLevelType: Byte = 0xc4.toByte()
    private var whiteDayWeatherType: Byte = 0xc5.toByte()
    private var nightDayWeatherType: Byte = 0xc6.toByte()
    private var everyDayWindLevelType: Byte = 0xc7.toByte()
    private var everyDayCanSeeWayType: Byte = 0xc8.toByte()

    /**************************************数据组包*************************************** */ //组包
    private fun encodeWeather(weather: WeatherData): List<Byte> {
        // Each PacketBuilder call is given its field's tag byte, and the six results are
        // concatenated in the fixed order shown below.
        val listCrc: List<Byte> = PacketBuilder.uint16Command(weather.crc, crcType)
        val listCityNama: List<Byte> =
            PacketBuilder.stringCommand(weather.cityName, cityNameType)
        val listSource: List<Byte> =
            PacketBuilder.stringCommand(weather.source, sourceType)
        val listTime: List<Byte> = PacketBuilder.timeCommand(weather.timeBean, timeType)
        val listEvery3Hour: List<Byte> =
            encodeEvery3HourList(weather.weatherEvery3HourList, every3HourListType)
        val listEveryDay: List<Byte> =
            encodeEveryDayList(weather.weatherEverdayList, everyDayListType)
        val listlistCrc = listCrc.toByteArray()
        VpBleByteUtil.byte2HexForShow(listlistCrc)
        val listCityNama1 = listCityNama.toByteArray()
        VpBleByteUtil.byte2HexForShow(listCityNama1)
        val listSource1 = listSource.toByteArray()
        VpBleByteUtil.byte2HexForShow(listSource1)
        val listTime1 = listTime.toByteArray()
        VpBleByteUtil.byte2HexForShow(listTime1)
        val listEvery3Hour1 = listEvery3Hour.toByteArray()
        VpBleByteUtil.byte2HexForShow(listEvery3Hour1)
        val listEveryDay1 = listEveryDay.toByteArray()
        VpBleByteUtil.byte2HexForShow(listEveryDay1)
        val dataContent = LinkedList<Byte>()
        dataContent.addAll(listCrc)
        dataContent.addAll(listCityNama)
        dataContent.addAll(listSource)
        dataContent.addAll(listTime)
        dataContent.addAll(listEvery3Hour)
        dataContent.addAll(listEveryDay)
        // The length counts only the body, not the three header bytes. Because addFirst prepends,
        // the final order is header, low length byte, high length byte; for example, a 250-byte
        // body starts f0 FA 00.
        val dataLength = dataContent.size.toShort()
        dataContent.addFirst(VpBleByteUtil.hiUint16(dataLength))
        dataContent.addFirst(VpBleByteUtil.loUint16(dataLength))
        dataContent.addFirst(headerFlag)
        return dataContent
    }

    /**
     * 构建单个数据分包
     * 私有工具函数，用于构建数据包的header和每个分包的content内容
     */
    private fun buildChunk(
        currentPackage: Int,
        sumPackage: Int,
        musicContentByte: List<Byte>
    ): ByteArray {
        // Frame layout: 0xc8, 0x04, the total packet count, this packet's 1-based index, then up
        // to 16 payload bytes in chunk[4..19].
        val chunk = ByteArray(20)
        chunk[0] = 0xc8.toByte()
        chunk[1] = 0x04.toByte()

        // Only the low byte of each count is written into the frame.
        chunk[2] = VpBleByteUtil.loUint16(sumPackage.toShort())
        chunk[3] = VpBleByteUtil.loUint16(currentPackage.toShort())
        //处理分包数据
        for (i in 0..<16) {
            // Packet n carries body bytes starting at (n-1)*16. For example, packet 3 of a 37-byte
            // body copies indices 32 to 36 into chunk[4..8], then stops and leaves chunk[9..19]
            // zero.
            val sum = i + (currentPackage - 1) * 16
            if (sum >= musicContentByte.size) {
                break
            }
            chunk[i + 4] = musicContentByte.get(sum)
        }
        return chunk
    }

    private fun encodeEvery3Hour(every3Hour: WeatherEvery3Hour?): List<Byte> {
        // A null item yields no bytes.
        if (every3Hour == null) return emptyList()

        // An entry that fails the three-hour check encodes to nothing, and a null timeBean throws
        // here through !!.
        if (!isRecentTime(every3Hour.timeBean!!.dateAndClockForSleepSecond)) return emptyList()

        StringBuilder("every3Hour valit:").append(every3Hour)
        val listTime: List<Byte> =
            PacketBuilder.timeCommand(every3Hour.timeBean, every3HourTimeType)
        val listTemF: List<Byte> =
            PacketBuilder.temperatureCommand(every3Hour.temperatureF, temperatureFType)
        val listTemC: List<Byte> =
            PacketBuilder.temperatureCommand(every3Hour.temperatureC, temperatureCType)
        val listyellow: List<Byte> =
            PacketBuilder.valueCommand(every3Hour.yellowLevel, yellowLevelType)
        val listWeatherS: List<Byte> =
            PacketBuilder.valueCommand(every3Hour.weatherState, weatherStateType)
        val listWindLevel: List<Byte> =
            PacketBuilder.windRangeCommand(every3Hour.windLevel, windLevelType)
        // Visibility is multiplied by 1000 before the uint16 encoding, so a value of 3 is sent as
        // 3000.
        val lseCanSeeWayT: List<Byte> = PacketBuilder.uint16Command(
            (every3Hour.canSeeWay * 1000).toInt(),
            canSeeWayType
        )
        val dataContent = LinkedList<Byte>()
        dataContent.addAll(listTime)
        dataContent.addAll(listTemF)
        dataContent.addAll(listTemC)
        dataContent.addAll(listyellow)
        dataContent.addAll(listWeatherS)
        dataContent.addAll(listWindLevel)
        dataContent.addAll(lseCanSeeWayT)
        // An item header is its tag plus a single length byte, unlike the two-byte lengths of list
        // blocks and the body, so only the low byte of the item's size is kept.
        dataContent.addFirst(VpBleByteUtil.loUint16(dataContent.size.toShort()))
        dataContent.addFirst(every3HourType)
        return dataContent
    }

    private fun isRecentTime(weartherTime: String): Boolean {
        // Keeps an entry when DateUtil.minutesBetween, from its time to now, is at most 180, which
        // is the three-hour window.
        val daysDiff = DateUtil.minutesBetween(weartherTime, DateUtil.getCurrentDateTime())
        return daysDiff <= 180
    }

    /**
     * 将三小时天气数据列表编码为字节列表
     *
     * @param every3HourList 三小时天气数据列表
     * @param every3HourListType 列表类型标识
     * @return 编码后的字节列表
     */
    private fun encodeEvery3HourList(
        every3HourList: List<WeatherEvery3Hour>?, every3HourListType: Byte
    ): List<Byte> {
        // A null or empty list produces no block at all, not even the tag. A list whose items are
        // all filtered out still gets its tag and a zero length.
        if (every3HourList.isNullOrEmpty()) return emptyList()

        val dataContent = LinkedList<Byte>()
        for (i in every3HourList.indices) {
            val every3Hour = every3HourList.get(i)
            val every3HourBytes = encodeEvery3Hour(every3Hour)
            StringBuilder("every3Hour all:").append(every3Hour)
            VpBleByteUtil.byte2HexForShow(every3HourBytes.toByteArray())
            dataContent.addAll(every3HourBytes)
        }
        // The list block is the tag, the low length byte and the high length byte, followed by the
        // concatenated items, in the same prefix order as the outer body.
        val dataLength = dataContent.size.toShort()
        dataContent.addFirst(VpBleByteUtil.hiUint16(dataLength))
        dataContent.addFirst(VpBleByteUtil.loUint16(dataLength))
        dataContent.addFirst(every3HourListType)
        return dataContent
    }

    private fun isNotExpired(everyDayTime: String): Boolean {
        // Keeps a day when DateUtil.daysBetween, from today to its dateForDb, is zero or more, so
        // a result of -1 drops the entry.
        val daysDiff = DateUtil.daysBetween(DateUtil.getToday(), everyDayTime)
        return daysDiff >= 0
    }

    private fun encodeEveryDay(everyDay: WeatherEveryDay): List<Byte> {
        // A day that fails the check encodes to nothing, and a null timeBean throws through !!.
        if (!isNotExpired(everyDay.timeBean!!.dateForDb)) return emptyList()

        StringBuilder("everyDay valid:").append(everyDay)
        val listtime: List<Byte> = PacketBuilder.dateCommand(
            everyDay.timeBean,
            everyDayTimeType
        )
        // Each range field is given the maximum before the minimum.
        val listTemF: List<Byte> = PacketBuilder.temperatureRangeCommand(
            everyDay.temperatureMaxF, everyDay.temperatureMinF, temperatureRangeFType
        )
        val listTemC: List<Byte> = PacketBuilder.temperatureRangeCommand(
            everyDay.temperatureMaxC, everyDay.temperatureMinC, temperatureRangeCType
        )
        val listyellow: List<Byte> =
            PacketBuilder.valueCommand(everyDay.yellowLevel, everyDayYellowLevelType)
        val listWeatherSWhite: List<Byte> =
            PacketBuilder.valueCommand(everyDay.weatherStateWhiteDay, whiteDayWeatherType)
        val listWeatherSNight: List<Byte> =
            PacketBuilder.valueCommand(everyDay.weatherStateNightDay, nightDayWeatherType)
        val listWindLevel: List<Byte> =
            PacketBuilder.windRangeCommand(everyDay.windLevel, everyDayWindLevelType)
        val lseCanSeeWayT: List<Byte> = PacketBuilder.uint16Command(
            (everyDay.canSeeWay * 1000).toInt(),
            everyDayCanSeeWayType
        )
        val dataContent = LinkedList<Byte>()
        dataContent.addAll(listtime)
        dataContent.addAll(listTemF)
        dataContent.addAll(listTemC)
        dataContent.addAll(listyellow)
        dataContent.addAll(listWeatherSWhite)
        dataContent.addAll(listWeatherSNight)
        dataContent.addAll(listWindLevel)
        dataContent.addAll(lseCanSeeWayT)
        // Uses the same one-byte length prefix as the three-hour items.
        dataContent.addFirst(VpBleByteUtil.loUint16(dataContent.size.toShort()))
        dataContent.addFirst(everyDayType)
        return dataContent
    }

    /*********************EVERYDAY********************** */
    private fun encodeEveryDayList(
        everyDayList: List<WeatherEveryDay>?, everyDayListType: Byte
    ): List<Byte> {
        // Follows the same empty and all-filtered rules as encodeEvery3HourList.
        if (everyDayList.isNullOrEmpty()) return emptyList()

        val dataContent = LinkedList<Byte>()
        for (i in everyDayList.indices) {
            val everyDayData = everyDayList[i]
            val popularValueBytes = encodeEveryDay(everyDayData)
            StringBuilder("everyDay:").append(everyDayData)
            VpBleByteUtil.byte2HexForShow(popularValueBytes.toByteArray())
            dataContent.addAll(popularValueBytes)
        }
        val dataLength = dataContent.size.toShort()
        dataContent.addFirst(VpBleByteUtil.hiUint16(dataLength))
        dataContent.addFirst(VpBleByteUtil.loUint16(dataLength))
        dataContent.addFirst(everyDayListType)
        return dataContent
    }

    /**
     * 编码天气数据为字节数据包列表（多包）
     *
     * @param weather 天气数据
     * @return 编码后的字节数据包列表
     */
    fun toPackets(weather: WeatherData): MutableList<ByteArray> {
        val packets: MutableList<ByteArray> = ArrayList<ByteArray>()
        val dataBytes = encodeWeather(weather)
        // This is ceiling division. A 37-byte body gives 37/16 = 2, plus one for the remainder 5,
        // so three packets, while a 48-byte body gives exactly 3. The body always holds at least
        // its three header bytes, so there is always at least one packet.
        val packagesCount = dataBytes.size / 16
        var sumPackage = packagesCount
        if (dataBytes.size % 16 != 0) {
            sumPackage++
        }

        // 分包处理：每个包包含16字节数据
        for (i in 1..sumPackage) {
            val chunk = buildChunk(i, sumPackage, dataBytes)
            packets.add(chunk)
        }
        return packets
    }
}
