/*
 * Switches wear detection on or off and turns each reply into a CheckWearData carrying one
 * ECheckWear state for the listener.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.enums.ECheckWear;
import com.evmero.protocol.model.settings.CheckWearSetting;
import app.command.BtCommandCodes;

public class CheckWearHandler extends BaseContactCommand {
    /**
     * Needs at least 20 bytes, else UNKONW. Byte 2 picks the action (1 open, 0 close, any other
     * value a read), and byte 1 equal to 1 marks success. For example, bytes 1,2 = 1,0 give
     * CLOSE_SUCCESS, while 0,5 give READ_FAIL.
     */
    private ECheckWear parseCheckWearState(byte[] rawData) {
        if (rawData.length < 20) {
            return ECheckWear.UNKONW;
        }
        int result = rawData[1];
        int operation = rawData[2];
        int setting = rawData[3];
        if (operation == 1) {
            if (result == 1) {
                return ECheckWear.OPEN_SUCCESS;
            }
            return ECheckWear.OPEN_FAIL;
        }
        if (operation == 0) {
            if (result == 1) {
                return ECheckWear.CLOSE_SUCCESS;
            }
            return ECheckWear.CLOSE_FAIL;
        }
        if (result == 1) {
            return ECheckWear.READ_SUCCESS;
        }
        return ECheckWear.READ_FAIL;
    }

    @Override
    public void setCheckWear(BluetoothClient client, String mac, BleWriteResponse response, CheckWearSetting setting) {
        // The command depends only on setting.isOpen(); both variants go through the same send
        // path.
        byte[] command = setting.isOpen() ? BtCommandCodes.CHECK_WEAR_OPEN : BtCommandCodes.CHECK_WEAR_CLOSE;
        super.setCheckWear(client, mac, response, setting);
        super.send(command, client, mac, response);
    }

    @Override
    public void handleData(byte[] rawData, IListener listener) {
        super.handler(rawData);
        ICheckWearDataListener checkWearDataListener = (ICheckWearDataListener) listener;
        // A new data object is made per packet, so the listener never sees a state left over from
        // an earlier reply.
        CheckWearData checkWearData = new CheckWearData();
        checkWearData.setCheckWearState(parseCheckWearState(rawData));
        checkWearDataListener.onCheckWearDataChange(checkWearData);
    }
}
