/*
 * Drives the watch over BLE: init creates the client, connectDevice records the MAC and subscribes
 * to the notify characteristic, and onWatchFrame dispatches every notified frame through the
 * routes map by its first byte. Each public request builds fresh app.device handlers and registers
 * their reply entries with route before writing its command, so even an immediate reply finds its
 * handler. The routes map, the MAC and the static password flag are shared by all requests, and a
 * later request for the same header replaces the earlier entry. Multi-stage reads chain their
 * stages in callbacks: an accepted password triggers the social and setting reads and the
 * device-info sync, sleep completion starts the origin read, and each origin day's end starts that
 * day's HRV read.
 */
package com.evmero.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.codec.DeviceInfoSyncer;
import app.command.BtCommandCodes;
import app.device.CustomSettingHandler;
import app.device.FunctionSupportParser;
import app.device.HrvOriginHandler;
import app.device.OriginDataReader;
import app.device.PasswordHandler;
import app.device.PersonInfoHandler;
import app.device.SleepDataHandler;
import app.device.SocialMsgHandler;
import app.device.SportDataParser;

import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.IOriginData3Listener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IOriginProgressListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * The watch SDK's facade: owns the BLE client, keeps the connected watch's MAC, opens its notify
 * channel on connect and hands each frame the watch notifies to the command handler whose reply it
 * is, chosen by the frame's header byte (byte 0).
 */
public class VPOperateManager {
    private static final String TAG = "VPOperateManager";
    /**
     * Scan length in milliseconds given to searchBluetoothLeDevice, so one startScanDevice call
     * searches for 10 seconds.
     */
    private static final int SCAN_MS = 10000;
    /** Header byte of the pages of the watch's function table. */
    private static final int FUNCTION_SUPPORT_HEADER = 0xA7;
    /** Header bytes of the sleep packets, the social-message switches and the HRV origin packets. */
    private static final int SLEEP_HEADER = 0xE0;
    private static final int SOCIAL_MSG_HEADER = 0xAD;
    private static final int HRV_ORIGIN_HEADER = 0xD9;

    /**
     * Application context set by init and handed to every handler through command; being static,
     * it is shared by all users of the single instance.
     */
    public static Context mContext;
    /** Set when the watch has answered the password, cleared on disconnect. */
    public static boolean isPasswordConfirmBack;

    /**
     * Created lazily by getInstance, so routes, mac and the other instance state exist only once.
     */
    private static VPOperateManager instance;

    /**
     * Null until init runs, so init must come before scanning, connecting or sending any command.
     */
    BluetoothClient client;
    /**
     * Set only after a successful connect and cleared by disconnectWatch; every command is written
     * to this address, so commands sent before connecting pass null.
     */
    private String mac;
    /**
     * Bound to the main looper; it delivers function-status changes, the disconnect after a
     * refused grant and the step to the next origin day.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Reply entry per header byte; each job's request puts in the route of its reply. */
    private final Map<Integer, Consumer<byte[]>> routes = new HashMap<>();
    private FunctionSocailMsgData functionSocailMsgData;
    private IDeviceFunctionStatusChangeListener functionStatusListener;

