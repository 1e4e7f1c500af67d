/*
 * Sends the wearer's profile in one frame and tells an IPersonInfoDataListener whether the watch
 * saved it.
 */
package app.device;

import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.EOperateStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Sends the wearer's profile, `A3 01 sex height weight age stepHi stepLo sleepHi sleepLo`
 * (sex 1 = man, 0 = woman), and reads the watch's answer `A3 01 status` (1 = saved).
 */
public class PersonInfoHandler extends BaseContactCommand {
    public static final int HEADER = 0xA3;

    public void syncPersonInfo(BluetoothClient client, String mac, BleWriteResponse response, PersonInfoData info) {
        byte[] command = new byte[20];
        command[0] = (byte) HEADER;
        command[1] = 1;
        // Any sex other than MAN is sent as 0.
        command[2] = (byte) (info.getSex() == ESex.MAN ? 1 : 0);
        // Height, weight and age each take one byte, so values above 255 wrap: 300 is sent as 44.
        command[3] = (byte) info.getHeight();
        command[4] = (byte) info.getWeight();
        command[5] = (byte) info.getAge();
        // The goals go high byte first, the reverse of OriginDataReader's position: a step goal of
        // 10000 (0x2710) is sent as 0x27, then 0x10.
        command[6] = VpBleByteUtil.hiUint16((short) info.getStepAim());
        command[7] = VpBleByteUtil.loUint16((short) info.getStepAim());
        command[8] = VpBleByteUtil.hiUint16((short) info.getSleepAim());
        command[9] = VpBleByteUtil.loUint16((short) info.getSleepAim());
        send(command, client, mac, response);
    }

    @Override
    public void handleData(byte[] data, IListener listener) {
        // A reply shorter than 3 bytes, or any status other than 1, reports FAIL.
        boolean saved = data.length >= 3 && data[2] == 1;
        ((IPersonInfoDataListener) listener).OnPersoninfoDataChange(saved ? EOperateStatus.SUCCESS : EOperateStatus.FAIL);
    }
}
