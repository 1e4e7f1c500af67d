/*
 * Gives every watch command handler a common base. send writes a frame to the fixed write
 * characteristic through the BluetoothClient. The reply entries and request hooks are empty
 * defaults, so a subclass overrides only the ones its command uses. A hook that a handler does not
 * override writes nothing and raises no error, and a reply passed to an entry it does not override
 * is dropped.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBodyComponentDetectListener;
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener;
import com.evmero.protocol.listener.data.ITcmDiagnosisDetectListener;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.WorldClock;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.datas.MagneticTherapy;
import com.evmero.protocol.model.datas.MusicData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.HealthRemindType;
import com.evmero.protocol.model.enums.ESportType;
import com.evmero.protocol.model.enums.MagneticTherapyType;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.LowPowerSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;
import com.evmero.protocol.multi_lead.listener.IECGMultiLeadDetectListener;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Base of the watch's command handlers (app.device): a request hook writes its frame with send(),
 * and a reply frame goes to the handler's reply entry (handleData, handleResult, onNotify,
 * parseResponse, or handler itself); VPOperateManager routes the replies of the module's jobs, the
 * other handlers' replies reach their entries where their caller routes them. Hooks and entries do
 * nothing unless a handler overrides them.
 */
public class BaseContactCommand {
    /** The watch's command service, its write characteristic and its notify characteristic. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fe00-0000-1000-8000-00805f9b34fb");
    /**
     * Every send writes to this characteristic.
     */
    public static final UUID WRITE_UUID = UUID.fromString("0000fe01-0000-1000-8000-00805f9b34fb");
    /**
     * Nothing in this class subscribes to the notify characteristic, so any reply handling depends
     * on the caller feeding frames into an entry.
     */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fe02-0000-1000-8000-00805f9b34fb");

    protected Context context;
    /**
     * Holds the same value as context, so subclasses can use either name. Both fields are set only
     * by setContext and stay null until it runs.
     */
    protected Context mContext;

