/*
 * Runs an ECG diagnosis session. Start sends a 0x93/0x08 frame with action 0x01 and clears the
 * sample lists, and stop sends action 0x02 with the same type. handleAdcData decodes waveform
 * samples, reports each packet live and accumulates them. handleTcmData handles the session start
 * (byte 3 = 0x00), state updates (0x01), paged risk data (0x05) that it reassembles into a
 * TcmDiagnosis, and the end (0x04 success, 0x03 failure). The end packet completes that diagnosis
 * with the start time, duration, frequency and collected samples, so it relies on the start packet
 * and any 0x05 pages having arrived first.
 */
package app.device;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.data.ITcmDiagnosisDetectListener;
import com.evmero.protocol.model.datas.EcgDetectInfo;
import com.evmero.protocol.model.datas.TcmDiagnosis;
import com.evmero.protocol.model.datas.TcmDiagnosisDetectState;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import util.VPLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EcgDiagnosisHandler extends BaseContactCommand {
    /**
     * Filled from reassembled 0x05 packets and completed by the end packet. It is reset to null at
     * session start, so an end packet without risk data gets a fresh object.
     */
    TcmDiagnosis diagnosis = null;
    TimeData startTime;                                             //开始采集Ecg波形时刻
    long startTimeMillis;
    long endTimeMillis;
    /**
     * Samples per second. The start packet replaces it with the draw frequency, and it is copied
     * into the final diagnosis.
     */
    int sampleFrequency = 250;
    byte cmdStart = 0x01;
    byte cmdStop = 0x02;
    byte cmdReadData = 0x03;
    byte cmdQuery = 0x04;
    /**
     * handleAdcData appends to both lists and startTcmDiagnosisDetect clears them. They grow in
     * step, one power flag per kept sample. Each add on a CopyOnWriteArrayList copies its backing
     * array.
     */
    CopyOnWriteArrayList<Integer> filterSignals = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<Integer> powers = new CopyOnWriteArrayList<>();
    ITcmDiagnosisDetectListener listener;
    /**
     * Remembered so the stop command carries the same type byte as the start command.
     */
    private int detectType = 0;

    @Override
    public void startTcmDiagnosisDetect(BluetoothClient client, String mac, BleWriteResponse response, int detectType, ITcmDiagnosisDetectListener listener) {
        super.startTcmDiagnosisDetect(client, mac, response, detectType, listener);
        this.listener = listener;
        this.detectType = detectType;
        byte[] cmd = buildCommand(cmdStart, detectType);
        //开始command
        filterSignals.clear();
        powers.clear();
        super.send(cmd, client, mac, response);
    }

    /**
     * Frame layout is 0x93, 0x08, action, type, then 16 zero bytes. The type keeps only its low 8
     * bits.
     */
    protected byte[] buildCommand(byte action, int type) {
        byte[] data = new byte[20];
        data[0] = (byte) 0x93;
        data[1] = (byte) 0x08;
        data[2] = action;
        data[3] = (byte) type;
        return data;
    }

    @Override
    public void stopTcmDiagnosisDetect(BluetoothClient client, String mac, BleWriteResponse response) {
        super.stopTcmDiagnosisDetect(client, mac, response);
        //发送停止指令
        byte[] cmd = buildCommand(cmdStop, detectType);
        super.send(cmd, client, mac, response);
    }

    /**
     * Raw 0x05 risk-analysis packets of the current set, cleared when packet index 1 arrives.
     */
    List<byte[]> packets = new ArrayList<>();

    /**
     * Concatenates bytes 6–19 of each stored packet, 14 per packet, in arrival order. Five packets
     * give 70 bytes, which covers parseTcmDiagnosis's highest offset, 69. Each stored packet must
     * be at least 20 bytes long, or arraycopy throws.
     */
    private byte[] packPackets() {
        byte[] numOfSignal = new byte[packets.size() * 14];
        for (int i = 0; i < packets.size(); i++) {
            byte[] packet = packets.get(i);
            System.arraycopy(packet, 6, numOfSignal, i * 14, 14);
        }
        return numOfSignal;
    }

    public void handleTcmData(byte[] packet) {
        VPLogger.logBytes(packet);
        // Without a listener from startTcmDiagnosisDetect, every packet is ignored, including the
        // start packet, so no start time is recorded.
        if (listener == null) return;
        Log.e("Test", "handlers ->" + packet[4]);
        // The start packet records the wall-clock start used for the duration and adopts the
        // device's draw frequency as the sample rate. When the stored ECG type is 9, the reported
        // frequency is also overwritten with the draw frequency.
        if (packet[1] == 0x08 && packet[3] == 0x00) {
            //开始
            diagnosis = null;
            startTime = new TimeData();
            startTime.setCurrentTime();
            startTimeMillis = System.currentTimeMillis();
            EcgDetectInfo ecgDetectInfo = parseEcgDetectInfo(packet);
            sampleFrequency = ecgDetectInfo.getDrawFrequency();
            if (VpSpGetUtil.getVpSpVariInstance(context).getECGType() == 9) {
                ecgDetectInfo.setFrequency(ecgDetectInfo.getDrawFrequency());

            }
            listener.onTcmDiagnosisDetectInfoChange(ecgDetectInfo);
        } else if (packet[1] == 0x08 && packet[3] == 0x01) {//心电采集状态
            TcmDiagnosisDetectState state = parseDetectState(packet);
            listener.onTcmDiagnosisDetectStateChange(state);
        } else if (packet[1] == 0x08) {

            Log.e("Test", "value[1]  ->" + packet[1]);
            // Both end codes report a diagnosis; success is true only for 0x04. Duration is whole
            // seconds, so a start at 10 000 ms and an end at 41 900 ms gives 31.
            if (packet[3] == 0x04 || packet[3] == 0x03) {
                //心电结束的数据
                endTimeMillis = System.currentTimeMillis();
                VpSpGetUtil.getVpSpVariInstance(context).getECGType();

                // Keeps the risk data parsed from earlier 0x05 packets when any arrived.
                if (diagnosis == null) {
                    diagnosis = new TcmDiagnosis();
                }
                diagnosis.setTimeBean(startTime);
                diagnosis.setDuration((int) ((endTimeMillis - startTimeMillis) / 1000));
                diagnosis.setFrequency(sampleFrequency);
                diagnosis.setFilterSignals(getFilterSignals(sampleFrequency));
                diagnosis.setPowers(getPowers(sampleFrequency));
                diagnosis.setSuccess(packet[3] == 0x04);
                listener.onTcmDiagnosisDiagnosisChange(diagnosis);
                new StringBuilder("**ecg---Handlers--> 测试成功 mEcgDiagnosis = ").append(diagnosis);
            } else if (packet[3] == 0x05) { // 风险分析数据分包，第五个字节为包序号，第六个字节为总包数
                Log.e("Test", "value[3]  ->" + packet[4]);
                // The page index and total are signed bytes, so the page-1 reset and the last-page
                // test are plain byte comparisons. The assembled diagnosis is not reported here;
                // it waits for the end packet.
                byte index = packet[4];
                byte maxPackIndex = packet[5];
                // Only index 1 clears the set, so a repeated or out-of-order page is simply
                // appended.
                if (index == 1) {
                    packets.clear();
                }

                packets.add(packet);

                // For example, with pages 1 to 5 of 5, the fifth page triggers assembly of a
                // 70-byte buffer.
                if (index == maxPackIndex) {
                    // 获取到最后一个包
                    byte[] bs = packPackets();
                    diagnosis = parseTcmDiagnosis(bs);
                    diagnosis.toString();

                }

            }

        }
    }

    /**
     * Multi-byte fields are little-endian: the two hex strings are joined high byte first, so
     * bytes 12 = 0x90 and 13 = 0x01 give qtTime 0x0190 = 400. Offsets reach 69, so a buffer must
     * hold at least 70 bytes; below 20 bytes an empty TcmDiagnosis is returned.
     */
    public TcmDiagnosis parseTcmDiagnosis(byte[] packet) {
        if (packet == null || packet.length < 20) {
            return new TcmDiagnosis();
        }
        int[] intArray = VpBleByteUtil.byte2HexToIntArr(packet);
        int[] diagnosis8 = new int[8];
        String[] values = VpBleByteUtil.byte2HexToStrArr(packet);

        TcmDiagnosis tcmDiagnosis = new TcmDiagnosis();

        int leadOffType = intArray[0];
        int heatRate = intArray[9];
        int respRate = intArray[10];
        int hrv = intArray[11];
        int qtTime = Integer.valueOf(values[13] + values[12], 16); // qt时间间隔
        int pat = intArray[14];
        int pressureIndex = intArray[15];
        int sf = intArray[16];
        int myocarditis = intArray[17];
        int coronary = intArray[18];
        int plaque = intArray[19];

        int[] risk32 = new int[32];
        // Bytes 20–51 are 32 single-byte risk values.
        System.arraycopy(intArray, 20, risk32, 0, risk32.length);

        int qrsTime = Integer.valueOf(values[53] + values[52], 16);
        int qrsAmp = Integer.valueOf(values[55] + values[54], 16);
        int pwv = Integer.valueOf(values[57] + values[56], 16);
        int stEcgh = Integer.valueOf(values[59] + values[58], 16);

        diagnosis8[0] = intArray[1];
        diagnosis8[1] = intArray[2];
        diagnosis8[2] = intArray[3];
        diagnosis8[3] = intArray[4];
        diagnosis8[4] = intArray[5];
        diagnosis8[5] = intArray[6];
        diagnosis8[6] = intArray[7];
        diagnosis8[7] = intArray[8];

        // Four-byte little-endian values. Integer.valueOf with radix 16 throws
        // NumberFormatException when the top byte is 0x80 or more, because the result would exceed
        // Integer.MAX_VALUE.
        int diseaseSdnn = Integer.valueOf(values[63] + values[62] + values[61] + values[60], 16);
        int diseaseRMSSD = Integer.valueOf(values[67] + values[66] + values[65] + values[64], 16);
        int pATValue = Integer.valueOf(values[69] + values[68], 16);

        tcmDiagnosis.setLeadOffType(leadOffType);
        tcmDiagnosis.setHeartRate(heatRate);
        tcmDiagnosis.setRespRate(respRate);
        tcmDiagnosis.setHrv(hrv);
        tcmDiagnosis.setQtTime(qtTime);
        tcmDiagnosis.setPwvMeanVal(pwv);
        tcmDiagnosis.setDiagnosis8(diagnosis8);
        tcmDiagnosis.setDiseaseRisk(pat);
        tcmDiagnosis.setPressureIndex(pressureIndex);
        tcmDiagnosis.setFatigueIndex(sf);
        tcmDiagnosis.setMyocarditisRisk(myocarditis);
        tcmDiagnosis.setChdRisk(coronary);
        tcmDiagnosis.setAngioscleroticRisk(plaque);
        tcmDiagnosis.setRisk32(risk32);
        tcmDiagnosis.setQrsTime(qrsTime);
        tcmDiagnosis.setQrsAmp(qrsAmp);
        tcmDiagnosis.setStMeanAmp(stEcgh);
        tcmDiagnosis.setDiseaseSdnn(diseaseSdnn);
        tcmDiagnosis.setDiseaseRmssd(diseaseRMSSD);
        // Stored in tenths, so 253 becomes 25.3.
        tcmDiagnosis.setPat(pATValue / 10f);

        return tcmDiagnosis;
    }

    /**
     * Byte 0 is a channel marker, 3-byte big-endian samples start at byte 1, and the last four
     * bytes hold flags, with currentAdcFlag at length − 3. A 20-byte packet yields five samples
     * from bytes 1–15.
     */
    public void handleAdcData(byte[] packet) {
        if (packet == null || packet.length < 20 || listener == null) return;
        byte pkFlag = packet[packet.length - 4];
        int currentAdcFlag = packet[packet.length - 3] & 0xff;
        byte sampleVersion = packet[packet.length - 1];
        List<Integer> signals = new ArrayList<>();
        for (int i = 1; i < (packet.length - 4); ) {
            int signal20 = (((packet[i] & 0xff) << 16) | ((packet[i + 1] & 0xff) << 8) | (packet[i + 2] & 0xff));
            i = i + 3;
            // Samples equal to 0x080808 are neither reported nor stored.
            if (signal20 == 0x080808) continue;
            int result = decode20BitValue(signal20);
            signals.add(result);
            filterSignals.add(result);
            // One power entry per kept sample keeps powers aligned with filterSignals.
            powers.add(currentAdcFlag);

        }

        int[] realSignals = new int[signals.size()];
        for (int i = 0; i < signals.size(); i++) {
            realSignals[i] = signals.get(i);
        }
        int flag;
        byte minorByte = packet[0];
        // Marker 0x88 gives 3, 0x82 gives 2, 0x81 gives 1 and anything else gives 0.
        if (minorByte == (byte) 0x88) {
            flag = 3;
        } else if (minorByte == (byte) 0x82) {
            flag = 2;
        } else if (minorByte == (byte) 0x81) {
            flag = 1;
        } else {
            flag = 0;
        }

        listener.onEcgADCChange(flag, realSignals, currentAdcFlag);

    }

    /**
     * Sign-extends a 20-bit two's-complement value to an int. With bit 19 set, bits 20–31 become
     * ones, so 0xFFFFF gives −1 and 0x80000 gives −524288. With bit 19 clear, the low 19 bits are
     * kept, so 0x00123 gives 291. Bits 20–23 of the 24-bit input from handleAdcData have no effect
     * either way.
     */
    public static int decode20BitValue(int bit20Value) {
        int sign = (bit20Value >> 19) & 1; // 提取最高位符号位

        if (sign == 0) { // 正数
            return bit20Value & 0x7FFFF; // 清除符号位（将第20位设置为0）
        } else if (sign == 1) { // 负数
            return bit20Value | 0xFFF00000; // 将高位填充为1，形成补码表示
        }

        return 0x100000;
    }


    /**
     * Uses the same high-byte-first hex joining: bytes 14–15 give the progress and bytes 17–18 a
     * value stored as pat in tenths. Byte 16, between them, is the live pwv.
     */
    public TcmDiagnosisDetectState parseDetectState(byte[] packet) {
        if (packet == null || packet.length < 20) {
            return new TcmDiagnosisDetectState();
        }
        int[] byte2HexToIntArr = VpBleByteUtil.byte2HexToIntArr(packet);
        String[] byte2HexToStrArr = VpBleByteUtil.byte2HexToStrArr(packet);
        int vol = byte2HexToIntArr[1];
        int hr = byte2HexToIntArr[2];
        int state = byte2HexToIntArr[3];
        EDeviceStatus eDeviceStatus = parseDeviceStatus(packet[4]);
        int hours = byte2HexToIntArr[5];
        int min = byte2HexToIntArr[6];
        int second = byte2HexToIntArr[7];
        int ppgdATA1 = byte2HexToIntArr[8];
        int ppgdATA2 = byte2HexToIntArr[9];
        int ppgdATA3 = byte2HexToIntArr[10];
        int ppgdATA4 = byte2HexToIntArr[11];
        int ppgdATA5 = byte2HexToIntArr[12];
        int ppgdATA6 = byte2HexToIntArr[13];
        int ecgProgress = Integer.valueOf(byte2HexToStrArr[15] + byte2HexToStrArr[14], 16);
        int nowSpo2h = Integer.valueOf(byte2HexToStrArr[18] + byte2HexToStrArr[17], 16);
        int patChannel = byte2HexToIntArr[19];

        int nowPwv = byte2HexToIntArr[16]; // 采集过程中的pwv
        TcmDiagnosisDetectState tcmDiagnosisDetectState = new TcmDiagnosisDetectState(vol,
                hr, state, eDeviceStatus, hours, min, second, ppgdATA1, ppgdATA2, ppgdATA3, ppgdATA4, ppgdATA5, ppgdATA6, ecgProgress, patChannel);

        tcmDiagnosisDetectState.setPwv(nowPwv);
        tcmDiagnosisDetectState.setPat(nowSpo2h / 10f);

        return tcmDiagnosisDetectState;
    }

    private EcgDetectInfo parseEcgDetectInfo(byte[] packet) {
        if (packet == null || packet.length < 20) {
            return new EcgDetectInfo();
        }
        String[] byte2HexToStrArr = VpBleByteUtil.byte2HexToStrArr(packet);
        int drawFre = Integer.valueOf(byte2HexToStrArr[5] + byte2HexToStrArr[4], 16);
        int wave = Integer.valueOf(byte2HexToStrArr[7] + byte2HexToStrArr[6], 16);
        EcgDetectInfo ecgDetectInfo = new EcgDetectInfo(drawFre, wave);

        return ecgDetectInfo;
    }

    /**
     * Case labels are signed bytes: −1 is 0xFF, −3 is 0xFD, −4 is 0xFC and −17 is 0xEF. Unlisted
     * values fall back to BUSY.
     */
    private EDeviceStatus parseDeviceStatus(byte data) {
        switch (data) {
            case -1:
                return EDeviceStatus.BUSY;
            case 0:
                return EDeviceStatus.FREE;
            case 1:
                return EDeviceStatus.DETECT_PPG;
            case 2:
            case -3:
                return EDeviceStatus.CHARGING;
            case -17:
            case 3:
                return EDeviceStatus.CHARG_LOW;
            case -4:
                return EDeviceStatus.UNPASS_WEAR;
            default:
                return EDeviceStatus.BUSY;
        }
    }

    /**
     * 过滤后的信号
     */
    private int[] getFilterSignals(int drawFre) {

        // Copies every sample collected since the last start into a plain array.
        int[] a = new int[filterSignals.size()];
        for (int i = 0; i < filterSignals.size(); i++) {
            a[i] = filterSignals.get(i);
        }
        return a;
    }

    /**
     * 样本对应的强度值
     */
    private int[] getPowers(int drawFre) {
        // Holds one entry per kept sample, so its length matches getFilterSignals.
        int[] a = new int[powers.size()];
        for (int i = 0; i < powers.size(); i++) {
            a[i] = powers.get(i);
        }
        return a;
    }


}
