// Stand-in for the watch chip SDK's device authentication (com.jieli.jl_rcsp RcspAuth), own exchange:
//   phone 00                       asks the device to authenticate it
//   device 01 <16-byte challenge>
//   phone 02 <answer>              the first 16 bytes of SHA-256 over the challenge
//   device 03 <result>             00 = passed, anything else = refused with that code
// The frames go out through IRcspAuthOp and come back through handleAuthData; any other frame during
// an exchange fails it.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RcspAuth {
    public static final int ERR_SEND = 1001;
    public static final int ERR_DATA = 1002;
    public static final int ERR_STOPPED = 1003;

    public interface OnRcspAuthListener {
        void onInitResult(boolean result);

        void onAuthSuccess(BluetoothDevice device);

        void onAuthFailed(BluetoothDevice device, int code, String message);
    }

    public interface IRcspAuthOp {
        boolean sendAuthDataToDevice(BluetoothDevice device, byte[] data);
    }

    private final IRcspAuthOp op;
    private final OnRcspAuthListener listener;
    private final Set<String> running = new HashSet<>();

    public RcspAuth(IRcspAuthOp op, OnRcspAuthListener listener) {
        this.op = op;
        this.listener = listener;
        listener.onInitResult(true);
    }

    public void startAuth(BluetoothDevice device) {
        running.add(device.getAddress());
        send(device, new byte[]{0x00});
    }

    public void stopAuth(BluetoothDevice device, boolean callback) {
        if (running.remove(device.getAddress()) && callback) {
            listener.onAuthFailed(device, ERR_STOPPED, "auth stopped");
        }
    }

    public void handleAuthData(BluetoothDevice device, byte[] data) {
        if (!running.contains(device.getAddress())) {
            return;
        }
        if (data != null && data.length == 17 && data[0] == 0x01) {
            byte[] answer = new byte[17];
            answer[0] = 0x02;
            System.arraycopy(sha256(Arrays.copyOfRange(data, 1, 17)), 0, answer, 1, 16);
            send(device, answer);
        } else if (data != null && data.length == 2 && data[0] == 0x03) {
            running.remove(device.getAddress());
            if (data[1] == 0) {
                listener.onAuthSuccess(device);
            } else {
                listener.onAuthFailed(device, data[1] & 0xFF, "device refused the auth");
            }
        } else {
            running.remove(device.getAddress());
            listener.onAuthFailed(device, ERR_DATA, "unexpected auth data");
        }
    }

    private void send(BluetoothDevice device, byte[] data) {
        if (!op.sendAuthDataToDevice(device, data)) {
            running.remove(device.getAddress());
            listener.onAuthFailed(device, ERR_SEND, "auth data not sent");
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
