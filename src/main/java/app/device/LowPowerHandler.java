/*
 * Reads and writes the device's low-power settings over BLE. settingLowPower builds a 20-byte
 * command, either a write filled from a LowPowerSetting or a bare read, and sends it. Replies come
 * through handleData, which stores the listener, then through handler, which decodes the reply
 * into LowPowerData and passes it on.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ILowPowerListener;
import com.evmero.protocol.model.datas.LowPowerData;
import com.evmero.protocol.model.settings.LowPowerSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class LowPowerHandler extends BaseContactCommand {
    /**
     * Sent in byte 1 of every outgoing command, next to the fixed header byte 3.
     */
    byte commandType = 2;
    byte writeOperation = 1;
    byte readOperation = 2;
    byte openFlag = 1;
    byte closeFlag = 2;
    ILowPowerListener listener;

    /**
     * Narrows the int to a short and passes it to loUint16 to get the single byte placed in the
     * command.
     */
    private byte toLowByte(int value) {
        return VpBleByteUtil.loUint16((short)value);
    }

    /**
     * Reads reply offsets 2 to 9, so the reply must have at least 10 entries. The constructor
     * takes result state before command type, the reverse of the reply order.
     */
    private LowPowerData parseLowPowerData(byte[] result) {
        int[] tmpBuffer = VpBleByteUtil.byte2HexToIntArr(result);
        int cmdType = tmpBuffer[2];
        int resultState = tmpBuffer[3];
        int notifyInt = tmpBuffer[4];
        int trunwristerInt = tmpBuffer[5];
        int normallightInt = tmpBuffer[6];
        int shockdelayInt = tmpBuffer[7];
        int shocktimeInt = tmpBuffer[8];
        int autocloseInt = tmpBuffer[9];
        return new LowPowerData(resultState, cmdType, notifyInt, trunwristerInt, normallightInt, shockdelayInt, shocktimeInt, autocloseInt);
    }

    /**
     * Only bytes 0 to 2 are set. The remaining 17 bytes stay zero.
     */
    private byte[] getReadCommand() {
        byte[] command = new byte[20];
        command[0] = 3;
        command[1] = this.commandType;
        command[2] = this.readOperation;
        return command;
    }

    /**
     * Bytes 3 to 8 carry the setting values. Byte 9 and everything after it stay zero, although
     * the reply carries an auto-close value at offset 9.
     */
    private byte[] getSettingCommand(LowPowerSetting setting) {
        byte[] command = new byte[20];
        command[0] = 3;
        command[1] = this.commandType;
        command[2] = this.writeOperation;
        command[3] = this.toLowByte(setting.getResultState());
        command[4] = this.toLowByte(setting.getNotifyInt());
        command[5] = this.toLowByte(setting.getTrunwristerInt());
        command[6] = this.toLowByte(setting.getNormallightInt());
        command[7] = this.toLowByte(setting.getShockdelayInt());
        command[8] = this.toLowByte(setting.getShocktimeInt());
        return command;
    }

    @Override
    public void settingLowPower(BluetoothClient client, String mac, BleWriteResponse writeRsp, LowPowerSetting setting) {
        super.settingLowPower(client, mac, writeRsp, setting);
        byte[] value = null;
        // Operation type 1 writes and 2 reads. Any other type leaves value null, and it is passed
        // to send as is.
        if (setting.getOprateType() == 1) {
            value = this.getSettingCommand(setting);
        } else if (setting.getOprateType() == 2) {
            value = this.getReadCommand();
        }
        this.send(value, client, mac, writeRsp);
    }

    @Override
    public void handleData(byte[] result, IListener listener) {
        this.listener = (ILowPowerListener)listener;
        this.handler(result);
    }

    @Override
    public void handler(byte[] result) {
        LowPowerData lowPowerData = this.parseLowPowerData(result);
        // Guarded, so handler can be called before any listener is set.
        if (this.listener != null) {
            this.listener.onLowpowerDataDataChange(lowPowerData);
        }
    }
}
