/*
 * Bridges a Bluetooth watch to the uni-app JavaScript layer. JS calls init first, then scans,
 * connects, confirms the device password and reads step, sleep and raw daily data. Results go back
 * through invokeAndKeepAlive, so one JS callback can receive many results. Device traffic goes
 * through the VPOperateManager singleton held in vpManager; getVpManager and getContext refill it
 * and mContext after destroy clears them. Scan events go to the stored mCallback through
 * emitEvent, while other methods answer on the callback passed to them. The day count reported
 * after confirmDevicePwd feeds every later data read, and pairing uses the Android BluetoothDevice
 * API with a bond receiver registered at most once.
 */
package com.pelvirio;

import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.utils.WXLogUtils;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps connection-derived state in instance fields (device number, versions, day count and
 * message lengths), so values learned in one JS call are seen by later calls on the same module
 * instance.
 */
public class MainModule extends UniModule {

    /**
     * Set from the uni-app instance in init and cleared by destroy; internal code reads it through
     * getContext so a cleared value is fetched again rather than used as null.
     */
    Context mContext;
    private static final String TAG = MainModule.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult when checkBLE asks the system to switch
     * Bluetooth on.
     */
    private final int REQUEST_CODE = 1;
    /**
     * The manager, adapter and scanner are filled by initBLE in that order, and each one stays
     * null when the previous step returned null.
     */
    private BluetoothAdapter mBAdapter;
    private BluetoothManager mBManager;
    private BluetoothLeScanner mBScanner;
    /**
     * The whole array is requested in one prompt by requestPermission, but
     * onRequestPermissionsResult judges the outcome only by grantResults[0], the result for the
     * first entry.
     */
    private static String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_PRIVILEGED};
    /**
     * Must match the case label in onRequestPermissionsResult, or the grant result is ignored and
     * initBLE never runs after the prompt.
     */
    static final int MY_PERMISSIONS_REQUEST_BLUETOOTH = 85;

    /**
     * VP 操作 API 管理接口
     */
    VPOperateManager vpManager;
    /**
     * Set by startScanDevice and read only by emitEvent; each new scan replaces it, and events are
     * dropped while it is null, for example after destroy.
     */
    UniJSCallback mCallback; // 异步事件的回调
    /**
     * 手表数据读取天数
     */
    int watchDataDay = 3;
    /**
     * These message and weather values are copied from the function-support data in
     * confirmDevicePwd and keep their defaults until that callback runs.
     */
    int weatherStyle = 0;
    int contactMsgLength = 0;
    int allMsgLenght = 4;
    /**
     * True only when the device reports precise sleep as EFunctionStatus.SUPPORT; any other
     * status, including unknown, leaves it false.
     */
    boolean isSleepPrecision = false;
    private String deviceVersion;
    private String deviceTestVersion;
    /**
     * Stays -1 until onPwdDataChange delivers the real device number, so -1 means the password has
     * not been confirmed in this instance.
     */
    private int deviceNumber = -1;
    boolean isOadModel = false;
    boolean isNewSportCalc = false;
    boolean isInPttModel = false;

    /**
     * 同步初始化
     * @param jsCallback 回调
     * @return boolean
     */
    @UniJSMethod(uiThread = false)
    public boolean init(UniJSCallback jsCallback) {
        Log.d(TAG, "初始化蓝牙插件");
        // The context must be in place before vpManager.init and checkPermission, since both use
        // it, and it must be an Activity for the permission and enable-Bluetooth paths further
        // down.
        mContext = mUniSDKInstance.getContext();
        // 初始化蓝牙响应管理类
        vpManager = VPOperateManager.getInstance();
        // Initialises the shared SDK singleton; the other methods reuse this same instance through
        // getVpManager.
        vpManager.init(mContext);

        // 判断蓝牙是否开启，没有开启则监听蓝牙开关
        if (!BluetoothUtils.isBluetoothEnabled()) {
            Log.e(TAG, "蓝牙没有开启 ");
            // Registered only when Bluetooth is off at init; the listener just logs the new state
            // and does not restart scanning or report to JS.
            registerBluetoothStateListener();
        }
        // Either starts initBLE straight away or shows the permission prompt; in the prompt case
        // initBLE runs later from onRequestPermissionsResult.
        checkPermission();
        // Reports true at once, before any permission prompt is answered, so a true result does
        // not mean Bluetooth is ready.
        jsCallback.invokeAndKeepAlive(true);
        return true;
    }

    /**
     * 获取实例化的蓝牙操作管理对象
     * @return  {@link com.evmero.protocol.VPOperateManager}
     */
    public VPOperateManager getVpManager() {
        // Falls back to the singleton when init was skipped or destroy cleared the field; it does
        // not call vpManager.init, which only init does.
        if (vpManager == null) {
            vpManager = VPOperateManager.getInstance();
        }
        return vpManager;
    }

    /**
     * 获取context
     * @return {@link Context}
     */
    public Context getContext() {
        // Re-reads the context from the uni-app instance when init never ran or destroy set it to
        // null.
        if (mContext == null) {
            mContext = mUniSDKInstance.getContext();
        }
        return mContext;
    }

    /**
     * 同步扫描蓝牙
     * @param jsCallback 回调
     */
    @UniJSMethod(uiThread = false)
    public void startScanDevice(UniJSCallback jsCallback){
        Log.e(TAG, "启动扫描 ");
        // The callback must be stored before the scan starts, because onSearchStarted may arrive
        // at once and emitEvent drops events while mCallback is null.
        this.mCallback = jsCallback;
        vpManager = getVpManager();
        // All scan results come back through mSearchResponse, which wraps each one as {name, data}
        // and sends it to mCallback.
        vpManager.startScanDevice(mSearchResponse);

    }
    // 添加蓝牙连接状态监听器
    private final IABleConnectStatusListener mBleConnectStatusListener = new IABleConnectStatusListener() {

        // Registered per device in connectDevice; it only logs connected and disconnected
        // transitions, and any other status value is ignored.
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            if (status == STATUS_CONNECTED) {
                Log.i(TAG, "STATUS_CONNECTED: " + mac);
            } else if (status == STATUS_DISCONNECTED) {
                Log.i(TAG, "STATUS_DISCONNECTED: " + mac);
            }

        }
    };
    // 蓝牙搜索监听器
    SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            // Sent with null data, so the JS side receives a map holding only "name":
            // "onSearchStarted".
            Log.i(TAG, "onSearchStarted");
            emitEvent("onSearchStarted", null);
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // Builds one data map per advertisement with deviceName, deviceId (the MAC), rssi,
            // type, bondState, bondStateStr and isConnected; the same device can be reported more
            // than once during a scan.
            Log.i(TAG, String.format("device for %s-%s-%d", device.getName(), device.getAddress(), device.rssi));
            Map mapData = new HashMap();
            mapData.put("deviceName", device.getName());
            mapData.put("deviceId", device.getAddress());
            mapData.put("rssi", device.rssi);
            // Android's device type: 1 classic, 2 low energy, 3 dual mode, 0 unknown; the switch
            // below only prints these and prints nothing for 0.
            mapData.put("type", device.device.getType());
            BluetoothDevice bluetoothDevice = device.device;
            int device_type = bluetoothDevice.getType();
            // 设备类型
            switch (device_type) {
                case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                    System.out.println("设备类型: 经典蓝牙");
                    break;
                case BluetoothDevice.DEVICE_TYPE_LE:
                    System.out.println("设备类型: 低功耗蓝牙");
                    break;
                case BluetoothDevice.DEVICE_TYPE_DUAL:
                    System.out.println("设备类型: 双模设备");
                    break;
            }

            // Android bond states are 10 none, 11 bonding and 12 bonded; for example a bonded
            // watch gives bondState 12 and bondStateStr "已配对".
            int bondState = bluetoothDevice.getBondState();
            String bondStateStr ;
            // 检查设备的配对状态
            switch (bondState) {
                case BluetoothDevice.BOND_NONE:
                    // 设备未配对
                    System.out.println("设备未配对");
                    bondStateStr = "未配对";
                    break;
                case BluetoothDevice.BOND_BONDING:
                    // 设备正在配对中
                    System.out.println("正在配对中...");
                    bondStateStr = "正在配对中";
                    break;
                case BluetoothDevice.BOND_BONDED:
                    // 设备已配对
                    System.out.println("设备已配对");
                    bondStateStr = "已配对";
                    break;
                // Any other bond value sends an empty bondStateStr while the numeric bondState is
                // still sent as is.
                default:
                    bondStateStr = "";
                    break;
            }

            mapData.put("bondState", bondState);
            mapData.put("bondStateStr", bondStateStr);
            // Runs the reflective isConnected check for each result, so a device already linked to
            // the phone can be told apart in the list.
            mapData.put("isConnected",getIsConnected(device.getAddress()));

            // 检查设备的蓝牙类型
            BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
            // getBluetoothClass can return null, so the class check is skipped for such devices;
            // the switch below only prints and adds nothing to mapData.
            if (bluetoothClass != null) {
                // 获取设备类型code
                int deviceType = bluetoothClass.getDeviceClass();
                System.out.println("蓝牙设备类型：" + deviceType);
                switch (deviceType) {
                    case BluetoothClass.Device.Major.MISC:
                        System.out.println("麦克风");
                        break;
                    case BluetoothClass.Device.Major.COMPUTER:
                        System.out.println("电脑");
                        break;
                    case BluetoothClass.Device.Major.PHONE:
                        System.out.println("电话");
                        break;
                    case BluetoothClass.Device.Major.NETWORKING:
                        System.out.println("网络");
                        break;
                    case BluetoothClass.Device.Major.AUDIO_VIDEO:
                        System.out.println("音频视频设备，蓝牙耳机音响");
                        break;
                    case BluetoothClass.Device.Major.PERIPHERAL:
                        System.out.println("外部设备，比如蓝牙鼠标键盘，蓝牙遥控器");
                        break;
                    case BluetoothClass.Device.Major.IMAGING:
                        System.out.println("影像设备");
                        break;
                    case BluetoothClass.Device.Major.WEARABLE:
                        System.out.println("穿戴设备");
                        break;
                    case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
                        System.out.println("穿戴设备WEARABLE_WRIST_WATCH");
                        break;
                    case BluetoothClass.Device.WEARABLE_PAGER:
                        System.out.println("穿戴设备WEARABLE_PAGER");
                        break;
                    case BluetoothClass.Device.WEARABLE_JACKET:
                        System.out.println("穿戴设备WEARABLE_JACKET");
                        break;
                    case BluetoothClass.Device.WEARABLE_HELMET:
                        System.out.println("穿戴设备WEARABLE_HELMET");
                        break;
                    case BluetoothClass.Device.WEARABLE_GLASSES:
                        System.out.println("穿戴设备WEARABLE_GLASSES");
                        break;
                    case BluetoothClass.Device.Major.TOY:
                        System.out.println("玩具");
                        break;
                    case BluetoothClass.Device.Major.HEALTH:
                        System.out.println("健康检测设备");
                        break;
                    case BluetoothClass.Device.Major.UNCATEGORIZED:
                        System.out.println("未知的");
                        break;

                }

            }

            // Sent as {name: "onDeviceFounded", data: mapData} through emitEvent, so nothing is
            // sent if no scan callback is stored.
            emitEvent("onDeviceFounded", mapData);
        }

        @Override
        public void onSearchStopped() {
            Log.i(TAG, "onSearchStopped");
            // Stopped means the scan ended on its own; the canceled event below is sent
            // separately, so JS can tell the two apart.
            emitEvent("onSearchStopped", null);
        }

        @Override
        public void onSearchCanceled() {
            Log.i(TAG, "onSearchCanceled");
            emitEvent("onSearchCanceled", null);

        }
    };

    /**
     * 连接蓝牙设备
     * @param deviceId 蓝牙地址
     * @param jsCallback 回调
     * @return true or false
     */
    @JSMethod(uiThread = false)
    public boolean connectDevice(String deviceId,UniJSCallback jsCallback){
        WXLogUtils.w("connectDevice: " + deviceId);
        // Null and empty are checked before matches to avoid a NullPointerException. The pattern
        // needs six colon-separated hex pairs, so "AA:bb:01:23:45:67" passes while "AABB01234567"
        // or "AA-BB-01-23-45-67" return false with no callback.
        if (deviceId == null || deviceId.equals("") || !deviceId.matches("^[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){5}$")) {
            WXLogUtils.e("deviceId is illegal: " + deviceId);
            return false;
        }
        // Both responses share jsCallback and differ by the "type" key; the map key is spelled
        // "isoadModel", and the JS side must read that exact key.
        IConnectResponse connectResponse = new IConnectResponse() {
            @Override
            public void connectState(int code, BleGattProfile profile, boolean isOadModel) {
                // 当前连接的状态 0 代表成功
                WXLogUtils.w("连接状态的回调: " + code + ", "+profile+", "+isOadModel);
                Map map = new HashMap();
                map.put("type","connectResponse");
                // Only code 0 becomes "SUCCESS"; every other code, whatever it means, is reported
                // as "FAILED".
                map.put("state",code == 0 ? "SUCCESS" : "FAILED");
                map.put("isoadModel",isOadModel);
                jsCallback.invokeAndKeepAlive(map);
            }
        };

        // Sent after the connection, once notifications between phone and firmware are set up;
        // again only 0 maps to "SUCCESS".
        INotifyResponse notifyResponse = new INotifyResponse() {
            @Override
            public void notifyState(int state) {
                // 当前手机和固件之间蓝牙通信成功状态的状态 0 代表成功
                WXLogUtils.w("蓝牙通信状态的回调: " + state);
                Map map = new HashMap();
                map.put("type","notifyResponse");
                map.put("state",state == 0 ? "SUCCESS" : "FAILED");
                jsCallback.invokeAndKeepAlive(map);

            }
        };

        vpManager = getVpManager();
        // The status listener is registered before connecting so that transitions during the
        // connect attempt are logged too.
        vpManager.registerConnectStatusListener(deviceId, mBleConnectStatusListener);
        vpManager.connectDevice(deviceId, connectResponse, notifyResponse);
        // True only means the request was issued after validation; the real outcome arrives later
        // as connectResponse and notifyResponse maps.
        return true;
    }

    /**
     * 确认设备密码（设置手环之前，必须先确认设备密码）
     * 默认传输 0000
     * @return true or false
     */
    @JSMethod(uiThread = false)
    public boolean confirmDevicePwd(UniJSCallback jsCallback){
        WXLogUtils.w("confirmDevicePwd: ");
        // The phone's local time is sent with the password so the watch clock is set during the
        // same exchange.
        Calendar calendar = Calendar.getInstance();
        DeviceTimeSetting deviceTimeSetting = new DeviceTimeSetting(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, // 注意，月份从0开始
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND)
        );

        vpManager = getVpManager();

        // Each listener below fires on its own schedule; only the password and function-support
        // results are forwarded to jsCallback, while social-message and custom-setting data are
        // only logged.
        vpManager.confirmDevicePwd(commonBleWriteResponse("confirmDevicePwd"), new IPwdDataListener() {
            @Override
            public void onPwdDataChange(PwdData pwdData) {
                WXLogUtils.w("confirmDevicePwd.onPwdDataChange: " + pwdData);
                Map map = new HashMap();
                map.put("type", "onPwdDataChange");
                map.put("pwdData", pwdData);
                // Stored so later code in this instance can read the device number and firmware
                // versions without another round trip.
                deviceNumber = pwdData.getDeviceNumber();
                deviceVersion = pwdData.getDeviceVersion();
                deviceTestVersion = pwdData.getDeviceTestVersion();
                WXLogUtils.w("设备号：" + deviceNumber
                        + "," +
                        "版本号：" + deviceVersion
                        + ",\n" +
                        "测试版本号：" + deviceTestVersion
                );
                jsCallback.invokeAndKeepAlive(map);

            }
        }, new IDeviceFuctionDataListener() {
            @Override
            public void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData) {
                WXLogUtils.w("confirmDevicePwd.onFunctionSupportDataChange: " + functionDeviceSupportData);

                functionDeviceSupportData.getNewCalcSport();
                // From here on every origin read and readAllHealthData use the device's day count
                // instead of the default 3.
                watchDataDay = functionDeviceSupportData.getWathcDay();
                weatherStyle = functionDeviceSupportData.getWeatherStyle();
                contactMsgLength = functionDeviceSupportData.getContactMsgLength();
                allMsgLenght = functionDeviceSupportData.getAllMsgLength();
                // Compared by enum identity, so only SUPPORT counts as supported.
                isSleepPrecision = functionDeviceSupportData.getPrecisionSleep() == EFunctionStatus.SUPPORT;
                Map map = new HashMap();
                map.put("type", "onFunctionSupportDataChange");
                map.put("data", functionDeviceSupportData);
                WXLogUtils.w("confirmDevicePwd.watchDataDay: " + watchDataDay);
                jsCallback.invokeAndKeepAlive(map);
            }
        }, new ISocialMsgDataListener() {
            @Override
            public void onSocialMsgSupportDataChange(FunctionSocailMsgData socialMsgData) {
                // Social message support data is logged only and never reaches JS.
                WXLogUtils.w("confirmDevicePwd.onSocialMsgSupportDataChange: " + socialMsgData);
            }

            @Override
            public void onSocialMsgSupportDataChange2(FunctionSocailMsgData socialMsgData) {
                WXLogUtils.w("confirmDevicePwd.onSocialMsgSupportDataChange2: " + socialMsgData);
            }
        }, new ICustomSettingDataListener() {
            @Override
            public void OnSettingDataChange(CustomSettingData customSettingData) {
                // Custom setting data is logged only and never reaches JS.
                WXLogUtils.w("confirmDevicePwd.OnSettingDataChange: " + customSettingData);
            }
        }, "0000", true, deviceTimeSetting); // 设备密码

        // Returns before the device answers; the password and function results arrive later on
        // jsCallback.
        return true;
    }
    /**
     * 设置个人信息（性别、身高、体重、年龄、步数目标、睡眠目标）
     * @return 无。
     */
    @JSMethod(uiThread = false)
    public void syncPersonInfo(JSONObject jsonObject,UniJSCallback jsCallback){
        // getIntValue gives 0 for a missing key, so {} becomes a woman with zero height, weight,
        // age and goals; any sex value other than 0, such as 1 or 2, becomes MAN.
        int sex = jsonObject.getIntValue("sex");
        int height = jsonObject.getIntValue("height");
        int weight = jsonObject.getIntValue("weight");
        int age = jsonObject.getIntValue("age");
        int stepAim = jsonObject.getIntValue("stepAim");
        int sleepAim = jsonObject.getIntValue("sleepAim");
         vpManager = getVpManager();
        PersonInfoData personInfoData = new PersonInfoData(
                sex == 0? ESex.WOMEN : ESex.MAN,
                height, // 身高
                weight, // 体重
                age, // 年龄
                stepAim, // 步数目标
                sleepAim // 睡眠目标
        );

        // Forwards only the status in a map with no "type" key, unlike the connect and password
        // responses.
        IPersonInfoDataListener iBc = status -> {
            WXLogUtils.w("syncPersonInfo.OnPersoninfoDataChange: " + status);
            Map map = new HashMap();
            map.put("status", status);
            jsCallback.invokeAndKeepAlive(map);
        };
        // The write response only logs whether the command was sent; JS learns the outcome only
        // from the status in iBc.
        vpManager.syncPersonInfo(commonBleWriteResponse("syncPersonInfo"), iBc , personInfoData);
    }

    /**
     * 读取计步
     * @param callback 回调
     */
    @JSMethod(uiThread = false)
    public void readStep(UniJSCallback callback){
        vpManager = getVpManager();
        // The step data object goes to JS directly with no wrapping map or type key.
        vpManager.readSportStep(commonBleWriteResponse("readSportStep"), (sportData -> {
            Log.i(TAG, "返回计步的数据");
            Log.i(TAG, sportData.toString());
            callback.invokeAndKeepAlive(sportData);
        }));
    }

    /**
     * 读取睡眠及原始数据
     * @param callback 回调
     */
    @JSMethod(uiThread = false)
    public void readAllHealthData(UniJSCallback callback){
        vpManager = getVpManager();
        // These two fixed values go to the SDK unchanged alongside watchDataDay, which is the only
        // argument that varies between calls.
        final int isNewVersion = 2;
        final int selectWatchDataDay = 1;


        vpManager.readAllHealthDataBySettingOrigin(new IAllHealthDataListener() {
            @Override
            public void onProgress(float progress) {
                // Progress runs from 0 to 1 and is logged only, so JS sees no progress during this
                // read.
                Log.i(TAG, "读取的进度回调，progress 进度值，范围[0-1]: " + progress);
            }

            @Override
            public void onSleepDataChange(String sleepData, SleepData iSleepDataListener) {
                Log.i(TAG, "返回睡眠的数据" + sleepData);
                Log.i(TAG, iSleepDataListener.toString());
                // The SleepData object is sent bare, while five-minute data below is wrapped with
                // a "type" key, so JS has to tell the two apart by their shape.
                callback.invokeAndKeepAlive(iSleepDataListener);
            }

            @Override
            public void onReadSleepComplete() {
                //读取睡眠结束的回调
                Log.i(TAG, "读取睡眠结束的回调");
            }

            @Override
            public void onOringinFiveMinuteDataChange(OriginData originData) {
                // 5 分钟原始数据返回
                Log.i(TAG, "睡眠读取5分钟原始数据的回调");
                Log.i(TAG, originData.toString());
                Map map = new HashMap();
                map.put("type", "睡眠5分钟原始数据");
                map.put("data", originData);
                // One callback call per five-minute record, so a multi-day read can call the JS
                // callback many times.
                callback.invokeAndKeepAlive(map);

            }

            @Override
            public void onOringinHalfHourDataChange(OriginHalfHourData originHalfData) {
                // 30 分钟原始数据只打印日志
                Log.i(TAG, "睡眠30分钟原始数据的回调,来自5分钟的原始数据，只是在内部进行了数据处理");
                // Half-hour summaries are derived from the five-minute data and logged only, never
                // sent to JS.
                Log.i(TAG, originHalfData.toString());

            }

            @Override
            public void onReadOriginComplete() {
                // Neither the end of the sleep read nor the end of the raw read is reported to JS.
                Log.i(TAG, "睡眠读取所有数据结束");

            }

        }, isNewVersion, selectWatchDataDay,watchDataDay);
    }

    // 按设备的原始数据协议版本选择监听方式，读取全部日常数据
    @JSMethod(uiThread = false)
    public void readOriginDataMain(String deviceId, UniJSCallback callback){
        // The protocol version is read from the SDK's stored preferences, which the SDK fills
        // during connection, so the branch depends on the last connected device.
        mContext = getContext();
        int protocol = VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion();
        // Versions 3 and 5 deliver lists of records, HRV and blood-oxygen data; any other value,
        // such as 4 or an unset 0, takes the single-record listener in readOriginData.
        if (protocol == 3||protocol == 5) {
            Log.i(TAG, "读取全部日常数据使用IOriginData3Listener做数据监听");
            readOriginData3(deviceId, callback);
        } else {
            Log.i(TAG, "读取全部日常数据使用IOriginDataListener做数据监听");
            readOriginData(deviceId, callback);
        }
    }


    /**
     * Sends typed maps for five-minute lists, half-hour data, HRV and blood-oxygen lists, plus
     * plain progress strings; the deviceId is echoed only in the completion map so JS can match it
     * to a device.
     */
    public  void  readOriginData3 (String deviceId,UniJSCallback callback) {
        vpManager = getVpManager();
        vpManager.readOriginData(
                commonBleWriteResponse("readOriginData"),
                new IOriginData3Listener() {
                    @Override
                    public void onOriginFiveMinuteListDataChange(List<OriginData3> list) {
                        Log.i(TAG, "返回一个5分钟数据的列表，心率值是一个数组");
                        Map map = new HashMap();
                        map.put("type", "日常5分钟全部原始数据");
                        map.put("data", list);
                        callback.invokeAndKeepAlive(map);
                    }

                    @Override
                    public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                        Log.i(TAG, "返回一个30分钟数据的对象");
                        Map map = new HashMap();
                        map.put("type", "日常30分钟全部数据");
                        map.put("data", originHalfHourData);
                        callback.invokeAndKeepAlive(map);
                    }

                    @Override
                    public void onOriginHRVOriginListDataChange(List<HRVOriginData> list) {
                        //hrv原始数据
                        Map map = new HashMap();
                        map.put("type", "日常hrv全部数据");
                        map.put("data", list);
                        callback.invokeAndKeepAlive(map);
                    }
                    @Override
                    public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> list) {
                        //血氧原始数据
                        Map map = new HashMap();
                        map.put("type", "日常血氧全部数据");
                        map.put("data", list);
                        callback.invokeAndKeepAlive(map);
                    }

                    @Override
                    public void onReadOriginProgressDetail(int day,
                                                           String date, int allPackage, int currentPackage) {
                        // 不需要使用到的可以忽略，date 当天数据的日期，allPackage 当天数据的总包数，currentPackage 发送此包的位置

                    }
                    @Override
                    public void onReadOriginProgress(float progress) {
                        // Progress is sent as a plain string, not a map, so JS must handle both
                        // kinds of value on this callback.
                        callback.invokeAndKeepAlive("日常全部返回读取的进度:"+progress);
                    }

                    @Override
                    public void onReadOriginComplete() {
                        // This completion map is the only end signal JS receives on the protocol 3
                        // and 5 path.
                        Map map = new HashMap();
                        map.put("type", "全部读取结束");
                        map.put("deviceId", deviceId);
                        callback.invokeAndKeepAlive(map);
                    }
                },
                watchDataDay
        );
    }

    /**
     * Only the five-minute maps and the bare half-hour objects reach JS; progress and completion
     * are logged only, so on this path JS gets no end-of-read signal.
     */
    public void readOriginData (String deviceId,UniJSCallback callback) {
        vpManager = getVpManager();
        vpManager.readOriginData(
                commonBleWriteResponse("readOriginData"),
                new IOriginDataListener() {
                    @Override
                    public void onReadOriginProgressDetail(int day,
                                                           String date, int allPackage, int currentPackage) {
                        // date 当天数据的日期，allPackage 当天数据的总包数，currentPackage 发送此包的位置
                        Log.i(TAG, "日常全部数据在手表中的标志位:" + day+"数据的日期:"+date+"当天数据的总包数:"+allPackage+"此包的位置:"+currentPackage);
                    }
                    @Override
                    public void onReadOriginProgress(float progress) {
                        Log.i(TAG, "日常全部返回读取的进度:"+progress);
                    }
                    @Override
                    public void onReadOriginComplete() {
                        Log.i(TAG, "全部读取结束");
                    }
                    @Override
                    public void onOringinFiveMinuteDataChange(OriginData iOriginProgress) {
                        Log.i(TAG, "日常返回5分钟原始数据:"+iOriginProgress.toString());
                        Map map = new HashMap();
                        map.put("type", "日常5分钟全部原始数据");
                        map.put("data", iOriginProgress);
                        callback.invokeAndKeepAlive(map);
                    }
                    @Override
                    public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                        Log.i(TAG, "日常返回30分钟的原始数据，数据来自5分钟原始数据，只是在内部进行了处理后返回:" + originHalfHourData);
                        // Sent without a wrapping map, unlike the five-minute records just above.
                        callback.invokeAndKeepAlive(originHalfHourData);
                    }
                },
                watchDataDay
        );
    }

    /**
     * 读取单独一天的日常数据
     * @param callback  回调
     * @param options  {int:day,int:position,String:deviceId}
     */
    @JSMethod(uiThread = false)
    public void readOriginDataSingleDayMain(UniJSCallback callback,JSONObject options ){
        // With no options the read uses day 0 and position 1 and no deviceId; a position of 0,
        // which includes a missing key since getIntValue returns 0, is raised to 1. For example
        // {"day":1} reads day 1 from position 1.
        int day = 0;
        int position = 1;
        String deviceId = null;
        if (options != null) {
            position = options.getIntValue("position");
            day = options.getIntValue("day");
            deviceId = options.getString("deviceId");
            if (position == 0) {
                position = 1;
            }
        }
        mContext = getContext();
        int protocol = VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion();
        Log.i(TAG, "设备协议版本:originProtocolVersion:  " + protocol);

        // Uses the same version split as readOriginDataMain: 3 or 5 gives the list-based reader,
        // any other value the single-record reader.
        if (protocol == 3||protocol == 5) {
            Log.i(TAG, "读取日常数据使用IOriginData3Listener做数据监听"+ day+ "positon:"+ position);
            readOriginDataSingleDay3(day,position,deviceId,callback);
        } else {
            Log.i(TAG, "读取日常数据使用IOriginDataListener做数据监听originProtocolVersion"+ protocol);
            readOriginDataSingleDay(day,position,deviceId,callback);
        }
    }
    /**
     * Same maps as readOriginData3, but the deviceId is added to the five-minute maps as well as
     * the completion map; the half-hour, HRV and blood-oxygen maps still carry no deviceId.
     */
    public  void  readOriginDataSingleDay3 (int day,int position,String deviceId,UniJSCallback callback) {
        vpManager = getVpManager();
        vpManager.readOriginDataSingleDay(
                commonBleWriteResponse("readOriginData"),
                new IOriginData3Listener() {
                    // 不需要使用到的可以忽略，date 当天数据的日期，allPackage 当天数据的总包数，currentPackage 发送此包的位置
                    @Override
                    public void onReadOriginProgressDetail(int day,
                                                           String date, int allPackage, int currentPackage) {}
                    @Override
                    public void onReadOriginProgress(float progress) {
                        // As in the full read, progress reaches JS as a plain string.
                        callback.invokeAndKeepAlive("日常返回读取的进度:"+progress);
                    }
                    @Override
                    public void onReadOriginComplete() {
                        Map map = new HashMap();
                        map.put("type", "全部读取结束");
                        map.put("deviceId", deviceId);
                        callback.invokeAndKeepAlive(map);
                    }
                    @Override
                    public void onOriginFiveMinuteListDataChange(List<OriginData3> list) {
                        Log.i(TAG, "返回一个5分钟数据的列表，心率值是一个数组");
                        Map map = new HashMap();
                        map.put("type", "日常5分钟原始数据");
                        map.put("data", list);
                        map.put("deviceId", deviceId);

                        callback.invokeAndKeepAlive(map);
                    }
                    @Override
                    public void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                        Map map = new HashMap();
                        map.put("type", "日常30分钟数据");
                        map.put("data", originHalfHourData);
                        callback.invokeAndKeepAlive(map);
                    }

                    @Override
                    public void onOriginHRVOriginListDataChange(List<HRVOriginData> list) {
                        //hrv原始数据
                        Map map = new HashMap();
                        map.put("type", "日常hrv数据");
                        map.put("data", list);
                        callback.invokeAndKeepAlive(map);
                    }
                    @Override
                    public void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> list) {
                        Map map = new HashMap();
                        map.put("type", "日常血氧数据");
                        map.put("data", list);
                        callback.invokeAndKeepAlive(map);
                    }
                },
                day,//读取的current day
                position,//读取的 position
                watchDataDay
        );
    }
    /**
     * Like readOriginData but limited to one day from the given position; progress and completion
     * are logged only, and the five-minute maps carry no deviceId.
     */
    public void readOriginDataSingleDay (int day,int position,String deviceId,UniJSCallback callback) {
        vpManager = getVpManager();
        vpManager.readOriginDataSingleDay(
                commonBleWriteResponse("readOriginData"),
                new IOriginDataListener() {
                    // 不需要使用到的可以忽略，date 当天数据的日期，allPackage 当天数据的总包数，currentPackage 发送此包的位置
                    @Override
                    public void onReadOriginProgressDetail(int day,
                                                           String date, int allPackage, int currentPackage) {
                    }
                    @Override
                    public void onReadOriginProgress(float progress) {
                        Log.i(TAG, "日常返回读取的进度:"+progress);
                    }
                    @Override
                    public void onReadOriginComplete() {
                        Log.i(TAG, "全部读取结束");
                    }

                    @Override
                    public void onOringinFiveMinuteDataChange(OriginData iOriginProgress) {
                        Log.i(TAG, "日常返回5分钟原始数据:"+iOriginProgress.toString());
                        Map map = new HashMap();
                        map.put("type", "日常5分钟原始数据");
                        map.put("data", iOriginProgress);
                        callback.invokeAndKeepAlive(map);
                    }

                    @Override
                    public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                        Log.i(TAG, "日常返回30分钟的原始数据，数据来自5分钟原始数据，只是在内部进行了处理后返回:" + originHalfHourData);
                        // The half-hour object is sent bare, matching the behaviour of the
                        // full-read listener.
                        callback.invokeAndKeepAlive(originHalfHourData);
                    }
                },
                day,//读取的current day
                position,//读取的 position
                watchDataDay
        );
    }

    // 通用的写入应答，只打印发送结果
    private IBleWriteResponse commonBleWriteResponse(String type) {
        // A new response is built per command and captures only the label for the log; send
        // failures never reach JS, so callers that pass this get no failure callback.
        return new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // 0 代表发送数据成功，其他代表发送失败
                Log.w(TAG, "[BleWriteResponse]" + type + " - " + (code == 0 ? "发送成功" : "发送失败"));
            }
        };
    }


    private void emitEvent(String name, Map data){
        // Scan events are dropped without an error when no scan has stored a callback.
        if (mCallback == null) {
            return;
        }
        if (name == null || name.equals("")) {
            return;
        }
        // The result is always {name} or {name, data}; for example onDeviceFounded gives {name:
        // "onDeviceFounded", data: {...}}.
        Map map = new HashMap();
        map.put("name", name);
        if (data != null) {
            map.put("data", data);
        }
        mCallback.invokeAndKeepAlive(map);
    }

    //以下是检查和获取权限
    private void checkPermission() {
        Log.i(TAG, "Build.VERSION.SDK_INT =" + Build.VERSION.SDK_INT);
        // Refreshes the context because this can be reached when mContext is null.
        mContext = getContext();
        //判断权限
        int access_fine_location = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only coarse location is tested despite the variable name. checkSelfPermission returns
        // only granted or denied, so exactly one branch runs.
        if (access_fine_location == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "checkPermission,PERMISSION_GRANTED");
            // 获取蓝牙服务
            initBLE();

        } else if (access_fine_location == PackageManager.PERMISSION_DENIED) {
            requestPermission();
            Log.i(TAG, "checkPermission,PERMISSION_DENIED");
        }

    }

    /**
     * 获取权限
     */
    private void requestPermission() {
        // Checks the same permission again, so calling this when it is already granted only logs.
        int access_fine_location = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (access_fine_location != PackageManager.PERMISSION_GRANTED) {
            // 没有权限 申请权限。
            Activity mActivity = ((Activity) mUniSDKInstance.getContext());
            // When Android says a rationale should be shown, which usually follows an earlier
            // refusal, this only logs and shows no prompt, so initBLE is not reached from here.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                Log.i(TAG, "requestPermission,shouldShowRequestPermissionRationale");
            } else {
                Log.i(TAG, "requestPermission,shouldShowRequestPermissionRationale else");
                // All five permissions are asked for at once under request code 85; the answer
                // arrives asynchronously in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(mActivity, permissions, MY_PERMISSIONS_REQUEST_BLUETOOTH);
            }
        }else{
            Log.i(TAG, "requestPermission,shouldShowRequestPermissionRationale hehe");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes fall through without action; the permissions parameter here hides
        // the static field of the same name.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_BLUETOOTH: {
                Log.i(TAG, "onRequestPermissionsResult,MY_PERMISSIONS_REQUEST_BLUETOOTH ");
                // An empty result array, which Android gives when the request is interrupted,
                // skips initBLE because of the length check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initBLE();
                }
                return;
            }
        }
    }


    private void initBLE() {
        // 初始化对象
        Activity mActivity = ((Activity) mUniSDKInstance.getContext());
        // The Activity cast needs the uni-app context to be an Activity, or a ClassCastException
        // is thrown here.
        mBManager = (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBManager != null) {
            mBAdapter = mBManager.getAdapter();
        }
        if (mBAdapter != null) {
            mBScanner = mBAdapter.getBluetoothLeScanner();
        }


        // 校验蓝牙是否开启
        checkBLE();
    }



    // 校验蓝牙是否开启，未开启则请求开启
    private boolean checkBLE() {
        Activity mActivity = ((Activity) mUniSDKInstance.getContext());
        // 判断是否打开蓝牙
        if(!BluetoothUtils.isBluetoothEnabled()){
            // Opens the system dialog asking the user to turn Bluetooth on; the answer comes back
            // under REQUEST_CODE, and this method has already returned false.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            mActivity.startActivityForResult(enableIntent, REQUEST_CODE);
            return false;
        }
        return true;
    }


