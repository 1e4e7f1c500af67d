/*
 * Holds one alarm as a mutable bean with a no-argument constructor and a getter and setter for
 * each field, so every field starts as null, 0 or false until it is set. Nothing is checked or
 * derived: hour, minute, id and the repeat and date strings are kept exactly as given.
 */
package com.evmero.protocol.model.settings;

/**
 * One of a device's several alarms: which device (Bluetooth address), its id there, the time,
 * the repeat days, the scene, the single date of a non-repeating alarm and whether it is on.
 * MAFlag is "address-alarmId".
 */
public class Alarm2Setting {
    private String bluetoothAddress;
    /**
     * No setter builds this key from bluetoothAddress and alarmId, so whoever changes either must
     * rewrite it too; address X with alarm id 3 gives X-3.
     */
    private String MAFlag;
    private int alarmId;
    private int alarmHour;
    private int alarmMinute;
    private String repeatStatus;
    private int scene;
    private String unRepeatDate;
    /**
     * Because the boolean field is named isOpen, its accessors are isOpen and setOpen.
     */
    private boolean isOpen;

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getMAFlag() {
        return MAFlag;
    }

    public void setMAFlag(String MAFlag) {
        this.MAFlag = MAFlag;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public void setAlarmHour(int alarmHour) {
        this.alarmHour = alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public void setAlarmMinute(int alarmMinute) {
        this.alarmMinute = alarmMinute;
    }

    public String getRepeatStatus() {
        return repeatStatus;
    }

    public void setRepeatStatus(String repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getUnRepeatDate() {
        return unRepeatDate;
    }

    public void setUnRepeatDate(String unRepeatDate) {
        this.unRepeatDate = unRepeatDate;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
