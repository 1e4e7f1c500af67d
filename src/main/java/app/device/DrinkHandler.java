/*
 * Requests stored drink records from the device and parses each 20-byte reply into a DrinkData for
 * the listener. handleData stores the listener and calls handler. handler forwards a record only
 * when its start time parsed, then signals completion when the packet counters mark the last
 * packet or the command byte reports no data. handler calls the listener directly, so handleData
 * must have set it first.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.util.VpBleByteUtil;
import app.codec.DateUtil;
import app.command.BtCommandCodes;

public class DrinkHandler extends BaseContactCommand {

    IDrinkDataListener listener;

    /**
     * Calls the base implementation first, then writes the fixed READ_DRINK_DATA command.
     */
    @Override
    public void readDrinkData(BluetoothClient client, String mac, BleWriteResponse response) {
        super.readDrinkData(client, mac, response);
        byte[] data = BtCommandCodes.READ_DRINK_DATA;
        super.send(data, client, mac, response);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        if (value.length < 20) {
            return;
        }
        // Byte 1 is the command flag, byte 2 the current packet counter and byte 3 the highest
        // counter.
        byte isCmd = value[1];
        byte mod = value[2];
        byte maxMod = value[3];

        DrinkData drinkData = parseDrinkData(value);
        if (drinkData.getDrinkStartTime() != null) {
            listener.onDrinkDataChange(isCmd, drinkData);
        }
        // Completion fires once, on the first matching case: both counters equal to 0xFF, both
        // equal to 0x00, or a command flag of 0x00. For example, mod 0x03 with maxMod 0x05 and
        // flag 0x01 fires nothing, so more packets are awaited.
        if (mod == maxMod && maxMod == (byte) 0xFF) {//读取完成
            listener.onReadDrinkComplete();
        } else if (mod == maxMod && maxMod == 0x00) {//读取完成
            listener.onReadDrinkComplete();
        } else if (isCmd == 0x00) {//没数据
            listener.onReadDrinkComplete();
        }


    }

    @Override
    public void handleData(byte[] value, IListener listener) {
        this.listener = (IDrinkDataListener) listener;
        handler(value);
    }

    /**
     * Packets carry only month, day, hour and minute (bytes 4–7 and 10–13), so the year comes from
     * TimeData.getSysYear(). If either time fails validation, an empty DrinkData with a null start
     * time is returned, and handler does not forward it.
     */
    private DrinkData parseDrinkData(byte[] packet) {
        DrinkData drinkData = new DrinkData();
        TimeData startTime = new TimeData();
        TimeData restTime = new TimeData();
        int[] intArray = VpBleByteUtil.byte2HexToIntArr(packet);
        startTime.setYear(TimeData.getSysYear());
        startTime.setMonth(intArray[4]);
        startTime.setDay(intArray[5]);
        startTime.setHour(intArray[6]);
        startTime.setMinute(intArray[7]);
        restTime.setYear(TimeData.getSysYear());
        restTime.setMonth(intArray[10]);
        restTime.setDay(intArray[11]);
        restTime.setHour(intArray[12]);
        restTime.setMinute(intArray[13]);
        String dateTimeAwakeFmt = startTime.getDateAndClockForDb();
        if (!DateUtil.isValidDateTimeMinute(dateTimeAwakeFmt)) {
            return drinkData;
        }
        String dateTimeBackSleep = restTime.getDateAndClockForDb();
        if (!DateUtil.isValidDateTimeMinute(dateTimeBackSleep)) {
            return drinkData;
        }
        int drinkLevel = intArray[14];
        // Any non-zero byte 15 counts as true.
        boolean drinkAllergy = intArray[15] != 0;
        drinkData.setDrinkStartTime(startTime);
        drinkData.setDrinkWakeupTime(restTime);
        drinkData.setDrinkLevel(drinkLevel);
        drinkData.setDrinkAllergy(drinkAllergy);

        return drinkData;
    }
}