    public static synchronized VPOperateManager getInstance() {
        if (instance == null) {
            instance = new VPOperateManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held by the static field.
        mContext = context.getApplicationContext();
        client = new BluetoothClient(mContext);
    }

    public Handler getUIHandler() {
        return uiHandler;
    }

    /** Whether the SDK itself keeps the watch's classic Bluetooth (audio) connected. */
    public boolean isAutoConnectBTBySdk() {
        // Always true; nothing in this class changes it.
        return true;
    }

    public void registerBluetoothStateListener(IABluetoothStateListener listener) {
        // Each call registers one more wrapper, which forwards every on/off change to the listener
        // given.
        client.registerBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                listener.onBluetoothStateChanged(openOrClosed);
            }
        });
    }

    public void startScanDevice(SearchResponse response) {
        client.search(new SearchRequest.Builder().searchBluetoothLeDevice(SCAN_MS).build(), response);
    }

    public void registerConnectStatusListener(String mac, IABleConnectStatusListener listener) {
        client.registerConnectStatusListener(mac, listener);
    }

    public void connectDevice(String mac, IConnectResponse connectResponse, INotifyResponse notifyResponse) {
        // connectResponse hears every outcome, failures included, always with isOadModel false;
        // only REQUEST_SUCCESS goes on to record the MAC and open notifications.
        client.connect(mac, (code, profile) -> {
            connectResponse.connectState(code, profile, false);
            if (code != Constants.REQUEST_SUCCESS) {
                return;
            }
            // Recorded before the notify subscription, so commands issued from notifyState already
            // target this watch.
            this.mac = mac;
            client.notify(mac, BaseContactCommand.SERVICE_UUID, BaseContactCommand.NOTIFY_UUID, new BleNotifyResponse() {
                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    // Every notified frame goes to onWatchFrame; the service and characteristic
                    // UUIDs are not checked.
                    onWatchFrame(value);
                }

                @Override
                public void onResponse(int code) {
                    notifyResponse.notifyState(code);
                }
            });
        });
    }

    public void disconnectWatch(IBleWriteResponse response) {
        // The MAC and password flag are cleared before the null check, so the state is reset even
        // when nothing was connected; with no connection the response gets REQUEST_FAILED and the
        // client is not called.
        String connected = mac;
        mac = null;
        isPasswordConfirmBack = false;
        if (connected == null) {
            response.onResponse(Constants.REQUEST_FAILED);
            return;
        }
        client.disconnect(connected);
        // Success is reported right after the disconnect is requested, not when the link has
        // actually dropped.
        response.onResponse(Constants.REQUEST_SUCCESS);
    }

    /** Hands the watch's frames that start with this header byte to a handler's reply entry. */
    void route(int header, Consumer<byte[]> entry) {
        // The mask turns a header given as a signed byte and the same header given as an int into
        // one key: (byte) 0xA7 is -89, which masks to 167 = 0xA7. put replaces any earlier entry,
        // so the latest request for a header receives all of its frames.
        routes.put(header & 0xFF, entry);
    }

    private void onWatchFrame(byte[] frame) {
        // An empty frame has no header and is logged like an unrouted one; otherwise byte 0 is
        // masked as in route, so 0xE0 (-32 as a byte) finds the entry stored under 224.
        Consumer<byte[]> entry = frame.length == 0 ? null : routes.get(frame[0] & 0xFF);
        if (entry == null) {
            Log.w(TAG, "no handler for the watch's frame " + (frame.length == 0 ? "(empty)" : Integer.toHexString(frame[0] & 0xFF)));
            return;
        }
        // The entry runs synchronously inside onNotify.
        entry.accept(frame);
    }

    public void setFunctionSocailMsgData(FunctionSocailMsgData data) {
        functionSocailMsgData = data;
    }

    public void setDeviceFunctionStatusChangeListener(IDeviceFunctionStatusChangeListener listener) {
        functionStatusListener = listener;
    }

    public void postFunctionStatusChanged(IDeviceFunctionStatusChangeListener.DeviceFunction function, EFunctionStatus status) {
        // The listener is read once into a local, so the posted task calls the one set at posting
        // time; with none set, the change is dropped.
        IDeviceFunctionStatusChangeListener listener = functionStatusListener;
        if (listener != null) {
            uiHandler.post(() -> listener.onFunctionStatusChanged(function, status));
        }
    }

    /** A handler of app.device with the SDK's context. */
    private <T extends BaseContactCommand> T command(T handler) {
        // Every handler needs the context before use, so all handlers here are built through this
        // method.
        handler.setContext(mContext);
        return handler;
    }

    private static BleWriteResponse write(IBleWriteResponse response) {
        // Adapts the SDK's write callback to the client's type; the result code passes through
        // unchanged.
        return response::onResponse;
    }

    /**
     * Sends the password with the phone's time. The watch answers it, then sends the pages of its
     * function table; once the password is accepted the social-message switches and the custom
     * switch settings are read too, and the device-info sync (the licence check) starts.
     */
    public void confirmDevicePwd(IBleWriteResponse response, IPwdDataListener pwdListener, IDeviceFuctionDataListener functionListener,
                                 ISocialMsgDataListener socialListener, ICustomSettingDataListener settingListener,
                                 String pwd, boolean is24h, DeviceTimeSetting time) {
        // Fresh handlers are made on each call and captured by the entries below, so a second call
        // replaces all four routes with new handlers.
        PasswordHandler password = command(new PasswordHandler());
        FunctionSupportParser functions = command(new FunctionSupportParser());
        CustomSettingHandler settings = command(new CustomSettingHandler());
        SocialMsgHandler social = command(new SocialMsgHandler());
        // All routes are registered before the password is written, so the first reply cannot
        // arrive unrouted.
        route(PasswordHandler.HEADER, frame -> {
            password.handleData(frame, (IPwdDataListener) pwdData -> {
                pwdListener.onPwdDataChange(pwdData);
                // The flag is checked after handleData has run, so it reflects this reply; only an
                // accepted password starts the device-info sync.
                if (isPasswordConfirmBack) {
                    syncDeviceInfo(pwdData);
                }
            });
            // Both reads follow each password-header frame handled while the flag is set, and
            // their write results go to the same response as the password write.
            if (isPasswordConfirmBack) {
                social.readSocialMsg(client, mac, write(response));
                settings.readCustomSetting(client, mac, write(response));
            }
        });
        route(FUNCTION_SUPPORT_HEADER, frame -> functions.handleData(frame, functionListener));
        route(SOCIAL_MSG_HEADER, frame -> social.handleData(frame, socialListener));
        route(CustomSettingHandler.HEADER, frame -> settings.handleData(frame, settingListener));
        password.confirmPwd(client, mac, write(response), pwd, is24h, time);
    }

    /**
     * Uploads the watch's details with the grant cached for its device number; the server's grant is
     * cached under that number and a refusal drops the watch.
     */
    private void syncDeviceInfo(PwdData pwdData) {
        // The device number as text is the cache key, and savedInfo is whatever saveServerDay last
        // stored for this watch.
        String deviceNumber = String.valueOf(pwdData.getDeviceNumber());
        String savedInfo = VpSpGetUtil.getVpSpVariInstance(mContext).getUpdateInfo(deviceNumber);
        new DeviceInfoSyncer(pwdData, mac, new HashMap<>(), savedInfo, new ICallBack() {
            @Override
            public void saveAllInfo(String info) {
                VpSpSaveUtil.getVpSpVariInstance(mContext).saveAllInfo(info);
            }

            @Override
            public void saveServerDay(String serverInfo) {
                // Stored under the same key read above, so the next sync for this watch starts
                // from this grant.
                VpSpSaveUtil.getVpSpVariInstance(mContext).saveUpdateInfo(deviceNumber, serverInfo);
            }

            @Override
            public void disConnect() {
                // Posted to the main thread, and the write result of this disconnect is discarded.
                uiHandler.post(() -> disconnectWatch(code -> {
                }));
            }
        }).syncUserInfo();
    }

    public void syncPersonInfo(IBleWriteResponse response, IPersonInfoDataListener listener, PersonInfoData personInfo) {
        PersonInfoHandler handler = command(new PersonInfoHandler());
        route(PersonInfoHandler.HEADER, frame -> handler.handleData(frame, listener));
        handler.syncPersonInfo(client, mac, write(response), personInfo);
    }

    public void readSportStep(IBleWriteResponse response, ISportDataListener listener) {
        SportDataParser parser = command(new SportDataParser());
        // The reply is routed under the first byte of the read command, which this code treats as
        // the reply's header as well.
        route(BtCommandCodes.READ_SPORT_DATA_COMMAND[0], frame -> parser.handleData(frame, listener));
        parser.readSportData(client, mac, write(response));
    }

    /**
     * Reads sleep for the watch's days (in the precise or the old format, as the stored function
     * table says), then the 5-minute origin data from the given packet position: each half of the
     * read is half of the progress.
     */
    public void readAllHealthDataBySettingOrigin(IAllHealthDataListener listener, int isNewVersion, int selectWatchDataDay, int watchDataDay) {
        // Writes for the combined read are not reported; the listener sees only data, progress and
        // completion.
        BleWriteResponse ignored = code -> {
        };
        IOriginDataListener originListener = new IOriginDataListener() {
            @Override
            public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
            }

            @Override
            public void onReadOriginProgress(float progress) {
                // Origin progress fills the upper half: 0 maps to 0.5, 0.4 to 0.7 and 1 to 1.
                listener.onProgress(0.5f + progress / 2);
            }

            @Override
            public void onReadOriginComplete() {
                listener.onReadOriginComplete();
            }

            @Override
            public void onOringinFiveMinuteDataChange(OriginData originData) {
                listener.onOringinFiveMinuteDataChange(originData);
            }

            @Override
            public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                listener.onOringinHalfHourDataChange(originHalfHourData);
            }
        };
        SleepDataHandler sleep = command(new SleepDataHandler());
        // A non-zero stored sleep tag selects the precise format, and 0 keeps the old one.
        sleep.setUseNewFormat(VpSpGetUtil.getVpSpVariInstance(mContext).getSleepTag() != 0);
        ISleepDataListener sleepListener = new ISleepDataListener() {
            @Override
            public void onSleepDataChange(String day, SleepData sleepData) {
                listener.onSleepDataChange(day, sleepData);
            }

            @Override
            public void onSleepProgress(float progress) {
                // Sleep progress fills the lower half, with 1 mapping to 0.5, so the bar runs on
                // into origin progress.
                listener.onProgress(progress / 2);
            }

            @Override
            public void onSleepProgressDetail(String day, int packetNumber) {
            }

            @Override
            public void onReadSleepComplete() {
                listener.onReadSleepComplete();
                // The origin read starts only once sleep is complete, with selectWatchDataDay as
                // the packet position and the single-day flag off.
                readOrigin(ignored, originListener, new ReadOriginSetting(0, selectWatchDataDay, false, watchDataDay));
            }
        };
        route(SLEEP_HEADER, frame -> sleep.handleData(frame, sleepListener));
        sleep.startRead(client, mac, ignored, new ReadSleepSetting(0, false, watchDataDay));
    }

    public void readOriginData(IBleWriteResponse response, IOriginProgressListener listener, int watchDataDay) {
        // This is the same setting as the single-day read except for day 0, position 1 and a false
        // flag, so no single day is selected.
        readOrigin(write(response), listener, new ReadOriginSetting(0, 1, false, watchDataDay));
    }

    public void readOriginDataSingleDay(IBleWriteResponse response, IOriginProgressListener listener, int day, int position, int watchDataDay) {
        readOrigin(write(response), listener, new ReadOriginSetting(day, position, true, watchDataDay));
    }

    /**
     * The 5-minute origin data; for the protocol 3 listener each day is followed by that day's HRV
     * origin data (HrvOriginHandler), reported as one list.
     */
    private void readOrigin(BleWriteResponse response, IOriginProgressListener listener, ReadOriginSetting setting) {
        OriginDataReader reader = command(new OriginDataReader());
        // Only the protocol 3 listener gets the per-day HRV step; other listeners read origin data
        // alone.
        if (listener instanceof IOriginData3Listener) {
            HrvOriginHandler hrv = command(new HrvOriginHandler());
            List<HRVOriginData> hrvList = new ArrayList<>();
            // A one-slot array, so the anonymous listener can reach the continuation that
            // setDayEnd fills in later; it always holds the latest day's continuation.
            Runnable[] next = new Runnable[1];
            IHRVOriginDataListener hrvListener = new IHRVOriginDataListener() {
                @Override
                public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
                }

                @Override
                public void onReadOriginProgress(float progress) {
                }

                @Override
                public void onHRVOriginListener(HRVOriginData hrvOriginData) {
                    hrvList.add(hrvOriginData);
                }

                @Override
                public void onDayHrvScore(int day, String date, int hrvScore) {
                }

                @Override
                public void onReadOriginComplete() {
                    // A copy is handed over and the list cleared, so each report holds only that
                    // day's HRV packets; a day with none reports nothing.
                    if (!hrvList.isEmpty()) {
                        ((IOriginData3Listener) listener).onOriginHRVOriginListDataChange(new ArrayList<>(hrvList));
                        hrvList.clear();
                    }
                    // Resumes the origin read by running, on the main thread, the continuation
                    // that setDayEnd stored, whether or not any HRV data came.
                    uiHandler.post(next[0]);
                }
            };
            // One HRV route per origin read, reused for every day.
            route(HRV_ORIGIN_HEADER, frame -> hrv.handleData(frame, hrvListener));
            // At each day's end the reader passes the day and what to run next; that day's HRV
            // read then starts from packet 1 with the single-day flag on and the same watch-day
            // count.
            reader.setDayEnd((day, then) -> {
                next[0] = then;
                hrv.startRead(client, mac, response, new ReadOriginSetting(day, 1, true, setting.getWatchday()));
            });
        }
        // Registered before startRead, as in every request here.
        route(OriginDataReader.HEADER, frame -> reader.handleData(frame, listener));
        reader.startRead(client, mac, response, setting, listener);
    }
}
