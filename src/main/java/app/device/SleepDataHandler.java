/*
 * Reads sleep records day by day, counting packets down to a stop value and handing each finished
 * day's packets to an old-format or new-format parser. startRead clears the buffer and sends a
 * two-byte day request. handleData stores the listener and feeds processPacket, which tracks
 * progress and buffers packets until the sequence reaches stopFlag. flushPackets then parses them,
 * and continueRead asks for the next day or reports completion.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.util.VpBleByteUtil;
import sleep.SleepDataNewFormat;
import sleep.SleepDataOldFormat;

import java.util.ArrayList;
import java.util.List;

public class SleepDataHandler extends BaseContactCommand {
    private static int watchDays = 3;
    BluetoothClient client;
    String mac;
    BleWriteResponse response;
    private int baseline = 0;
    private float progress = 0.0f;
    private byte stopFlag = 0;
    List<byte[]> packets = new ArrayList<>();
    ISleepDataListener listener;
    /**
     * Static, so pausing affects every instance: none requests further days while it is set.
     */
    public static boolean paused = false;
    boolean readOneDay = false;
    boolean useNewFormat = false;

    /**
     * Sequence numbers fall toward zero, so within a day progress is 1 minus current/total. With
     * baseline 10 and sequence 5, a one-day read gives 0.5, and with watchDays 3 on day 1 it gives
     * 0.5/3 + 1/3 = 0.5.
     */
    private float calcProgress(int day, float current, int total) {
        float progress;
        if (this.readOneDay) {
            progress = 1.0f - (total == 0 ? 0.0f : current / ((float) total));
        } else {
            float dayWeight = 1.0f / ((float) watchDays);
            progress = (total == 0 ? dayWeight : (1.0f - (current / ((float) total))) * dayWeight) + (((float) day) * dayWeight);
        }
        return progress;
    }

    private byte[] buildRequest(int day) {
        byte[] command = new byte[2];
        command[0] = -32;
        command[1] = VpBleByteUtil.loUint16((short) day);
        return command;
    }

    private void notifyComplete() {
        this.listener.onSleepProgress(1.0f);
        this.listener.onReadSleepComplete();
    }

    private void continueRead(int day) {
        if (day <= watchDays - 1 && !this.readOneDay) {
            if (paused) {
                // no further days are requested while paused
                return;
            }
            sendReadRequest(day);
        } else {
            notifyComplete();
        }
    }

    private void sendReadRequest(int day) {
        reset();
        startRead(this.client, this.mac, this.response, new ReadSleepSetting(day, this.readOneDay, watchDays));
    }

    private void flushPackets(int day) {
        (this.useNewFormat ? new SleepDataNewFormat(this.listener) : new SleepDataOldFormat(this.listener)).parseSleepData(day, this.packets);
        continueRead(day + 1);
    }

    public void reset() {
        this.baseline = 0;
        if (!this.packets.isEmpty()) {
            this.packets.clear();
        }
    }

    public void startRead(BluetoothClient client, String mac, BleWriteResponse response, ReadSleepSetting setting) {
        reset();
        this.client = client;
        this.mac = mac;
        this.progress = 0.0f;
        this.response = response;
        this.readOneDay = setting.isReadOneDay();
        watchDays = setting.getWatchDataDay();
        super.send(buildRequest(setting.getDayInt()), client, mac, response);
    }

    public void setUseNewFormat(boolean useNewFormat2) {
        this.useNewFormat = useNewFormat2;
    }

    public void processPacket(byte[] packet) {
        if (packet.length < 20) {
            return;
        }
        int[] data = VpBleByteUtil.byte2HexToIntArr(packet);
        int currentSequence = data[1];
        int currentDay = data[3];
        // The first packet of a day sets the baseline; if that sequence is 0, the baseline stays 0
        // and the day counts as finished at once.
        if (this.baseline == 0) {
            this.baseline = currentSequence;
        }
        this.progress = calcProgress(currentDay, (float) currentSequence, this.baseline);
        this.listener.onSleepProgressDetail(currentDay + "", currentSequence);

        if (((double) this.progress) != 1.0d) {
            this.listener.onSleepProgress(this.progress);
        }
        this.packets.add(packet);
        // stopFlag is 0, so the packet with sequence 0 closes the day and triggers parsing.
        if (currentSequence == this.stopFlag) {
            flushPackets(currentDay);
        }
    }

    public void handleData(byte[] packet, ISleepDataListener listener) {
        this.listener = listener;
        processPacket(packet);
    }
}
