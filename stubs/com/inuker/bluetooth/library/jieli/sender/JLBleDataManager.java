// Stand-in for the BLE library's sender of the watch chip's data: the chip's own channel (service
// AE00, write AE01, notify AE02) on a connected watch, through the BLE client stand-in. What the chip
// notifies goes to the chip's authentication until the device has passed it, then to the WatchManager.
package com.inuker.bluetooth.library.jieli.sender;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.jieli.RcspAuthManager;
import com.inuker.bluetooth.library.jieli.dial.WatchManager;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.UUID;

public class JLBleDataManager {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ae01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ae02-0000-1000-8000-00805f9b34fb");

    private static final JLBleDataManager INSTANCE = new JLBleDataManager();
    private BluetoothClient client;
    private String mac;

    public static JLBleDataManager getInstance() {
        return INSTANCE;
    }

    /** Opens the chip's channel on the watch; the answer is the notify's result code. */
    public void connect(Context context, String mac, BleResult result) {
        client = new BluetoothClient(context);
        this.mac = mac;
        client.connect(mac, (code, profile) -> {
            if (code != Constants.REQUEST_SUCCESS) {
                result.onResult(code);
                return;
            }
            client.notify(mac, SERVICE_UUID, NOTIFY_UUID, new BleNotifyResponse() {
                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    receive(value);
                }

                @Override
                public void onResponse(int code) {
                    result.onResult(code);
                }
            });
        });
    }

    public interface BleResult {
        void onResult(int code);
    }

    public void writeDataByBleAsync(byte[] data) {
        if (client == null) {
            BluetoothLog.d("JLBleDataManager: no watch chip channel open, data dropped");
            return;
        }
        client.write(mac, SERVICE_UUID, WRITE_UUID, data, null);
    }

    private void receive(byte[] frame) {
        RcspAuthManager auth = RcspAuthManager.getInstance();
        if (auth.isAuthPass()) {
            WatchManager.getInstance().receive(frame);
        } else {
            auth.handleAuthData(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), frame);
        }
    }
}
