/*
 * Drives device authentication for one Bluetooth device through a RcspAuth object, acting as both
 * its result listener and its transport. A caller starts one of three modes, which set the flags
 * below. Outgoing authentication bytes leave through JLBleDataManager's asynchronous BLE write,
 * and the device's replies must be fed back through handleAuthData. On success, the flags decide
 * whether the OTA manager, the watch manager or neither is told the device is connected, and any
 * registered listener is notified. A single lazily created instance holds all of this state, so
 * every caller shares the device, flags and listener.
 */
package com.inuker.bluetooth.library.jieli;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.inuker.bluetooth.library.jieli.dial.WatchManager;
import com.inuker.bluetooth.library.jieli.ota.JLOTAManager;
import com.inuker.bluetooth.library.jieli.sender.JLBleDataManager;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.jieli.jl_rcsp.impl.RcspAuth;
import com.jieli.jl_rcsp.util.CHexConver;

/**
 * Rcsp认证，组装设备认证数据，发送到杰理的认证SDK 【RcspAuth】
 */
public class RcspAuthManager implements RcspAuth.OnRcspAuthListener, RcspAuth.IRcspAuthOp {
    public static final String TAG = "RcspAuthManager-杰理-";

    /**
     * Replaced with a new instance by initRcsp, which runs in the constructor and again on each
     * startAuth call.
     */
    private RcspAuth mRcspAuth;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    private RcspAuthListener listener;
    /**
     * Set to true only by onAuthSuccess or setAuthPass; each start method clears it first,
     * startAuth doing so through initRcsp.
     */
    private boolean isAuthPass = false;
    private boolean isJustDeviceAuth = false;   //是不是只做设备认证（true为单纯做设备认证，false为认证之后去连接手表）
    private boolean isOTAOpt = false;   //isOTAOpt==true，则认证通过后更新监听状态到OTAManager中

    private RcspAuthManager() {
        initRcsp();
    }

    private static class RcspAuthManagerHolder {
        /**
         * Under the holder idiom the instance is built when getInstance is first called, and class
         * loading makes that creation thread-safe.
         */
        private static RcspAuthManager INSTANCE = new RcspAuthManager();
    }

    public static RcspAuthManager getInstance() {
        return RcspAuthManagerHolder.INSTANCE;
    }

    public interface RcspAuthListener {
        void onRcspAuthSuccess();

        void onRcspAuthFailed();
    }

    /**
     * gatt must be non-null, because the device is read from it.
     */
    public void init(BluetoothGatt gatt) {
        this.gatt = gatt;
        this.device = gatt.getDevice();
    }

    /**
     * 开始设备认证 【通过杰理健康库调用】
     */
    public void startDevAuthByWatchManager(BluetoothDevice device) {
        //（1）认证状态false（2）记录认证设备（3）不是OTA的设备认证（4）不是单纯的认证，认证通过后更新Watch库连接状态
        BluetoothLog.d(TAG + "-startDevAuthByWatchManager- 开始设备认证 【通过杰理健康库调用】");
        isAuthPass = false;
        this.device = device;
        isOTAOpt = false;
        isJustDeviceAuth = false;
        // Any session for this device is stopped before a new one starts, so calling this again
        // restarts authentication.
        mRcspAuth.stopAuth(device, false);
        mRcspAuth.startAuth(device);
    }

    /**
     * 开始设备认证 【通过杰理OTA库调用】
     */
    public void startDevAuthByOTAManager(BluetoothDevice device) {
        //（1）认证状态false（2）记录认证设备（3）是OTA的设备认证（4）不是单纯的认证，认证通过后更新OTA库连接状态
        BluetoothLog.d(TAG + "-startDevAuthByOTAManager- 开始设备认证 【通过杰理OTA库调用】");
        Log.e(TAG, "STEP.1.....==========>>>-RcspAuth.startAuth(device)- 开始设备认证 【通过杰理OTA库调用】 ");
        isAuthPass = false;
        this.device = device;
        isOTAOpt = true;
        isJustDeviceAuth = false;
        mRcspAuth.stopAuth(device, false);
        mRcspAuth.startAuth(device);
    }

