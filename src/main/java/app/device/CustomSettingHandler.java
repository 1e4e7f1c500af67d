/*
 * Sends the fixed read request for four watch switches. The reply reaches handleData, which
 * decodes one status byte per switch into a CustomSettingData and gives it to an
 * ICustomSettingDataListener. Sending and decoding are independent calls that share no state.
 */
package app.device;

import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Reads the watch's custom switches, `A2 02`; the answer is `A2 02 metric 24h autoHeart autoBp`,
 * each switch 0 = unsupported, 1 = on, 2 = off.
 */
public class CustomSettingHandler extends BaseContactCommand {
    public static final int HEADER = 0xA2;

    private static EFunctionStatus decodeStatus(byte status) {
        // Any byte other than 1 or 2, including 0, reads as unsupported.
        return status == 1 ? EFunctionStatus.SUPPORT_OPEN : status == 2 ? EFunctionStatus.SUPPORT_CLOSE : EFunctionStatus.UNSUPPORT;
    }

    public void readCustomSetting(BluetoothClient client, String mac, BleWriteResponse response) {
        // Bytes after the operation byte stay zero in the 20-byte frame.
        byte[] command = new byte[20];
        command[0] = (byte) HEADER;
        command[1] = 2;
        send(command, client, mac, response);
    }

    @Override
    public void handleData(byte[] data, IListener listener) {
        CustomSettingData setting = new CustomSettingData();
        // A reply shorter than 6 bytes still notifies the listener, with a setting whose switches
        // are left unset. The listener must be an ICustomSettingDataListener, or the cast throws
        // ClassCastException.
        if (data.length >= 6) {
            setting.setMetricSystem(decodeStatus(data[2]));
            setting.setTwentyFourHour(decodeStatus(data[3]));
            setting.setAutoHeartDetect(decodeStatus(data[4]));
            setting.setAutoBpDetect(decodeStatus(data[5]));
        }
        ((ICustomSettingDataListener) listener).OnSettingDataChange(setting);
    }
}
