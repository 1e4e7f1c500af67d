/*
 * Builds the handshake frame from the password digits, the 24-hour flag and the phone's time. It
 * decodes the watch's answer into a PwdData for an IPwdDataListener. It also records in
 * VPOperateManager.isPasswordConfirmBack whether the watch accepted.
 */
package app.device;

import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EOperateStatus;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * The handshake: sends the 4-digit password with the 24-hour flag and the phone's time,
 * `A1 01 d1 d2 d3 d4 h24 yy-2000 M D h m s`, and reads the watch's answer
 * `A1 status numHi numLo verMajor verMinor testMajor testMinor` (status 1 = accepted).
 */
public class PasswordHandler extends BaseContactCommand {
    public static final int HEADER = 0xA1;

    private byte[] buildRequest(String pwd, boolean is24h, DeviceTimeSetting time) {
        byte[] command = new byte[20];
        command[0] = (byte) HEADER;
        command[1] = 1;
        // Only the first four characters are sent, and a shorter password leaves the rest at 0.
        // Character.digit gives -1 for a non-digit, which is written as 0xFF.
        for (int i = 0; i < 4 && i < pwd.length(); i++) {
            command[2 + i] = (byte) Character.digit(pwd.charAt(i), 10);
        }
        command[6] = (byte) (is24h ? 1 : 0);
        // The year is sent as its offset from 2000 in a single byte.
        command[7] = (byte) (time.getYear() - 2000);
        command[8] = (byte) time.getMonth();
        command[9] = (byte) time.getDay();
        command[10] = (byte) time.getHour();
        command[11] = (byte) time.getMinute();
        command[12] = (byte) time.getSecond();
        return command;
    }

    public void confirmPwd(BluetoothClient client, String mac, BleWriteResponse response, String pwd, boolean is24h, DeviceTimeSetting time) {
        send(buildRequest(pwd, is24h, time), client, mac, response);
    }

    @Override
    public void handleData(byte[] data, IListener listener) {
        PwdData pwdData = new PwdData();
        // A reply shorter than 8 bytes counts as rejected even when its status byte is 1, because
        // the number and the versions could not be read.
        boolean accepted = data.length >= 8 && data[1] == 1;
        pwdData.setStatus(accepted ? EOperateStatus.SUCCESS : EOperateStatus.FAIL);
        if (accepted) {
            int[] values = VpBleByteUtil.byte2HexToIntArr(data);
            // The device number comes from bytes 2 and 3, high byte first, and each version is
            // major.minor, so values 1 and 5 give "1.5".
            pwdData.setDeviceNumber(VpBleByteUtil.twoByteToUnsignedInt(data[2], data[3]));
            pwdData.setDeviceVersion(values[4] + "." + values[5]);
            pwdData.setDeviceTestVersion(values[6] + "." + values[7]);
        }
        // The flag is set before the listener hears the result, and a rejection resets it to
        // false.
        VPOperateManager.isPasswordConfirmBack = accepted;
        ((IPwdDataListener) listener).onPwdDataChange(pwdData);
    }
}