    /**
     * 单纯做设备认证，结果通过RcspAuthListener回调
     */
    public void startAuth(BluetoothDevice device, RcspAuthListener listener) {
        //重新初始化认证SDK，记录认证设备，标记为单纯的认证
        initRcsp();
        // isOTAOpt keeps its old value here, but it has no effect while isJustDeviceAuth is true.
        this.device = device;
        isJustDeviceAuth = true;
        this.listener = listener;
        mRcspAuth.stopAuth(device, false);
        Log.e(TAG, "STEP.1.....==========>>>-RcspAuth.startAuth(device)- 调用设备认证 ");
        mRcspAuth.startAuth(device);
    }

    /**
     * 初始化Rcsp,使用杰理认证SDK
     */
    private void initRcsp() {
        isAuthPass = false;
        if (mRcspAuth != null) {
            mRcspAuth = null;
        }
        //this同时实现了RcspAuth.OnRcspAuthListener和IRcspAuthOp
        mRcspAuth = new RcspAuth(this, this);
    }

    /**
     * 处理杰理设备认证返回的数据
     */
    public void handleAuthData(BluetoothDevice device, byte[] data) {
        // Replies from the device must be routed here, or the auth object never receives its
        // responses.
        if (mRcspAuth != null) {
            mRcspAuth.handleAuthData(device, data);
        }
    }

    /**
     * 发送设备认证数据到远程设备
     * return boolean
     */
    @Override
    public boolean sendAuthDataToDevice(BluetoothDevice device, byte[] data) {
        Log.e(TAG, "STEP.1.....==========>>>-sendAuthDataToDevice- 发送设备认证数据 : " + CHexConver.byte2HexStr(data));
        // The write is only queued and true is returned at once, so a failed BLE write is not
        // reported back through this return value.
        JLBleDataManager.getInstance().writeDataByBleAsync(data);
        return true;
    }

    /**
     * 设备-初始化结果
     */
    @Override
    public void onInitResult(boolean initResult) {
        BluetoothLog.d(TAG + "-onInitResult-  设备认证 初始化结果 = " + initResult);
    }

    /**
     * 设备-认证成功
     */
    @Override
    public void onAuthSuccess(BluetoothDevice device) {
        BluetoothLog.d(TAG + "-onAuthSuccess- 设备认证通过 【 name = " + device.getName() + " , address = " + device.getAddress() + " 】");
        Log.e(TAG, "STEP.1-【E N D】 -onAuthSuccess-==============================设备认证通过==============================");
        isAuthPass = true;
        // isJustDeviceAuth takes precedence over isOTAOpt. For example, after
        // startDevAuthByOTAManager (false, true), JLOTAManager gets state 1. After
        // startDevAuthByWatchManager (false, false), WatchManager gets state 1. After startAuth
        // (true), neither manager is called.
        if (!isJustDeviceAuth) {
            if (isOTAOpt) {
                BluetoothLog.d(TAG + "-onAuthSuccess- 设备认证通过 更新OTA库连接状态");
                Log.e(TAG, "==============================更新OTA库连接状态==============================");
                JLOTAManager.getInstance().onBtDeviceConnection(device, 1);
            } else {
                BluetoothLog.d(TAG + "-onAuthSuccess- 设备认证通过 更新Watch库连接状态");
                Log.e(TAG, "==============================更新Watch库连接状态==============================");
                Log.e(TAG, "STEP.2-【START】==============================更新Watch库连接状态==============================");
                WatchManager.getInstance().notifyBtDeviceConnection(device, 1);
            }
        }
        // The listener is not cleared by the two manager-driven start methods, so one set earlier
        // by startAuth or setRcspAuthListener also fires in those modes.
        if (listener != null) listener.onRcspAuthSuccess();
    }

    /**
     * 设备-认证失败
     */
    @Override
    public void onAuthFailed(BluetoothDevice device, int errCode, String errMsg) {
        BluetoothLog.d(TAG + "-onAuthSuccess- 设备认证失败 【 name = " + device.getName() + " , address = " + device.getAddress() + " 】 code = " + errCode + " , msg = " + errMsg);
        // On failure neither manager is notified; only the flag and the listener react.
        isAuthPass = false;
        Log.e(TAG, "STEP.2==============================设备认证失败==============================");
        if (listener != null) listener.onRcspAuthFailed();
    }

    public boolean isAuthPass() {
        return isAuthPass;
    }

    /**
     * Changes the flag outside the callback flow, and the next start method resets it.
     */
    public void setAuthPass(boolean authPass) {
        isAuthPass = authPass;
    }

    public void setRcspAuthListener(RcspAuthListener listener) {
        this.listener = listener;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }
}
