package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * BaseContactCommand under the short names some handlers use: a_5 is the context, a(byte[], IListener)
 * the reply entry, the one-letter methods the request hooks. send and handler are the base's.
 */
public class a_2 extends BaseContactCommand {
    protected Context a_5;

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        this.a_5 = context;
    }

    public void a(byte[] data, IListener listener) {
    }

    /** Opens the camera. */
    public void J(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Closes the camera. */
    public void R(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Sets the screen-light time. */
    public void d(BluetoothClient client, String mac, BleWriteResponse response, int seconds) {
    }

    /** Reads the screen-light time. */
    public void x(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Reads the long-seat reminder. */
    public void s(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Starts sport mode. */
    public void a(BluetoothClient client, String mac, BleWriteResponse response, ESportType sportType) {
    }

    /** Stops sport mode. */
    public void C(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Reads the sport CRC. */
    public void B(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Queries sport mode. */
    public void e0(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Stops blood-component detection. */
    public void S(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Reads the blood-component settings. */
    public void j(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Starts blood-component detection, with or without calibration. */
    public void a(BluetoothClient client, String mac, BleWriteResponse response, boolean calibration) {
    }

    /** Reads the social-message switches. */
    public void A(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Sets the social-message switches. */
    public void a(BluetoothClient client, String mac, BleWriteResponse response, FunctionSocailMsgData data) {
    }

    /** Switches wear detection. */
    public void a(BluetoothClient client, String mac, BleWriteResponse response, CheckWearSetting setting) {
    }

    /** Sets the long-seat reminder. */
    public void a(BluetoothClient client, String mac, BleWriteResponse response, LongSeatSetting setting) {
    }

    /** Pushes a message's content. */
    public void a(BluetoothClient client, String mac, BleWriteResponse response, ContentSetting setting) {
    }

    /** Pushes a soldier message. */
    public void a(BluetoothClient client, String mac, BleWriteResponse response, SoldierContentSetting setting) {
    }
}
