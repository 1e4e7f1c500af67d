/*
 * Sends camera open and close commands and decodes camera replies into ECameraStatus values for a
 * listener. openCamera and closeCamera each run the base-class step first and then send a fixed
 * command code over the same client, address and response. Incoming bytes go through handleData,
 * which records the listener before handler decodes and reports, so handleData must come first.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.model.enums.ECameraStatus;
import app.command.BtCommandCodes;

public class CameraHandler extends BaseContactCommand {

    private ICameraDataListener listener;

    /**
     * Byte 1 is the outcome (1 good, 0 bad), byte 2 the action group (1 open, 2 photo, 0 close)
     * and byte 3 whether the device itself started the action. For example, bytes 1..3 = 1,1,1
     * give DEVICE_OPEN_SUCCESS, and 0,2,0 give TAKEPHOTO_CAN_NOT. Fewer than four bytes, or any
     * other pair, yields UNKONW.
     */
    private ECameraStatus parseCameraStatus(byte[] bytes) {
        if (bytes.length < 4) {
            return ECameraStatus.UNKONW;
        }
        int operation = (int) bytes[1];
        int operationResult = (int) bytes[2];
        boolean isDeviceInteraction = bytes[3] == 1;
        if (operationResult == 1 && operation == 0) {
            return ECameraStatus.OPEN_FALI;
        } else if (operationResult == 1 && operation == 1) {
            // Only a successful open tells device-started from app-started; every other result
            // ignores byte 3.
            if (isDeviceInteraction) {
                return ECameraStatus.DEVICE_OPEN_SUCCESS;
            } else {
                return ECameraStatus.OPEN_SUCCESS;
            }
        } else if (operationResult == 2 && operation == 0) {
            return ECameraStatus.TAKEPHOTO_CAN_NOT;
        } else if (operationResult == 2 && operation == 1) {
            return ECameraStatus.TAKEPHOTO_CAN;
        } else if (operationResult == 0 && operation == 0) {
            return ECameraStatus.CLOSE_FAIL;
        } else if (operationResult == 0 && operation == 1) {
            return ECameraStatus.CLOSE_SUCCESS;
        } else {
            return ECameraStatus.UNKONW;
        }
    }

    @Override
    public void openCamera(BluetoothClient client, String mac, BleWriteResponse response) {
        super.openCamera(client, mac, response);
        super.send(BtCommandCodes.CAMERA_OPEN, client, mac, response);
    }

    @Override
    public void closeCamera(BluetoothClient client, String mac, BleWriteResponse response) {
        super.closeCamera(client, mac, response);
        super.send(BtCommandCodes.CAMERA_CLOSE, client, mac, response);
    }

    @Override
    public void handleData(byte[] bytes, IListener listener) {
        this.listener = (ICameraDataListener) listener;
        handler(bytes);
    }

    @Override
    public void handler(byte[] bytes) {
        super.handler(bytes);
        ECameraStatus cameraStatus = parseCameraStatus(bytes);
        this.listener.OnCameraDataChange(cameraStatus);
    }
}
