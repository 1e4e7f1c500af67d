/*
 * Reads a device's stored sport records over Bluetooth, one day at a time, and reports them
 * through an ISportModelOriginListener. startFullRead or startFromIndex sends the first request.
 * Every packet arrives through handleData, is kept in pkts and drives handler, which reports
 * progress and, on the day's last packet, parses the buffered packets. The stored
 * MULTSPORTMODEL_TYPE chooses the layout: either a fixed head plus fixed-size items, or one
 * concatenated GPS header followed by length-prefixed items. After each day, parsed or skipped,
 * requestNext asks for the following day or signals completion.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportModelGPSWatchOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.shareprence.SpUtil;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import app.codec.ByteCodec;
import app.codec.DateUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SportOriginReader extends BaseContactCommand {

    ISportModelOriginListener proxy;
    String address;
    private int mSportModel;
    /**
     * Every packet received for the current day, in arrival order. It is cleared before each new
     * day is requested, so indexes 0 to 2 are the head packets in the non-GPS layout.
     */
    private final List<byte[]> pkts = new ArrayList<>();
    static final DateFormat TIME_FMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Item payloads produced by splitItems; each call overwrites them.
     */
    List<byte[]> a7itemList = new ArrayList<>();
    /**
     * Day being read. A full read starts it at -1, so the first requestNext asks for day 0.
     */
    int dayIndex = -1;
    BluetoothClient client;
    /**
     * Number of days to read, taken from preferences in startFullRead; requestNext stops once
     * dayIndex reaches it.
     */
    int totalDays = -1;
    private float fetchProgress;
    /**
     * Set by startFromIndex, which makes requestNext finish after the single requested day.
     */
    private boolean bridged;
    BleWriteResponse rsp;
    /**
     * US symbols keep the decimal separator a dot, so Double.parseDouble can read back what this
     * format writes.
     */
    DecimalFormat djf = new DecimalFormat("#0.000000", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Each day owns an equal share 1/totalDays. Days before dayIndex count as done, and the
     * current day adds its share times per/total. With totalDays 4, dayIndex 1, per 2 and total 4:
     * 0.25 + 0.25 × 0.5 = 0.375. A zero per or total counts the whole current day.
     */
    private float calcProgress(float per, int total) {
        float pre = 1.0f / totalDays;
        float next = (total != 0 && per != 0) ? pre * (per / total) : pre;
        return pre * dayIndex + next;
    }

    // (seconds - deducted) / distance, or 0 when the distance is 0
    private int perDistance(int seconds, int deducted, double distance) {
        // With seconds 600, deducted 60 and distance 2.0 the result is 270; the cast truncates any
        // fraction toward zero.
        return distance != 0 ? (int) ((seconds - deducted) / distance) : 0;
    }

    /**
     * Returns the absolute difference in whole seconds, so argument order does not matter. If
     * either time fails to parse with TIME_FMT, the result is 0.
     */
    private static int secondsBetween(TimeData a, TimeData b) {
        try {
            Date sta = parseTime(a);
            Date end = parseTime(b);
            long diff = end.getTime() - sta.getTime();
            return (int) Math.abs(diff / 1000L);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decodes the 42-byte head built by dispatchHeadAndItems. Multi-byte fields are little-endian:
     * hex pairs are joined from the highest index down before parsing in base 16, so bytes 0x34
     * and 0x12 at indexes 1 and 2 give "1234", which is 4660. Any exception, such as a short array
     * or bad hex, is printed and null is returned, which the caller treats as a reason to skip the
     * day.
     */
    private SportModelOriginHeadData parseHead(byte[] bytes) {
        try {
            VpBleByteUtil.byte2HexForShow(bytes);
            String[] strHex = VpBleByteUtil.byte2HexToStrArr(bytes);
            int[] intValue = VpBleByteUtil.byte2HexToIntArr(bytes);

            String year = strHex[2] + strHex[1];
            String endYear = strHex[8 + 1] + strHex[8];
            String sumStep = strHex[18] + strHex[17] + strHex[16] + strHex[15];
            String second = strHex[5 + 17] + strHex[5 + 16] + strHex[5 + 15] + strHex[5 + 14];
            String energy = strHex[9 + 17] + strHex[9 + 16] + strHex[9 + 15] + strHex[9 + 14];
            String cadence = strHex[30] + strHex[29] + strHex[28] + strHex[27];
            String calory = strHex[32] + strHex[31];
            String value = strHex[1 + 34] + strHex[1 + 33];
            String crc = strHex[9 + 28] + strHex[9 + 27];

            int mode = intValue[0];

            int startYear = Integer.valueOf(year, 16);
            int startMonth = intValue[3];
            int startDay = intValue[4];
            int startHour = intValue[5];
            int startMinute = intValue[6];
            int startSecond = intValue[7];


            int endYear1 = Integer.valueOf(endYear, 16);
            int endMonth = intValue[10];
            int endDay = intValue[11];
            int endHour = intValue[12];
            int endMinute = intValue[13];
            int endSecond = intValue[14];

            int crc1 = intValue[38];
            int sumstep1 = Integer.valueOf(sumStep, 16);
            int second1 = Integer.valueOf(second, 16);
            int calory1 = Integer.valueOf(calory, 16);
            int cadence1 = Integer.valueOf(cadence, 16);
            int strength1 = Integer.valueOf(energy, 16);
            int value1 = Integer.valueOf(value, 16);
            int crcValue = Integer.valueOf(crc, 16);
            // second1 and strength1 are scaled by 1/1000 before SportUtil.getPositionDouble.
            // sportTime is the absolute gap between start and end time, and home applies
            // perDistance to it with value1 deducted.
            double distance = SportUtil.getPositionDouble(second1 / 1000d, 4);
            double strength = SportUtil.getPositionDouble(strength1 / 1000d, 1);
            TimeData initTime = new TimeData(startYear, startMonth, startDay, startHour, startMinute, startSecond);
            TimeData overTime = new TimeData(endYear1, endMonth, endDay, endHour, endMinute, endSecond);
            int sportTime = secondsBetween(overTime, initTime);
            int type = intValue[33];

            int home = perDistance(sportTime, value1, distance);

            return new SportModelOriginHeadData(initTime.getDateForDb(), initTime, overTime, sumstep1, sportTime, cadence1, distance, strength, calory1, type,
                    value1, crcValue, home, 0, 0, crc1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes one GPS item. Bytes 2 to 15 carry the sport type, four little-endian 16-bit totals
     * and a single byte stored as crcll. GPS points follow as 11-byte records whose flag byte sits
     * at 18 + 11i. A 49-byte item holds (49 - 16) / 11 = 3 points, with flag bytes at 18, 29 and
     * 40; index is the 1-based position passed by dispatchGps.
     */
    private SportModelOriginItemData parseGpsItem(SportModelGPSWatchOriginHeadData headGpsData, byte[] arr, int index, int maxCount, int a7ProtectSportType) {

        int num = (arr.length - 16) / 11;
        String[] strByte = ByteCodec.bytesToHexPairs(arr);
        int[] intByte = ByteCodec.hexStringsToIntArray(arr);
        int sportType = intByte[2];
        int calory = ByteCodec.packBigEndianUnsigned(arr[6], arr[5]);
        int distance = ByteCodec.packBigEndianUnsigned(arr[8], arr[7]);
        int duration = ByteCodec.packBigEndianUnsigned(arr[10], arr[9]);
        int step = ByteCodec.packBigEndianUnsigned(arr[12], arr[11]);
        int crcll = intByte[15];

        int[] signalArray = new int[num];
        int[] sportStateArray = new int[num];
        double[] latArray = new double[num];
        double[] lngArray = new double[num];

        List<Double> latList = new ArrayList<Double>();
        List<Double> lngList = new ArrayList<Double>();
        List<String> gpsQuaString = new ArrayList<String>();
        List<String> gpsSportString = new ArrayList<String>();


        for (int i = 0; i < num; i++) {
            byte _byte = arr[18 + i * 11];

            // The low two bits are the signal level. The shift is arithmetic, so a flag byte with
            // its top bit set yields a negative state.
            int signal = _byte & 3;
            int state = _byte >> 2;


            signalArray[i] = signal;//信号
            sportStateArray[i] = state;//运动状态

            String longtitude = strByte[22 + i * 11] + strByte[21 + i * 11] + strByte[20 + i * 11] + strByte[19 + i * 11];


            String latitude = strByte[26 + i * 11] + strByte[25 + i * 11] + strByte[24 + i * 11] + strByte[23 + i * 11];
            String sportStateString = stateText(state);

            String quaString = signalText(signal);

            // Parsing through Long and then taking intValue keeps the sign of 32-bit values:
            // "FFFFFFFF" becomes -1 instead of overflowing Integer.valueOf.
            int lngValue = Long.valueOf(longtitude, 16).intValue();
            int latValue = Long.valueOf(latitude, 16).intValue();

            // Values are scaled by 1/1000000 and rounded through djf to six decimals, so 121500000
            // becomes 121.5.
            double djLng = lngValue / 1000000.0;
            double djLat = latValue / 1000000.0;

            double lng = Double.parseDouble(djf.format(djLng));
            double lat = Double.parseDouble(djf.format(djLat));
            latArray[i] = lat;
            lngArray[i] = lng;
        }

        SportModelOriginItemData itemData = new SportModelOriginItemData(headGpsData.getStartTime().getDateForDb(), headGpsData.getStartTime(), index, maxCount, sportType, calory, step, distance, duration, crcll, headGpsData.getCrc());

        itemData.setLatArray(latArray);
        itemData.setLngArray(lngArray);
        itemData.setSignalArray(signalArray);
        itemData.setSportStateArray(sportStateArray);
        itemData.setHasGpsInfo(true);
        itemData.setA7SportModel(a7ProtectSportType);
        return itemData;
    }

    /**
     * Decodes one non-GPS item of at least 16 bytes, whose 16-bit fields are little-endian pairs.
     * The first two fields are reduced by maxHeartRate, which the only caller passes as 3, and
     * bytes 6 and 15 are used as single values.
     */
    private SportModelOriginItemData parseItem(byte[] bytes, TimeData initTime, int crc, int maxHeartRate) {
        String[] str = VpBleByteUtil.byte2HexToStrArr(bytes);

        int[] iname = VpBleByteUtil.byte2HexToIntArr(bytes);
        int distance = iname[6];
        int crcll = iname[15];
        String stepNums = str[2] + str[1];
        String startYear = str[4] + str[3];
        String calory = str[8] + str[7];

        String distances = str[10] + str[9];

        String duration = str[12] + str[11];

        String step = str[14] + str[13];


        int step1 = Integer.valueOf(stepNums, 16) - maxHeartRate;

        int startYear1 = Integer.valueOf(startYear, 16) - maxHeartRate;
        int calory1 = Integer.valueOf(calory, 16);
        int distances1 = Integer.valueOf(distances, 16);
        int duration1 = Integer.valueOf(duration, 16);
        int step2 = Integer.valueOf(step, 16);
        return new SportModelOriginItemData(initTime.getDateForDb(), initTime, step1, startYear1, distance, distances1, calory1, step2, duration1, crcll, crc);


    }


    private static Date parseTime(TimeData d) throws ParseException {
        return TIME_FMT.parse(d.getDateAndClockForSleepSecond());
    }

    private void clearPackets() {
        if (!pkts.isEmpty()) {
            pkts.clear();
        }
    }

    private static void logByte(byte value) {
        final byte[] bytes = {value};
        ByteCodec.toHexListString(bytes);
    }

    /**
     * Throws IndexOutOfBoundsException if from + length exceeds src; splitItems checks this bound
     * before calling.
     */
    private byte[] copyRange(byte[] src, int length, int from) {
        byte[] ret = new byte[length];
        System.arraycopy(src, from, ret, 0, length);
        return ret;
    }

    @Override
    public void handleData(byte[] raw, IListener l) {
        // The listener is cast on every packet. With a null listener the packet is neither stored
        // nor handled, so no progress or completion callback fires.
        proxy = (ISportModelOriginListener) l;
        if (proxy != null) {
            pkts.add(raw);
            handler(raw);
        }
    }

    /**
     * Builds the 20-byte request for one day: a fixed command byte, then the byte
     * VpBleByteUtil.loUint16 derives from the day, and zeros for the rest.
     */
    public byte[] buildRequest(int day) {
        byte b = VpBleByteUtil.loUint16((short) day);
        byte[] out = new byte[20];
        out[0] = -44;
        out[1] = b;
        return out;
    }

    /**
     * Reads only the given day: bridged is set, so requestNext reports completion after this day
     * instead of asking for more.
     */
    public void startFromIndex(BluetoothClient client, String mac, BleWriteResponse rsp, int dayIndex) {
        this.client = client;
        this.address = mac;
        this.dayIndex = dayIndex;
        this.rsp = rsp;
        this.fetchProgress = 0;
        this.bridged = true;
        byte[] req = buildRequest(dayIndex);
        pkts.clear();
        super.send(req, client, mac, rsp);
    }

    /**
     * Needs the inherited context, since the day count is read from preferences through it.
     * dayIndex starts at -1, so requestNext raises it to 0 for the first request; a day count of 0
     * or less reports completion at once.
     */
    public void startFullRead(BluetoothClient client, String mac, BleWriteResponse rsp) {
        VpSpGetUtil spUtil = VpSpGetUtil.getVpSpVariInstance(context);
        totalDays = spUtil.getSportModelDay();
        this.client = client;
        this.address = mac;
        dayIndex = -1;
        this.rsp = rsp;
        this.fetchProgress = 0;
        this.bridged = false;
        requestNext();
    }

    @Override
    public void handler(byte[] raw) {
        super.handler(raw);
        // Packets shorter than 5 bytes are still stored by handleData but are otherwise ignored
        // here.
        if (raw.length < 5) return;
        byte headerLo = raw[1];
        byte headerHi = raw[2];
        byte currentLo = raw[3];
        byte currentHi = raw[4];
        String[] hex = VpBleByteUtil.byte2HexToStrArr(raw);
        // Bytes 1-2 hold the current packet number and bytes 3-4 the packet count, both
        // little-endian, so 02 00 05 00 means packet 2 of 5. Progress of exactly 1.0 is not
        // reported, which leaves onReadOriginComplete to mark the end.
        String currentStr = hex[2] + hex[1];
        String totalStr = hex[4] + hex[3];
        final float pct = calcProgress(Integer.valueOf(currentStr, 16), Integer.valueOf(totalStr, 16));
        fetchProgress = pct;
        if (pct != 1.0f) {
            proxy.onReadOriginProgress(pct);
        }

        // An equal number and count mark the day's last packet; comparing the two bytes separately
        // is the same as comparing the 16-bit values. Type 4 selects the GPS layout.
        if (headerLo == currentLo && headerHi == currentHi) {
            mSportModel = SpUtil.getInt(context, "MULTSPORTMODEL_TYPE", 0);
            if (mSportModel == 4) concatPackets();
            else dispatchHeadAndItems();
        }
    }

    /**
     * Drops the 5-byte header of each packet and joins the rest in arrival order, so packets of 20
     * and 12 bytes give 15 + 7 = 22 bytes. A packet shorter than 5 bytes adds nothing.
     */
    private void concatPackets() {
        final int regionLength = 5;
        int total = 0;
        final int entriesCount = pkts.size();
        for (byte[] pkt : pkts) total += Math.max(0, pkt.length - regionLength);
        byte[] combined = new byte[total];
        int writePos = 0;
        for (int i = 0; i < entriesCount; i++) {
            byte[] pkt = pkts.get(i);
            if (pkt.length - regionLength >= 0) {
                System.arraycopy(pkt, regionLength, combined, writePos, pkt.length - regionLength);
                writePos += pkt.length - regionLength;
            }
        }
        dispatchGps(combined);
    }

    /**
     * Splits src into frames made of the marker byte -94, a little-endian 16-bit length (low byte
     * first) and that many payload bytes, so A2 03 00 x y z yields the item [x, y, z]. Scanning
     * stops, keeping the items found so far, at the first byte that is not the marker, at a
     * truncated length, or at a payload that runs past the end.
     */
    private void splitItems(byte[] src) {
        a7itemList.clear();
        ByteBuffer buf = ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN);
        boolean found = true;
        int limit = src.length;
        for (; buf.position() < limit && found; ) {
            byte startMarker = -94;
            byte nextMarker = buf.get();
            found = nextMarker == startMarker;
            if (found) {
                if (buf.remaining() < 2) {
                    break;
                }
                byte _byteVisibleFlag = buf.get();
                int readableDataLength = ByteCodec.packBigEndianUnsigned(buf.get(), _byteVisibleFlag);
                int pos = buf.position();
                int next = pos + readableDataLength;
                if (next > src.length) {
                    break;
                }
                ((Buffer) buf).position(next); // 移动 position
                final byte[] a7item = copyRange(src, readableDataLength, pos); // 复制子数组
                a7itemList.add(a7item);
            }
        }
    }

    /**
     * Non-GPS layout: bytes 6 to 19 of the first three packets form the 42-byte head, and every
     * later packet of at least 16 bytes is an item. Too few or too short packets, a null head, or
     * an invalid start or stop time skip the day through requestNext, with no head or item
     * callback.
     */
    private void dispatchHeadAndItems() {
        if (pkts.size() < 3) {
            requestNext();
            return;
        }
        byte[] all = new byte[14 + 14 + 14];
        int offset = 6;
        int shift = 0;
        for (int i = 0; i < 3; i++) {
            byte[] pkt = pkts.get(i);
            if (pkt.length < offset + 14) {
                requestNext();
                return;
            }
            System.arraycopy(pkt, offset, all, shift, 14);
            shift += 14;
        }
        SportModelOriginHeadData head = parseHead(all);
        if (head == null) {
            requestNext();
            return;
        }
        head.toString();
        if (!DateUtil.isValidDateTimeSeconds(head.getStartTime().getDateAndClockForSleepSecond())) {
            requestNext();
            return;
        }
        if (!DateUtil.isValidDateTimeSeconds(head.getStopTime().getDateAndClockForSleepSecond())) {
            requestNext();
            return;
        }
        List<SportModelOriginItemData> items = new ArrayList<>();
        // The average rate counts only items with a rate from 30 to 200, and each item with a rate
        // of at most 120 adds 60 to oxsporttimes. Rates 80, 25 and 150 give an average of 230 / 2
        // = 115 and 2 × 60 = 120.
        int rateCnt = 0, rateSum = 0, oxCnt = 0;
        for (int i = 3; i < pkts.size(); i++) {
            if (pkts.get(i).length < 16) {
                continue;
            }
            SportModelOriginItemData item = parseItem(pkts.get(i), head.getStartTime(), head.getCrc(), 3);
            if (item.getRate() >= 30 && item.getRate() <= 200) {
                rateCnt++;
                rateSum += item.getRate();
            }
            if (item.getRate() <= 120) {
                oxCnt++;
            }
            items.add(item);
            item.toString();
        }
        if (rateCnt != 0) head.setAverRate(rateSum / rateCnt);
        head.setOxsporttimes(oxCnt * 60);
        proxy.onHeadChangeListListener(head);
        proxy.onItemChangeListListener(items);
        requestNext();
    }

    /**
     * GPS layout: the payload must start with -95, and byte 1 holds the header length after those
     * two bytes, so len = payload[1] + 2. Byte 1 is signed, so a value above 127 makes len
     * negative and the day is skipped. len must also be at least 71, the size parseGpsHead reads,
     * and must fit in the payload. For example, payload[1] = 70 gives a 72-byte header, and
     * splitItems splits the rest.
     */
    private void dispatchGps(byte[] payload) {
        if (payload.length > 1 && payload[0] == -95) {
            int headerPos = 1;
            int len = payload[headerPos] + headerPos + 1;
            if (len < 71 || len > payload.length) {
                requestNext();
                return;
            }
            byte[] headerPayload = new byte[len];
            System.arraycopy(payload, 0, headerPayload, 0, len);
            SportModelGPSWatchOriginHeadData gpsHead = parseGpsHead(headerPayload);
            if (!DateUtil.isValidDateTimeSeconds(gpsHead.getStartTime().getDateAndClockForSleepSecond())) {
                requestNext();
                return;
            }
            if (!DateUtil.isValidDateTimeSeconds(gpsHead.getStopTime().getDateAndClockForSleepSecond())) {
                requestNext();
                return;
            }
            int itemCount = payload.length - len;
            byte[] itemsPayload = new byte[itemCount];
            System.arraycopy(payload, len, itemsPayload, 0, itemCount);
            splitItems(itemsPayload);

            List<SportModelOriginItemData> items = new ArrayList<>();
            int rateSum = 0, rateCnt = 0, oxCnt = 0;
            // i is incremented before parseGpsItem, so items are numbered from 1. Skipped short
            // items still take a number and count in the total passed along.
            for (int i = 0; i < a7itemList.size(); ) {
                byte[] a7item = a7itemList.get(i);
                i++;
                if (a7item.length < 16) {
                    continue;
                }
                SportModelOriginItemData item = parseGpsItem(gpsHead, a7item, i, a7itemList.size(), mSportModel);
                if (item.getRate() >= 30 && item.getRate() <= 200) {
                    rateSum += item.getRate();
                    rateCnt++;
                }
                if (item.getRate() <= 120) {
                    oxCnt++;
                }
                items.add(item);
            }
            if (rateCnt != 0) gpsHead.setAverRate(rateSum / rateCnt);
            gpsHead.setOxSportDuration(oxCnt * 60);
            proxy.onGPSWatchSportModeHeadChange(gpsHead);
            proxy.onItemChangeListListener(items);
            requestNext();
        } else {
            requestNext();
        }
    }

    /**
     * Moves to the next day. In a full read with days remaining, it clears the buffer and requests
     * that day; otherwise it reports completion. With totalDays 3, finishing day 2 raises dayIndex
     * to 3 and ends the read.
     */
    private void requestNext() {
        dayIndex++;
        if (dayIndex < totalDays && !bridged) {
            clearPackets();
            byte[] req = buildRequest(dayIndex);
            super.send(req, client, address, rsp);
        } else {
            if (proxy != null) proxy.onReadOriginComplete();
        }
    }

    /**
     * Decodes the GPS header, which must hold at least 71 bytes since dec[70] is read. Start, stop
     * and duration are 4-byte little-endian values at offsets 4, 8 and 12, and the first two go to
     * TimeData.getTimeBeanByTimestampSecond. A value of 0x80000000 or more makes Integer.valueOf
     * throw NumberFormatException, which is not caught here.
     */
    public static SportModelGPSWatchOriginHeadData parseGpsHead(byte[] headerBytes) {
        byte prefix = headerBytes[0];
        logByte(prefix);
        String[] hex = ByteCodec.bytesToHexPairs(headerBytes);
        int[] dec = ByteCodec.hexStringsToIntArray(headerBytes);
        byte[] startBytes = new byte[4];
        System.arraycopy(headerBytes, 4, startBytes, 0, 4);

        byte[] stopBytes = new byte[4];
        System.arraycopy(headerBytes, 8, stopBytes, 0, 4);

        byte[] durationBytes = new byte[4];
        System.arraycopy(headerBytes, 12, durationBytes, 0, 4);

        String[] startHex = ByteCodec.bytesToHexPairs(startBytes);
        String startStr = startHex[3] + startHex[2] + startHex[1] + startHex[0];
        int min = Integer.valueOf(startStr, 16);

        String[] stopHex = ByteCodec.bytesToHexPairs(stopBytes);
        String stopStr = stopHex[3] + stopHex[2] + stopHex[1] + stopHex[0];
        int max = Integer.valueOf(stopStr, 16);

        String[] durationHex = ByteCodec.bytesToHexPairs(durationBytes);
        String durationStr = durationHex[3] + durationHex[2] + durationHex[1] + durationHex[0];
        int duration = Integer.valueOf(durationStr, 16);


        TimeData initTime = TimeData.getTimeBeanByTimestampSecond(min);
        TimeData overTime = TimeData.getTimeBeanByTimestampSecond(max);
        byte flagByte = headerBytes[2];
        logByte(flagByte);

        initTime.toString();
        overTime.toString();

        String hexAt18 = hex[21] + hex[20] + hex[19] + hex[18];
        String hexAt22 = hex[25] + hex[24] + hex[23] + hex[22];
        String hexAt26 = hex[29] + hex[28] + hex[27] + hex[26];


        String maxPrace = hex[38] + hex[37];
        String minPrace = hex[42] + hex[41];
        String avgPrace = hex[40] + hex[39];


        String maxSpeed = hex[44] + hex[43];
        String minSpeed = hex[48] + hex[47];
        String avgSpeed = hex[46] + hex[45];


        String maxCadence = hex[50] + hex[49];
        String minCadence = hex[54] + hex[53];
        String avgCadence = hex[52] + hex[51];


        int valueAt30 = Integer.valueOf(hex[33] + hex[32] + hex[31] + hex[30], 16);
        int valueAt18 = Integer.valueOf(hexAt18, 16);
        int valueAt26 = Integer.valueOf(hexAt26, 16);
        int valueAt22 = Integer.valueOf(hexAt22, 16);

        // Heart rates are single bytes at 34 to 36. Pace, speed and cadence are 16-bit
        // little-endian triples whose max, avg and min sit in consecutive pairs, such as 37, 39
        // and 41 for pace.
        int maxHeartRate = Integer.parseInt(hex[34], 16);
        int avgHeartRate = Integer.parseInt(hex[35], 16);
        int minHeartRate = Integer.parseInt(hex[36], 16);

        int maxPaceValue = Integer.valueOf(maxPrace, 16);
        int avgPaceValue = Integer.valueOf(avgPrace, 16);
        int minPaceValue = Integer.valueOf(minPrace, 16);

        int maxSpeedValue = Integer.valueOf(maxSpeed, 16);
        int avgSpeedValue = Integer.valueOf(avgSpeed, 16);
        int minSpeedValue = Integer.valueOf(minSpeed, 16);

        int maxCadenceValue = Integer.valueOf(maxCadence, 16);
        int avgCadenceValue = Integer.valueOf(avgCadence, 16);
        int minCadenceValue = Integer.valueOf(minCadence, 16);

        logByte(headerBytes[16]);


        String st = hex[58] + hex[57];
        String edcd = hex[61] + hex[60];
        int startType = Integer.valueOf(st, 16);
        int endCause = Integer.valueOf(edcd, 16);
        int ex = dec[59];
        logByte(headerBytes[55]);
        int gpsMapsensor = Integer.valueOf(hex[65] + hex[64], 16);
        logByte(headerBytes[62]);

        int grpsensor = Integer.valueOf(hex[69] + hex[68], 16);
        int dataType = dec[70];//数据类型
        logByte(headerBytes[66]);
        // The boolean argument is true only for data type 1 or 2. The sport type is read through
        // the static VPOperateManager.mContext because this static method has no instance context.
        SportModelGPSWatchOriginHeadData originHeadData = new SportModelGPSWatchOriginHeadData(initTime, overTime,
                valueAt18, valueAt22, valueAt26, valueAt30, startType,
                ex, endCause, gpsMapsensor,
                grpsensor, (dataType == 1 || dataType == 2));
        originHeadData.setMaxHeartRate(maxHeartRate);
        originHeadData.setMinHeartRate(minHeartRate);
        originHeadData.setAvgHeartRate(avgHeartRate);

        //配速
        originHeadData.setMaxPace(maxPaceValue);
        originHeadData.setMinPace(minPaceValue);
        originHeadData.setAvgPace(avgPaceValue);

        //速度
        originHeadData.setMaxSpeed(maxSpeedValue);
        originHeadData.setMinSpeed(minSpeedValue);
        originHeadData.setAvgSpeed(avgSpeedValue);
        //步频
        originHeadData.setMaxCadence(maxCadenceValue);
        originHeadData.setMinCadence(minCadenceValue);
        originHeadData.setAvgCadence(avgCadenceValue);

        originHeadData.setDataType(dataType);
        originHeadData.setA7ProtectSportType(SpUtil.getInt(VPOperateManager.mContext, "MULTSPORTMODEL_TYPE", 0));
        originHeadData.setSportDuration(duration);
        return originHeadData;
    }

    /**
     * Maps the two-bit signal value to a label; any other value gives "unknown".
     */
    private static String signalText(int value) {
        switch (value) {
            case 0:
                return "无";
            case 1:
                return "弱";
            case 2:
                return "强";
            default:
                return "unknown";
        }
    }

    /**
     * Maps the state value to a label; values outside 0 to 3, including negative ones from the
     * arithmetic shift, give "unknown".
     */
    private static String stateText(int value) {
        switch (value) {
            case 0:
                return "结束";
            case 1:
                return "起始";
            case 2:
                return "过程中";
            case 3:
                return "暂停";
            default:
                return "unknown";
        }
    }
}