    public void setContext(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public void send(byte[] data, BluetoothClient client, String mac, BleWriteResponse response) {
        // The response receives the result of the write itself, not the watch's reply, which
        // arrives later through a reply entry.
        client.write(mac, SERVICE_UUID, WRITE_UUID, data, response);
    }

    /**
     * Takes only the frame, with no listener. OriginDataReader routes handleData here and uses the
     * listener it stored in startRead.
     */
    public void handler(byte[] data) {
    }

    /**
     * Each handler casts this listener to its own listener type, so the caller must pass the
     * matching one or get ClassCastException.
     */
    public void handleData(byte[] data, IListener listener) {
    }

    /**
     * handleResult, onNotify and parseResponse share this signature, and which one a handler
     * overrides decides where its caller must route the frame.
     */
    public void handleResult(byte[] data, IListener listener) {
    }

    public void onNotify(byte[] data, IListener listener) {
    }

    public void parseResponse(byte[] data, IListener listener) {
    }

    /**
     * The request hooks from here on take the client, mac and response that send needs, and the
     * base ignores all of them.
     */
    public void startTemperatureDetect(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void stopTemperatureDetect(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * The enable flag matters only to an override, and the base drops it.
     */
    public void setBpFunction(BluetoothClient client, String mac, BleWriteResponse response, boolean enable) {
    }

    public void readBpFunction(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * A ready 20-byte frame for this read is BtCommandCodes.READ_SPORT_DATA_COMMAND.
     */
    public void readSportData(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * renameDevice and renameDeviceV2 are separate hooks, so overriding one does not cover the
     * other.
     */
    public void renameDevice(String name, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void renameDeviceV2(String name, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * The matching fixed frame is BtCommandCodes.READ_DRINK_DATA.
     */
    public void readDrinkData(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * The status value is passed to an override unchanged.
     */
    public void startFind(BluetoothClient client, String mac, BleWriteResponse response, int status) {
    }

    public void stopFind(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void stopDetect(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * BtCommandCodes holds the open, close and read frames for this setting, with operation 1 to
     * open and 0 to close.
     */
    public void switchNightTurnWrist(BluetoothClient client, String mac, BleWriteResponse response, boolean open) {
    }

    public void readNightTurnWrist(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void setMusicVolume(BluetoothClient client, String mac, BleWriteResponse response, int volume) {
    }

    /**
     * sendBtSwitch, sendBtSettings and sendQueryBtInfo cover the 0xBD Bluetooth command, and
     * BT_QUERY is its fixed read frame.
     */
    public void sendBtSwitch(boolean autoConnect, boolean audioOpen, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void sendBtSettings(boolean autoConnect, boolean btOpen, boolean audioOpen, boolean clearPairInfo,
                               BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void sendQueryBtInfo(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void stopTcmDiagnosisDetect(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * This hook and the detection hooks after it take their listener with the request, so an
     * override gets it at start, before any reply.
     */
    public void startTcmDiagnosisDetect(BluetoothClient client, String mac, BleWriteResponse response, int detectType,
                                        ITcmDiagnosisDetectListener listener) {
    }

    public void startReading(BluetoothClient client, String mac, BleWriteResponse response, IBodyComponentReadDataListener listener) {
    }

    public void requestIds(BluetoothClient client, String mac, BleWriteResponse response, IBodyComponentReadIdListener listener) {
    }

    /**
     * The ids list is passed as given, so an empty list reaches an override unchanged.
     */
    public void readData(BluetoothClient client, String mac, BleWriteResponse response, ArrayList<Integer> ids,
                         IBodyComponentReadDataListener listener) {
    }

    public void startDetect(BluetoothClient client, String mac, BleWriteResponse response, IBodyComponentDetectListener listener) {
    }

    /**
     * Single and list forms of each contact edit are separate hooks, and overriding one leaves the
     * other empty.
     */
    public void addContact(Contact contact, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void addContacts(List<Contact> contacts, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void deleteContact(Contact contact, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void deleteContacts(List<Contact> contacts, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void moveContact(Contact from, Contact to, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void setContactSos(boolean set, Contact contact, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * World-clock edits mirror the contact hooks, with a single form and a list form each.
     */
    public void addWorldClock(WorldClock clock, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void addWorldClocks(List<WorldClock> clocks, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void deleteWorldClock(WorldClock clock, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void deleteWorldClocks(List<WorldClock> clocks, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void moveWorldClock(WorldClock from, WorldClock to, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * The crc is passed to an override unchanged.
     */
    public void readContacts(int crc, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void readSosCallTimes(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void setSosCallTimes(int times, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void readWorldClocks(int crc, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * Moves by index positions rather than by Contact or WorldClock objects.
     */
    public void moveByIndex(int from, int to, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * needAdc and supportDisease are only flags that an override reads.
     */
    public void startEcgDetect(BluetoothClient client, String mac, BleWriteResponse response, boolean needAdc,
                               boolean supportDisease, IECGMultiLeadDetectListener listener) {
    }

    public void stopEcgDetect(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * The low-power setting object is passed to an override as given.
     */
    public void settingLowPower(BluetoothClient client, String mac, BleWriteResponse response, LowPowerSetting setting) {
    }

    /**
     * Opening takes a duration and the full MagneticTherapy, while closing takes only its type,
     * and both take the listener.
     */
    public void openMagneticTherapy(BluetoothClient client, String mac, BleWriteResponse response, MagneticTherapy therapy,
                                    int duration, IMagneticTherapyListener listener) {
    }

    public void closeMagneticTherapy(BluetoothClient client, String mac, BleWriteResponse response, MagneticTherapyType type,
                                     IMagneticTherapyListener listener) {
    }

    /**
     * An AllSetSetting change goes through this single hook.
     */
    public void sendAllSetSetting(BluetoothClient client, String mac, BleWriteResponse response, AllSetSetting setting) {
    }

    public void setNightTurnWrist(BluetoothClient client, String mac, BleWriteResponse response, NightTurnWristSetting setting) {
    }

    /**
     * Unlike setNightTurnWrist, this hook takes the switch and the start and end times as separate
     * arguments.
     */
    public void setNightTurnWristTime(BluetoothClient client, String mac, BleWriteResponse response, boolean open,
                                      TimeData start, TimeData end) {
    }

    /**
     * Setting and reading a health reminder are keyed differently: the set takes the whole
     * HealthRemind, the read only its HealthRemindType.
     */
    public void setHealthRemind(HealthRemind remind, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void readHealthRemind(HealthRemindType type, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * The music data is passed to an override as given, and the base sends nothing.
     */
    public void sendMusicData(BluetoothClient client, String mac, BleWriteResponse response, MusicData data) {
    }

    /** Opens the camera. */
    public void openCamera(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Closes the camera. */
    public void closeCamera(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Sets the screen-light time. */
    public void setScreenLightTime(BluetoothClient client, String mac, BleWriteResponse response, int seconds) {
    }

    /** Reads the screen-light time. */
    public void readScreenLightTime(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Reads the long-seat reminder. */
    public void readLongSeat(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Starts sport mode. */
    public void startSportMode(BluetoothClient client, String mac, BleWriteResponse response, ESportType sportType) {
    }

    /** Stops sport mode. */
    public void stopSportMode(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Reads the sport CRC. */
    public void readSportCrc(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Queries sport mode. */
    public void querySportMode(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Stops blood-component detection. */
    public void stopBloodComponentDetect(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Reads the blood-component settings. */
    public void readBloodComponentSettings(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Starts blood-component detection, with or without calibration. */
    public void startBloodComponentDetect(BluetoothClient client, String mac, BleWriteResponse response, boolean calibration) {
    }

    /** Sets the blood-component calibration values. */
    public void setBloodComponentCalibration(BluetoothClient client, String mac, BleWriteResponse response, boolean open, BloodComponent component) {
    }

    /** Reads the social-message switches. */
    public void readSocialMsg(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /** Sets the social-message switches. */
    public void setSocialMsg(BluetoothClient client, String mac, BleWriteResponse response, FunctionSocailMsgData data) {
    }

    /** Switches wear detection. */
    public void setCheckWear(BluetoothClient client, String mac, BleWriteResponse response, CheckWearSetting setting) {
    }

    /** Sets the long-seat reminder. */
    public void setLongSeat(BluetoothClient client, String mac, BleWriteResponse response, LongSeatSetting setting) {
    }

    /** Pushes a message's content. */
    public void sendContent(BluetoothClient client, String mac, BleWriteResponse response, ContentSetting setting) {
    }

    /** Pushes a soldier message. */
    public void sendSoldierContent(BluetoothClient client, String mac, BleWriteResponse response, SoldierContentSetting setting) {
    }
}
