// Stand-in for the BLE client library's BluetoothClient: instead of the phone's GATT stack it talks
// to the watches of the watch script (see Watch). Every answer comes on the main thread, as the
// library's do; the watch's frames come through the notify path that a real watch uses.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, BleNotifyResponse> notifyResponses = new HashMap<>();
    private final Map<String, UUID[]> notifyChannels = new HashMap<>();
    private SearchResponse searching;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void search(SearchRequest request, SearchResponse response) {
        searching = response;
        main.post(() -> {
            if (searching == response) {
                response.onSearchStarted();
            }
        });
        for (Watch watch : Watch.all()) {
            main.post(() -> {
                if (searching == response) {
                    response.onDeviceFounded(new SearchResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.mac), watch.rssi, watch.name));
                }
            });
        }
        main.post(() -> {
            if (searching == response) {
                searching = null;
                response.onSearchStopped();
            }
        });
    }

    public void stopSearch() {
        SearchResponse response = searching;
        searching = null;
        if (response != null) {
            main.post(response::onSearchCanceled);
        }
    }

    public void connect(String mac, BleConnectResponse response) {
        Watch watch = Watch.find(mac);
        if (watch == null) {
            main.post(() -> response.onResponse(Constants.REQUEST_FAILED, null));
            return;
        }
        if (!watch.connected) {
            watch.connected = true;
            Watch.event("connected " + watch.mac);
        }
        main.post(() -> {
            response.onResponse(Constants.REQUEST_SUCCESS, new BleGattProfile());
            status(mac, Constants.STATUS_CONNECTED);
        });
    }

    public void disconnect(String mac) {
        Watch watch = Watch.find(mac);
        if (watch == null || !watch.connected) {
            return;
        }
        watch.connected = false;
        watch.notifyOpen = false;
        notifyResponses.remove(watch.mac);
        Watch.event("disconnected " + watch.mac);
        main.post(() -> status(mac, Constants.STATUS_DISCONNECTED));
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        Watch watch = Watch.find(mac);
        if (watch == null || !watch.connected) {
            main.post(() -> response.onResponse(Constants.REQUEST_FAILED));
            return;
        }
        watch.notifyOpen = true;
        notifyResponses.put(watch.mac, response);
        notifyChannels.put(watch.mac, new UUID[]{service, character});
        Watch.event("notify opened " + watch.mac + " " + service + " " + character);
        main.post(() -> response.onResponse(Constants.REQUEST_SUCCESS));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        Watch watch = Watch.find(mac);
        int code = watch == null || !watch.connected || value == null ? Constants.REQUEST_FAILED : Constants.REQUEST_SUCCESS;
        if (response != null) {
            main.post(() -> response.onResponse(code));
        }
        if (code != Constants.REQUEST_SUCCESS) {
            return;
        }
        List<byte[]> frames = watch.receive(value);
        BleNotifyResponse notify = notifyResponses.get(watch.mac);
        if (notify == null) {
            return;
        }
        UUID[] channel = notifyChannels.get(watch.mac);
        for (byte[] frame : frames) {
            main.post(() -> notify.onNotify(channel[0], channel[1], frame));
        }
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        statusListeners.computeIfAbsent(mac.toUpperCase(), m -> new ArrayList<>()).add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac.toUpperCase());
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private void status(String mac, int status) {
        for (BleConnectStatusListener listener : new ArrayList<>(statusListeners.getOrDefault(mac.toUpperCase(), List.of()))) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
}
