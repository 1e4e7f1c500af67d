/*
 * Requests the day's sport totals from the device and decodes the 20-byte reply. handleData stores
 * the listener and calls handler. handler runs the base handler, builds a SportData through the
 * three little-endian field parsers and notifies the listener.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.util.SportUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import app.command.BtCommandCodes;

public class SportDataParser extends BaseContactCommand {
    private ISportDataListener listener;

    /**
     * The value "FFFFFFFF", an exact and case-sensitive match, counts as 0. Integer.valueOf with
     * radix 16 throws NumberFormatException for anything above 7FFFFFFF.
     */
    private int parseHexValue(String hexValue) {
        String formattedValue = hexValue.equals("FFFFFFFF") ? "0" : hexValue;
        return Integer.valueOf(formattedValue, 16);
    }

    public double parseDistance(String[] strArr) {
        // Bytes 6 to 9 are joined in reverse into big-endian hex. For example, raw 0x000004D2 is
        // 1234, which divided by 1000 gives 1.234, passed to getPositionDouble with 3.
        String distanceHex = strArr[9] + strArr[8] + strArr[7] + strArr[6];
        return SportUtil.getPositionDouble((double) parseHexValue(distanceHex) / 1000, 3);
    }

    public double parseCalories(String[] strArr) {
        // Bytes 10 to 13 are joined in reverse. For example, raw 0x00000019 is 25, which divided
        // by 10 gives 2.5, passed with 1.
        String caloriesHex = strArr[13] + strArr[12] + strArr[11] + strArr[10];
        return SportUtil.getPositionDouble((double) parseHexValue(caloriesHex) / 10, 1);
    }

    public int parseSteps(String[] strArr) {
        // Bytes 2 to 5 are joined in reverse. For example, bytes 10 27 00 00 give "00002710",
        // which is 10000 steps.
        String stepsHex = strArr[5] + strArr[4] + strArr[3] + strArr[2];
        return parseHexValue(stepsHex);
    }

    private SportData parseSportData(byte[] result) {
        SportData sportData = new SportData();
        // A short packet returns an empty SportData, and it is still delivered to the listener.
        if (result.length < 20) {
            return sportData;
        }
        String[] strArr = VpBleByteUtil.byte2HexToStrArr(result);
        int steps = parseSteps(strArr);
        double distance = parseDistance(strArr);
        double calories = parseCalories(strArr);
        sportData.setStep(steps);
        sportData.setDis(distance);
        sportData.setKcal(calories);
        // The calculation type is always 2 for data decoded here.
        sportData.setCalcType(2);
        return sportData;
    }

    @Override
    public void readSportData(BluetoothClient mClient, String mac, BleWriteResponse writeRsp) {
        super.readSportData(mClient, mac, writeRsp);
        this.send(BtCommandCodes.READ_SPORT_DATA_COMMAND, mClient, mac, writeRsp);
    }

    @Override
    public void handleData(byte[] result, IListener listener) {
        this.listener = (ISportDataListener) listener;
        this.handler(result);
    }

    @Override
    public void handler(byte[] result) {
        super.handler(result);
        SportData sportData = parseSportData(result);
        // No null check: handleData must have supplied the listener before handler runs.
        this.listener.onSportDataChange(sportData);
    }
}
