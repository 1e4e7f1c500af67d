/*
 * Sets or reads how long the screen stays lit and passes each reply, with its status and four
 * value bytes, to a listener.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.model.datas.ScreenLightTimeData;
import com.evmero.protocol.model.enums.EScreenLightTime;
import com.evmero.protocol.util.VpBleByteUtil;

public class ScreenLightHandler extends BaseContactCommand {
    IScreenLightTimeListener listener;

    /**
     * Builds a 20-byte packet: byte 0 is the command code and byte 1 the operation (1 set, 2
     * read). A read stops there with the rest zero. A set also stores one byte of lightTime,
     * element 3 of the converted int, at index 2.
     */
    private byte[] buildCommand(int lightTime, byte operation) {
        byte[] buf = new byte[20];
        buf[0] = (byte) 0xB4;
        buf[1] = operation;
        if (operation == 0x02) {
            return buf;
        }
        byte[] timeBytes = VpBleByteUtil.intToBytes(lightTime);
        buf[2] = timeBytes[3];
        return buf;
    }

    /**
     * Byte 2 names the action (1 set, 2 read), and byte 1 equal to 1 means success. For example,
     * bytes 1,2 = 1,2 give READ_SUCCESS. Any other action value gives UNKONW.
     */
    public EScreenLightTime parseStatus(byte[] rawData) {
        int operation = rawData[1];
        int status = rawData[2];
        if (status == 1) {
            if (operation == 1) {
                return EScreenLightTime.SETTING_SUCCESS;
            }
            return EScreenLightTime.SETTING_FAIL;
        } else if (status == 2) {
            if (operation == 1) {
                return EScreenLightTime.READ_SUCCESS;
            }
            return EScreenLightTime.READ_FAIL;
        } else {
            return EScreenLightTime.UNKONW;
        }
    }

    @Override
    public void handleData(byte[] rawData, IListener listener) {
        super.handleData(rawData, listener);
        this.listener = (IScreenLightTimeListener) listener;
        // Short packets are dropped after the listener is stored, so no callback fires for them.
        if (rawData.length < 20) {
            return;
        }
        ScreenLightTimeData data = parseData(rawData);
        this.listener.onScreenLightTimeDataChange(data);
    }

    public ScreenLightTimeData parseData(byte[] rawData) {
        EScreenLightTime eScreenLightTime = parseStatus(rawData);
        int[] byte2HexToIntArr = VpBleByteUtil.byte2HexToIntArr(rawData);
        // Bytes 3 to 6 become the four values of ScreenLightTimeData.
        return new ScreenLightTimeData(eScreenLightTime, byte2HexToIntArr[3], byte2HexToIntArr[4], byte2HexToIntArr[5], byte2HexToIntArr[6]);
    }

    @Override
    public void setScreenLightTime(BluetoothClient client, String mac, BleWriteResponse response, int seconds) {
        super.setScreenLightTime(client, mac, response, seconds);
        super.send(buildCommand(seconds, (byte) 0x01), client, mac, response);
    }

    @Override
    public void readScreenLightTime(BluetoothClient client, String mac, BleWriteResponse response) {
        super.readScreenLightTime(client, mac, response);
        super.send(buildCommand(0, (byte) 0x02), client, mac, response);
    }
}
