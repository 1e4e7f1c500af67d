/*
 * Decodes the device's long-sitting reminder packets and encodes setting and read commands for it,
 * all sent through the inherited send. handleData keeps the given listener, has parseData turn the
 * bytes into a LongSeatData and passes the result to that listener. parseData rejects short,
 * unsupported or out-of-range packets with a status only. Otherwise it sets the status from the
 * operation byte and result byte, then copies the time window and threshold.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.enums.ELongSeatStatus;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.util.VpBleByteUtil;
import app.command.BtCommandCodes;

public class LongSeatProtocol extends BaseContactCommand {


    /**
     * Replaced on every handleData call, so it always holds the listener passed with the latest
     * packet.
     */
    ILongSeatDataListener listener;

    /**
     * Each reject path returns a LongSeatData carrying only a status. The time and threshold
     * fields are filled only after every check passes.
     */
    private LongSeatData parseData(byte[] datas) {
        LongSeatData longSeatData = new LongSeatData();

        if (datas.length < 8) {
            longSeatData.setStatus(ELongSeatStatus.UNKONW);
            return longSeatData;

        }
        // Longer packets carry the on/off flag at 7 and move the operation byte to 8
        int statusPos = 8;
        // Example: a 9-byte packet with byte 7 = 1 and byte 8 = 0 sets open to true and reads
        // operation 0. An 8-byte packet reads the operation from byte 7 and leaves open unset.
        if (datas.length < 9) {
            statusPos = 7;
        } else {
            statusPos = 8;
            longSeatData.setOpen(datas[7] == 0x01);
        }
        byte DataFrom = datas[1];
        // Checked before the operation and result checks, so 0x10 in byte 1 or byte 3 reports
        // UNSUPPORT whatever the other bytes hold.
        if (DataFrom == 0x10||datas[3] == 0x10) {
            longSeatData.setStatus(ELongSeatStatus.UNSUPPORT);
            return longSeatData;
        }
        byte operator = datas[statusPos];
        if (operator != 1 && operator != 0 && operator != 2) {

            longSeatData.setStatus(ELongSeatStatus.UNKONW);
            return longSeatData;

        }

        // Byte 1 is the result: 1 means success and 0 means failure. With byte 1 = 1 and operation
        // 2, the status is READ_SUCCESS.
        if (DataFrom != 1 && DataFrom != 0) {
            longSeatData.setStatus(ELongSeatStatus.UNKONW);
            return longSeatData;
        }

        ELongSeatStatus status = operator == 1 ? (DataFrom == 1 ? ELongSeatStatus.OPEN_SUCCESS
                : ELongSeatStatus.OPEN_FAIL)
                : (operator == 0 ? (DataFrom == 1 ? ELongSeatStatus.CLOSE_SUCCESS
                        : ELongSeatStatus.CLOSE_FAIL)
                : (operator == 2 ? (DataFrom == 1 ? ELongSeatStatus.READ_SUCCESS
                        : ELongSeatStatus.READ_FAIL)
                : ELongSeatStatus.UNKONW));

        longSeatData.setStatus(status);
        // The window and threshold come from fixed offsets 2 to 6 in both packet lengths. Only the
        // operation byte moves.
        int[] hexData = VpBleByteUtil.byte2HexToIntArr(datas);
        longSeatData.setStartHour(hexData[2]);
        longSeatData.setStartMinute(hexData[3]);
        longSeatData.setEndHour(hexData[4]);
        longSeatData.setEndMinute(hexData[5]);
        longSeatData.setThreshold(hexData[6]);

        return longSeatData;

    }

    @Override
    public void setLongSeat(BluetoothClient client, String mac, BleWriteResponse response, LongSeatSetting longSeatSetting) {
        // The superclass hook runs before the encoded setting is written.
        super.setLongSeat(client, mac, response, longSeatSetting);
        byte[] rate = buildSetting(longSeatSetting);
        super.send(rate, client, mac, response);
    }

    @Override
    public void handleData(byte[] datas, IListener iLisenter) {
        // The cast throws ClassCastException if the listener is not an ILongSeatDataListener.
        listener = (ILongSeatDataListener) iLisenter;
        LongSeatData longSeatData = parseData(datas);
        listener.onLongSeatDataChange(longSeatData);
    }

    public byte[] buildSetting(LongSeatSetting longSeatSetting) {


        int startHour = longSeatSetting.getStartHour();
        int startMinute = longSeatSetting.getStartMiute();
        int endHour = longSeatSetting.getEndHour();
        int endMinute = longSeatSetting.getEndMinute();
        int value=longSeatSetting.getThreshold();
        int onOff=longSeatSetting.isOpen()?1:0;


        // Layout: a fixed header byte, then start hour, start minute, end hour, end minute,
        // threshold and on/off flag. Each field takes element 3 of VpBleByteUtil.intToBytes, so
        // each field fills exactly one byte.
        byte[] datas = new byte[7];
        datas[0] = -31;
        datas[1] = VpBleByteUtil.intToBytes(startHour)[3];
        datas[2] = VpBleByteUtil.intToBytes(startMinute)[3];
        datas[3] = VpBleByteUtil.intToBytes(endHour)[3];
        datas[4] = VpBleByteUtil.intToBytes(endMinute)[3];
        datas[5] = VpBleByteUtil.intToBytes(value)[3];
        datas[6] = VpBleByteUtil.intToBytes(onOff)[3];

        return datas;
    }


    @Override
    public void readLongSeat(BluetoothClient client, String mac, BleWriteResponse response) {
        super.readLongSeat(client, mac, response);
        // Reads send a fixed command constant instead of a built frame.
        super.send(BtCommandCodes.LONG_SEAT_READ, client, mac, response);
    }

}
