/*
 * Reads raw HRV data from the watch one day at a time, reports progress and each parsed sample,
 * and scores each finished day. startRead saves the connection, arms a 35-second timeout and sends
 * the request. Each reply packet passes through handler, which parses it, updates progress,
 * collects timed samples in dataList and checks whether the day's last packet has arrived. Ending
 * a day, by last packet or by timeout, clears dataList and requests the next day until watchDays
 * is reached or a one-day read is done, then reports completion. watchDays is static, so all
 * instances share it.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.HrvScoreUtil;
import com.evmero.protocol.util.VpBleByteUtil;
import app.codec.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HrvOriginHandler extends BaseContactCommand {
    /**
     * This is the number of days a full read covers, and every startRead overwrites it.
     */
    private static int watchDays = 3;
    BluetoothClient client;
    Timer timer;
    String mac;
    BleWriteResponse response;
    private boolean readOneDay = false;
    private final byte flag = 0;
    private float progress = 0.0f;

    final int timeout = 35000;
    List<HRVOriginData> dataList = new ArrayList<>();
    IHRVOriginDataListener listener;

    /**
     * Timeout action: if the last packet does not arrive in time, the day is ended and the next
     * one is requested from the timer's own thread.
     */
    class ReadOriginTask extends TimerTask {
        int day;

        public ReadOriginTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            HrvOriginHandler.this.finishDay(this.day);
        }
    }

    /**
     * Maps a day and packet position to a fraction of the whole read. For one day it is
     * currentPack/totalPack. Across days, each day gets 1/watchDays, and the packet share is added
     * on top of the finished days: watchDays 3, day 1, pack 5 of 10 gives 1/3 + 0.5/3 = 0.5. A
     * zero count treats the day as finished.
     */
    private float calcProgress(int day, float currentPack, int totalPack) {
        float fraction;
        if (this.readOneDay) {
            if (totalPack == 0 || currentPack == 0.0f) {
                fraction = 1.0f;
            } else {
                fraction = currentPack / ((float) totalPack);
            }
        } else {
            float dayWeight = 1.0f / ((float) watchDays);
            fraction = dayWeight * ((float) day);
            if (totalPack != 0 && currentPack != 0.0f) {
                fraction += (currentPack / ((float) totalPack)) * dayWeight;
            } else {
                fraction += dayWeight;
            }
        }
        return fraction;
    }

    private HRVOriginData parseOriginData(byte[] rawData) {
        int[] intData = VpBleByteUtil.byte2HexToIntArr(rawData);
        String[] strData = VpBleByteUtil.byte2HexToStrArr(rawData);

        // Packet counts are 16-bit little-endian: the hex text of the high byte is placed before
        // the low byte's and read in base 16.
        int totalPack = Integer.valueOf(strData[2] + strData[1], 16);
        int currentPack = Integer.valueOf(strData[4] + strData[3], 16);
        // Byte 5 is how many days before today the sample lies; handler uses the same byte as the
        // day index.
        int dayOffset = intData[5];
        int hour = intData[6];
        int minute = intData[7];
        int secondRate = intData[8];

        // Bytes 9 to 18 hold the ten sample values; handler has already ensured at least 20 bytes.
        int[] dataArr = new int[10];
        for (int i = 0; i < 10; i++) {
            dataArr[i] = intData[i + 9];
        }
        String dataStr = VpBleByteUtil.intArrtoString(dataArr);
        int criticalPack = intData[19];
        String dateStr = DateUtil.getDateOffsetByDays(-dayOffset);
        TimeData timeData = DateUtil.parseTimeData(dateStr);
        timeData.setHour(hour);
        timeData.setMinute(minute);
        return new HRVOriginData(dateStr, timeData, currentPack, totalPack, dataStr, secondRate, criticalPack);
    }

    private void notifyComplete() {
        if (this.listener != null) {
            this.listener.onReadOriginProgress(1.0f);
            this.listener.onReadOriginComplete();
        }
    }

    private void cancelTimer(int day) {
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    private void notifyDayScore(int day, HRVOriginData hrvOriginData) {
        new HrvScoreUtil();
        List<HRVOriginData> list = new ArrayList<>();
        list.addAll(this.dataList);
        // The score is computed over a copy of the day's collected samples, before finishDay
        // clears dataList.
        int socre = HrvScoreUtil.getSocre(list);
        this.listener.onDayHrvScore(day, hrvOriginData.getDate(), socre);
    }

    private void checkDayComplete(byte[] bytes, int day, HRVOriginData hrvOriginData) {
        // The day ends when the current pack equals the total pack in both bytes, or when either
        // count is zero.
        if (bytes[1] == bytes[3] && bytes[2] == bytes[4] || bytes[3] == bytes[4] && bytes[3] == 0 || bytes[1] == bytes[2] && bytes[1] == 0) {
            notifyDayScore(day, hrvOriginData);
            finishDay(day);
        }
    }

    private void beginDay(int day) {
        scheduleTimeout(day);
    }

    private void scheduleTimeout(int day) {
        if (this.timer != null) {
            this.timer.cancel();
        }
        // A cancelled java.util.Timer cannot be scheduled again, so each day gets a fresh timer
        // that replaces the previous one.
        this.timer = new Timer();
        this.timer.schedule(new ReadOriginTask(day), (long) this.timeout);
    }

    private void finishDay(int day) {
        cancelTimer(day);
        this.dataList.clear();
        readDay(day + 1);
    }

    private void readDay(int day) {
        if (day <= watchDays - 1 && !this.readOneDay) {
            sendReadRequest(day);
        } else {
            notifyComplete();
        }
    }

    private void sendReadRequest(int day) {
        startRead(this.client, this.mac, this.response, new ReadOriginSetting(day, 1, this.readOneDay, watchDays));
    }

    public void startRead(BluetoothClient client, String mac, BleWriteResponse response, ReadOriginSetting setting) {
        this.client = client;
        this.mac = mac;
        this.progress = 0f;
        this.response = response;
        int day = setting.getDay();
        this.readOneDay = setting.isReadOneDay();
        watchDays = setting.getWatchday();
        // The timeout is armed before the request goes out, so a reply that never comes still
        // moves the read on.
        beginDay(day);
        super.send(buildReadCommand(setting), client, mac, response);
    }

    @Override
    public void handleData(byte[] bytes, IListener listener) {
        this.listener = (IHRVOriginDataListener) listener;
        handler(bytes);
    }

    public byte[] buildReadCommand(ReadOriginSetting setting) {
        // Four bytes: the command code, the position as low then high byte, and the low byte of
        // the day.
        return new byte[]{-39, VpBleByteUtil.loUint16(((short) setting.getPosition())), VpBleByteUtil.hiUint16(((short) setting.getPosition())), VpBleByteUtil.loUint16(((short) setting.getDay()))};
    }

    @Override
    public void handler(byte[] bytes) {
        super.handler(bytes);
        if (bytes.length < 20) {
            return;
        }
        int day = VpBleByteUtil.byte2HexToIntArr(bytes)[5];
        HRVOriginData parseOriginData = parseOriginData(bytes);
        int totalPack = parseOriginData.getAllCurrentPackNumber();
        int onePack = parseOriginData.getCurrentPackNumber();
        this.progress = calcProgress(day, (float) onePack, totalPack);
        this.listener.onReadOriginProgressDetail(day, parseOriginData.getDate(), totalPack, onePack);
        // An exact 1.0 is left to notifyComplete, which sends it together with the completion
        // call.
        if (((double) this.progress) != 1.0d) {
            this.listener.onReadOriginProgress(this.progress);
        }
        if (parseOriginData.getmTime() != null) {
            this.listener.onHRVOriginListener(parseOriginData);
            this.dataList.add(parseOriginData);
        }
        checkDayComplete(bytes, day, parseOriginData);
    }
}
