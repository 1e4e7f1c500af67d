/*
 * Builds the 0xB3 all-set command from an AllSetSetting and turns 20-byte replies into AllSetData.
 * A reply goes from handleData to handler and then to parseAllSetData, which reads the status,
 * type and time fields. handler maps the open flag to a function status and posts it to
 * VPOperateManager as the blood-oxygen auto-detect state. It then hands the data to the listener
 * stored by the most recent handleData call that passed a non-null listener.
 */
package app.device;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class AllSetHandler extends BaseContactCommand {

    /**
     * Kept across calls: when handleData is given a null listener, the earlier one stays and still
     * receives replies.
     */
    IAllSetDataListener listener;

    @Override
    public void sendAllSetSetting(BluetoothClient client, String mac, BleWriteResponse response, AllSetSetting allSetSetting) {
        super.send(buildSetCommand(allSetSetting), client, mac, response);
    }

    @Override
    public void handleData(byte[] value, IListener listener) {
        if (listener != null) this.listener = (IAllSetDataListener) listener;
        handler(value);
    }

    /**
     * Each field is byte 3 of the array that VpBleByteUtil.intToBytes returns for it. Bytes 8 to
     * 19 of the 20-byte frame stay zero.
     */
    private byte[] buildSetCommand(AllSetSetting allSetSetting) {
        byte[] data = new byte[20];
        data[0] = (byte) 0xB3;
        data[1] = VpBleByteUtil.intToBytes(typeToByte(allSetSetting.getType()))[3];
        data[2] = VpBleByteUtil.intToBytes(allSetSetting.getOprate())[3];
        data[3] = VpBleByteUtil.intToBytes(allSetSetting.getStartHour())[3];
        data[4] = VpBleByteUtil.intToBytes(allSetSetting.getStartMinute())[3];
        data[5] = VpBleByteUtil.intToBytes(allSetSetting.getEndHour())[3];
        data[6] = VpBleByteUtil.intToBytes(allSetSetting.getEndMinute())[3];
        data[7] = VpBleByteUtil.intToBytes(allSetSetting.getOpenState())[3];
        return data;
    }


    /**
     * Every type, including the one named case, encodes as 0x00. A null type throws
     * NullPointerException at the switch.
     */
    private byte typeToByte(EAllSetType type) {
        switch (type) {
            case SPO2H_NIGHT_AUTO_DETECT:
                return 0x00;

        }
        return 0x00;
    }


    @Override
    public void handler(byte[] value) {
        AllSetData allSetData = parseAllSetData(value);
        if (allSetData == null) {
            return;
        }
        allSetData.toString();
        //根据信息分布功能
        EFunctionStatus functionStatus = EFunctionStatus.SUPPORT;
        // An isOpen of 0 gives SUPPORT_CLOSE and 1 gives SUPPORT_OPEN. Any other value leaves
        // plain SUPPORT.
        if (allSetData.getIsOpen() == 0) {//已关闭
            functionStatus = EFunctionStatus.SUPPORT_CLOSE;
        } else if (allSetData.getIsOpen() == 1) {//已开启
            functionStatus = EFunctionStatus.SUPPORT_OPEN;
        }
        VPOperateManager.getInstance().postFunctionStatusChanged(IDeviceFunctionStatusChangeListener.DeviceFunction.BloodOxygenAutoDetect, functionStatus);
        if (listener != null) listener.onAllSetDataChangeListener(allSetData);

    }


    /**
     * Byte 1 is the success flag and byte 3 selects set (0x00) or read (0x01). For example, flag
     * 0x01 with operation 0x01 gives READ_SUCCESS, while any other flag with that operation gives
     * READ_FAIL. Any other operation byte, or a packet shorter than 9 bytes, gives UNKONW.
     */
    private static EAllSetStatus parseStatus(byte[] packet) {
        if (packet.length < 9) {
            return EAllSetStatus.UNKONW;
        }
        byte setStatus = packet[1];
        byte oprate = packet[3];
        if (oprate == (byte) 0x00) {
            if (setStatus == (byte) 0x01) {
                return EAllSetStatus.SETTING_SUCCESS;
            } else {
                return EAllSetStatus.SETTING_FAIL;
            }

        } else if (oprate == (byte) 0x01) {
            if (setStatus == (byte) 0x01) {
                return EAllSetStatus.READ_SUCCESS;
            } else {
                return EAllSetStatus.READ_FAIL;
            }
        } else {
            return EAllSetStatus.UNKONW;
        }

    }

    /**
     * Every byte value yields SPO2H_NIGHT_AUTO_DETECT.
     */
    private EAllSetType parseType(byte data) {
        switch (data) {
            case 0x00:
                return EAllSetType.SPO2H_NIGHT_AUTO_DETECT;

        }
        return EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
    }

    /**
     * {@link IAllSetDataListener} parse all-set data
     */
    private AllSetData parseAllSetData(byte[] value) {
        // Replies shorter than 20 bytes yield null, and handler then returns without posting
        // anything or calling the listener.
        if (value.length < 20) {
            return null;
        }
        // Fields 3 to 8 come from this converted array, while the status and type come from the
        // raw bytes.
        int[] values = VpBleByteUtil.byte2HexToIntArr(value);
        EAllSetStatus allSetStatus = parseStatus(value);
        EAllSetType allSetType = parseType(value[2]);

        // Byte 3 is read here as the open flag; parseStatus reads the same byte as the operation
        // code.
        int isOpen = values[3];
        int stateTime = values[4];
        int endTime = values[5];
        int bigTime = values[6];
        int inTime = values[7];
        int isValid = values[8];
        AllSetData allSetData = new AllSetData(allSetType, stateTime, endTime, bigTime, inTime, isOpen, allSetStatus, isValid);


        return allSetData;
    }
}