/**
 * 配对绑定相关配置
 */

    @JSMethod(uiThread = false)
    public void registeBluetoothConnect(String mac ,UniJSCallback callback){
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and this method
        // does not validate the MAC the way connectDevice does.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
        // 获取配对状态
        int bondState = bluetoothDevice.getBondState();
        Log.d("Bluetooth", "Bluetooth is bondState" + bondState);
        boolean connected = getIsConnected(mac);
        Map map = new HashMap();
        map.put("bondState", bondState);
        map.put("deviceId", mac);
        map.put("isConnected", connected);
        map.put("deviceName", bluetoothDevice.getName());
        map.put("type", bluetoothDevice.getType());
        // Reports the raw bond state number and type with no string label, unlike the scan result
        // map.
        callback.invokeAndKeepAlive(map);
    }

    public boolean getIsConnected(String mac){

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Builds a device object from the address, so this works for devices that were not found
        // in the current scan.
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);
        // 判断设备连接状态
        boolean connected = false;
        try {
            // isConnected is looked up by reflection. Any exception, such as the method missing or
            // the call failing, is caught and leaves the result false, so false means disconnected
            // or unknown.
            Method method = BluetoothDevice.class.getMethod("isConnected");
            connected = (boolean) method.invoke(bluetoothDevice);
            if (connected) {
                Log.d("Bluetooth", mac + "设备已连接: " + connected);
            } else {
                Log.d("Bluetooth", mac + "设备已断开连接: " + connected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * Shared by registeCreateBond and registeRemoveBond; the latest caller replaces the earlier
     * one, and broadcastReceiver sends every bond change to whichever is stored.
     */
    UniJSCallback BluetoothBondCallback;
    @JSMethod(uiThread = false)
    public void registeCreateBond(String mac ,UniJSCallback callback) {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);

        // Stored before the receiver is registered, so the first broadcast already has a callback
        // to go to.
        BluetoothBondCallback = callback;
        // 注册广播，监听配对状态变化
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mContext = getContext();
        // The receiver is registered once, so every bond change goes once to the single stored
        // BluetoothBondCallback.
        registerBondReceiver(intentFilter);
        try {
            Boolean returnValue = false;

            // BOND_NONE starts pairing, and the result arrives later through broadcastReceiver.
            // BOND_BONDED answers at once with value 12. BOND_BONDING gets no reply from here,
            // only later broadcasts.
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                //未配对则开始配对，已配对则直接回调
                Log.d("BlueToothTestActivity", "开始配对");
                // createBond returns false if pairing could not be started; that result is only
                // logged and JS gets nothing.
                returnValue = bluetoothDevice.createBond();
                Log.d("BlueToothTestActivity", "执行配对：" + bluetoothDevice.getBondState() + "--" + returnValue);
            } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                Log.d("BlueToothTestActivity", "已配对");
                Map map = new HashMap();
                map.put("value", bluetoothDevice.getBondState());
                map.put("type", "已配对");
                // 设备已配对回调
                callback.invokeAndKeepAlive(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JSMethod(uiThread = false)
    public void registeRemoveBond(String mac ,UniJSCallback callback) {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(mac);

        // Sharing the same field as registeCreateBond means a pending pair request's updates now
        // go to this callback.
        BluetoothBondCallback = callback;
        // 注册广播，监听配对状态变化
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mContext = getContext();
        registerBondReceiver(intentFilter);
        try {
            Boolean returnValue = false;
            // Only a bonded device is unpaired; for any other state nothing is sent to JS, not
            // even a reply.
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                //已配对则取消配对
                // 反射调用removeBond方法，方法参数无
                Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
                // removeBond is called by reflection with no arguments; its boolean result and any
                // exception are only logged, and JS learns the outcome only from the broadcast.
                returnValue = (Boolean) removeBondMethod.invoke(bluetoothDevice, null);
                // 取消配对
                Log.d("BlueToothTestActivity", "执行取消配对：" + bluetoothDevice.getBondState() + "--" + returnValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guards against registering broadcastReceiver twice; destroy unregisters it and resets this
     * flag.
     */
    private boolean bondReceiverRegistered;

    private void registerBondReceiver(IntentFilter intentFilter) {
        if (!bondReceiverRegistered) {
            // Uses mContext, which each caller refreshes just before this call; the filter from
            // the first registration is the one that stays in effect.
            mContext.registerReceiver(broadcastReceiver, intentFilter);
            bondReceiverRegistered = true;
        }
    }

    /**
     * 监听蓝牙配对绑定状态
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored, although the filter only lets bond-state changes through.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // A missing extra gives BluetoothDevice.ERROR instead of a bond value, and that
                // value is still forwarded below.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE:
                        System.out.println("未配对或取消配对");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        System.out.println("配对成功");
                        break;
                }
                // 参数的解释
                //BluetoothDevice.BOND_NONE 取消配对
                //BluetoothDevice.BOND_BONDING 配对中
                //BluetoothDevice.BOND_BONDED 配对成功
                // 值12 代表配对成功

                BluetoothBondCallback.invokeAndKeepAlive(bondState);
            }
        }
    };

    //监听蓝牙开关消息

    private void registerBluetoothStateListener() {
        // Goes straight to the singleton rather than getVpManager, which works because init has
        // already called vpManager.init.
        VPOperateManager.getInstance().registerBluetoothStateListener(mBluetoothStateListener);
    }

    //蓝牙状态监听

    private final IABluetoothStateListener mBluetoothStateListener = open -> {
        //用户可以在这一步，提示客户打开蓝牙，UI处理开启提醒
        Log.i(TAG, "open=" + open);
    };

    /**
     * 断开手表连接
     */
    @JSMethod(uiThread = false)
    public void disconnectWatch() {
        // Can be called without an open connection; the write response only logs whether the
        // command was sent.
        WXLogUtils.w("disconnectWatch");
        vpManager = getVpManager();
        // The command's result only reaches the log through commonBleWriteResponse and is not
        // reported to JS.
        vpManager.disconnectWatch(commonBleWriteResponse("disconnectWatch"));
    }

    /**
     * 销毁
     */
    public void destroy() {
        WXLogUtils.w("destroy");
        // Disconnects first, while vpManager and the context are still set, because the fields are
        // cleared only after this.
        disconnectWatch();
        if (bondReceiverRegistered) {
            // getContext re-fetches the context if it was cleared, so the unregister uses the
            // current context.
            getContext().unregisterReceiver(broadcastReceiver);
            bondReceiverRegistered = false;
        }
        // Stops any further scan events. A later JS call repopulates vpManager and mContext
        // through the getters, though vpManager.init only runs again if init is called.
        mCallback = null;
        vpManager = null;
        mContext = null;
    }

}
