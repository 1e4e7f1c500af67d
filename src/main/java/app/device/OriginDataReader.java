/*
 * Reads the watch's 5-minute records one day at a time. startRead stores the link and the listener
 * and requests a day. handler parses each 20-byte frame, reports progress and collects records.
 * finishDay hands the day's batch on and then, through the DayEnd hook, requests the next day or
 * reports completion. The fields carry state from one frame to the next, so one reader serves one
 * read at a time, and startRead must run before any frame arrives.
 */
package app.device;

import app.codec.DateUtil;
import app.codec.HalfHourDataProcessor;

import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IOriginProgressListener;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the 5-minute origin data day by day, like HrvOriginHandler: the request is
 * `D1 posLo posHi day`, each answer frame one record,
 * `D1 totLo totHi curLo curHi day hour minute stepLo stepHi sportLo sportHi rate high low spo2 disLo disHi calLo calHi`
 * (distance in m, kcal in tenths). A day ends with its last packet, or at once when the watch answers
 * a total of 0 (no records). The old listener gets each record as it comes; the protocol 3 listener
 * gets the day's records, their SpO2 values and, for both, the day's half-hour data.
 */
public class OriginDataReader extends BaseContactCommand {
    public static final int HEADER = 0xD1;

    /** What runs after a day has been reported, before the next day is requested. */
    public interface DayEnd {
        /**
         * The implementation must call next.run() to go on; if it never does, no further day is
         * requested and completion is never reported.
         */
        void onDayEnd(int day, Runnable next);
    }

    private BluetoothClient client;
    private String mac;
    private BleWriteResponse response;
    private IOriginProgressListener listener;
    private boolean readOneDay;
    private int watchDays;
    private DayEnd dayEnd = (day, next) -> next.run();
    /**
     * Holds the records of the day being read; it is cleared when a read starts and after each day
     * is handed on.
     */
    private final List<OriginData> records = new ArrayList<>();

    public void setDayEnd(DayEnd dayEnd) {
        this.dayEnd = dayEnd;
    }

    public void startRead(BluetoothClient client, String mac, BleWriteResponse response, ReadOriginSetting setting, IOriginProgressListener listener) {
        this.client = client;
        this.mac = mac;
        this.response = response;
        this.listener = listener;
        this.readOneDay = setting.isReadOneDay();
        this.watchDays = setting.getWatchday();
        records.clear();
        // The position goes out low byte first, then high, and only the low 8 bits of the day are
        // sent.
        short position = (short) setting.getPosition();
        send(new byte[]{(byte) HEADER, VpBleByteUtil.loUint16(position), VpBleByteUtil.hiUint16(position),
                VpBleByteUtil.loUint16((short) setting.getDay())}, client, mac, response);
    }

    /** The same weighting as HrvOriginHandler: each day an equal share, a day with no packets in full. */
    private float calcProgress(int day, int current, int total) {
        // A total or current of 0 counts as a whole day. For example, record 5 of 20 on day 1 of 3
        // gives (1 + 0.25) / 3 ≈ 0.417, and with readOneDay it gives 0.25.
        float fraction = total == 0 || current == 0 ? 1.0f : current / (float) total;
        return readOneDay ? fraction : (day + fraction) / watchDays;
    }

    /**
     * Two-byte values are low byte first: stepLo 16 and stepHi 2 give 16 | 2 << 8 = 528 steps.
     */
    private OriginData parseRecord(int[] v, String date) {
        boolean listForm = listener instanceof IOriginData3Listener;
        OriginData record = listForm ? new OriginData3() : new OriginData();
        TimeData time = DateUtil.parseTimeData(date);
        time.setHour(v[6]);
        time.setMinute(v[7]);
        record.setDate(date);
        record.setmTime(time);
        record.setAllPackage(v[1] | v[2] << 8);
        record.setPackageNumber(v[3] | v[4] << 8);
        record.setStepValue(v[8] | v[9] << 8);
        record.setSportValue(v[10] | v[11] << 8);
        record.setRateValue(v[12]);
        record.setHighValue(v[13]);
        record.setLowValue(v[14]);
        // Distance is divided by 1000 and calories by 10, so 1500 gives 1.5 and 1234 gives 123.4.
        record.setDisValue((v[16] | v[17] << 8) / 1000.0);
        record.setCalValue((v[18] | v[19] << 8) / 10.0);
        // Only the protocol 3 form keeps the rate as its single PPG value and the SpO2 byte as its
        // single oxygen value.
        if (listForm) {
            ((OriginData3) record).setPpgs(new int[]{v[12]});
            ((OriginData3) record).setOxygens(new int[]{v[15]});
        }
        return record;
    }

    @Override
    public void handleData(byte[] data, IListener listener) {
        handler(data);
    }

    @Override
    public void handler(byte[] data) {
        // Frames shorter than 20 bytes are ignored, because parsing reads up to index 19.
        if (data.length < 20) {
            return;
        }
        int[] v = VpBleByteUtil.byte2HexToIntArr(data);
        int total = v[1] | v[2] << 8;
        int current = v[3] | v[4] << 8;
        int day = v[5];
        String date = DateUtil.getDateOffsetByDays(-day);
        listener.onReadOriginProgressDetail(day, date, total, current);
        float progress = calcProgress(day, current, total);
        // An exact 1.0 is held back here and is reported only once, just before completion.
        if (progress != 1.0f) {
            listener.onReadOriginProgress(progress);
        }
        // A total of 0 or a current of 0 marks a day without records, which counts toward progress
        // but adds no record.
        if (total != 0 && current != 0) {
            OriginData record = parseRecord(v, date);
            records.add(record);
            if (listener instanceof IOriginDataListener) {
                ((IOriginDataListener) listener).onOringinFiveMinuteDataChange(record);
            }
        }
        // The last packet, a current beyond total, or an empty day closes the day.
        if (current >= total || current == 0) {
            finishDay(day, date);
        }
    }

    @SuppressWarnings("unchecked")
    private void finishDay(int day, String date) {
        // The records are copied out and the shared list is cleared before any listener runs, so
        // the next day's frames start from an empty list.
        List<OriginData> dayRecords = new ArrayList<>(records);
        records.clear();
        // An empty day skips every data callback and goes straight to the DayEnd step.
        if (!dayRecords.isEmpty()) {
            HalfHourDataProcessor processor = new HalfHourDataProcessor();
            if (listener instanceof IOriginData3Listener) {
                IOriginData3Listener listener3 = (IOriginData3Listener) listener;
                // The cast holds because parseRecord builds OriginData3 objects whenever the
                // listener is an IOriginData3Listener.
                List<OriginData3> list3 = (List<OriginData3>) (List<?>) dayRecords;
                List<Spo2hOriginData> spo2 = new ArrayList<>();
                for (OriginData3 record : list3) {
                    // Only positive SpO2 bytes become entries, so a reading of 0 is left out.
                    if (record.getOxygens()[0] > 0) {
                        spo2.add(new Spo2hOriginData(date, record.getmTime(), record.getOxygens()[0]));
                    }
                }
                listener3.onOriginFiveMinuteListDataChange(list3);
                listener3.onOriginSpo2OriginListDataChange(spo2);
                // Half-hour rates come from the PPG values here and from the plain records in the
                // other branch, which needs an IOriginDataListener. Blood pressure, sport and
                // steps are computed the same way in both.
                listener3.onOriginHalfHourDataChange(new OriginHalfHourData(date, processor.getHalfHourRatesFromEcgPpg(list3, day),
                        processor.getHalfHourBp(dayRecords), processor.getHalfHourSports(dayRecords, day), processor.sumSteps(dayRecords)));
            } else {
                ((IOriginDataListener) listener).onOringinHalfHourDataChange(new OriginHalfHourData(date, processor.getHalfHourRates(dayRecords, day),
                        processor.getHalfHourBp(dayRecords), processor.getHalfHourSports(dayRecords, day), processor.sumSteps(dayRecords)));
            }
        }
        dayEnd.onDayEnd(day, () -> {
            // Another day follows only in a full read while day + 1 is below watchDays, so
            // watchDays 3 reads up to day 2.
            if (!readOneDay && day + 1 <= watchDays - 1) {
                // Each later day starts at position 1 with readOneDay off and reuses the stored
                // link and listener.
                startRead(client, mac, response, new ReadOriginSetting(day + 1, 1, false, watchDays), listener);
            } else {
                listener.onReadOriginProgress(1.0f);
                listener.onReadOriginComplete();
            }
        });
    }
}
