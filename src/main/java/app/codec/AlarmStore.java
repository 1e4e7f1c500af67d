/*
 * Keeps alarm settings for several Bluetooth devices as one JSON array string under the key
 * "multialarm", read and written through SpUtil with the stored application context. Each public
 * call reads the whole string, reworks it with one of the private JSON helpers and saves the
 * result back, so no parsed copy is held between calls. Entries are told apart by "MAFlag", built
 * as address plus "-" plus alarm id. getInstance must have run with a Context before any other
 * call, since every read and write uses appContext.
 */
package app.codec;

import android.content.Context;
import android.text.TextUtils;

import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.shareprence.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmStore {

    private static volatile AlarmStore instance;
    private static Context appContext;

    /**
     * Double-checked locking. Only the call that creates the instance stores its application
     * context, and later calls ignore their context argument.
     */
    public static AlarmStore getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmStore.class) {
                if (instance == null) {
                    instance = new AlarmStore();
                    appContext = context.getApplicationContext();
                }
            }
        }
        return instance;
    }

    /**
     * Reads back the nine keys that alarmToJson writes. getString, getInt and getBoolean throw
     * JSONException on a missing key, which fails the whole parseAlarms call instead of skipping
     * that one entry.
     */
    private Alarm2Setting parseAlarm(JSONObject jsonObject) throws JSONException {
        Alarm2Setting alarm2Setting = new Alarm2Setting();
        alarm2Setting.setBluetoothAddress(jsonObject.getString("BluetoothAddress"));
        alarm2Setting.setMAFlag(jsonObject.getString("MAFlag"));
        alarm2Setting.setAlarmId(jsonObject.getInt("alarmId"));
        alarm2Setting.setAlarmHour(jsonObject.getInt("alarmHour"));
        alarm2Setting.setAlarmMinute(jsonObject.getInt("alarmMinute"));
        alarm2Setting.setRepeatStatus(jsonObject.getString("repeatStatus"));
        alarm2Setting.setScene(jsonObject.getInt("scene"));
        alarm2Setting.setUnRepeatDate(jsonObject.getString("unRepeatDate"));
        alarm2Setting.setOpen(jsonObject.getBoolean("isOpen"));
        return alarm2Setting;
    }

    /**
     * Writes into the given object, or into a new one when it is null, so a stored entry is
     * updated in place. MAFlag is always rebuilt from address and id rather than copied from the
     * setting: address "AA" with id 3 gives "AA-3".
     */
    private JSONObject alarmToJson(Alarm2Setting alarm2Setting, JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        jsonObject.put("MAFlag", alarm2Setting.getBluetoothAddress()+"-"+alarm2Setting.getAlarmId());
        jsonObject.put("BluetoothAddress",alarm2Setting.getBluetoothAddress());
        jsonObject.put("alarmId",alarm2Setting.getAlarmId());
        jsonObject.put("alarmHour",alarm2Setting.getAlarmHour());
        jsonObject.put("alarmMinute",alarm2Setting.getAlarmMinute());
        jsonObject.put("repeatStatus",alarm2Setting.getRepeatStatus());
        jsonObject.put("scene",alarm2Setting.getScene());
        jsonObject.put("unRepeatDate",alarm2Setting.getUnRepeatDate());
        jsonObject.put("isOpen",alarm2Setting.isOpen());

        return jsonObject;
    }

    /**
     * Null or empty input is saved as "", which every helper reads as an empty list.
     */
    private void saveAll(String alarmJson) {
        if (TextUtils.isEmpty(alarmJson)){
            alarmJson = "";
        }
        SpUtil.saveString(appContext, "multialarm", alarmJson);
    }


    private String readAlarmJson() {
        // The "" fallback is what the helpers treat as no stored alarms.
        return SpUtil.getString(appContext, "multialarm", "");
    }

    /**
     * A null alarm or an empty address leaves the store as it is; a parse failure ends in saveAll
     * storing "", which drops all stored alarms.
     */
    public void addAlarm(Alarm2Setting alarm2Setting) {
        String alarmJson = readAlarmJson();

        String finalAlarmJson;
        try {
            finalAlarmJson = upsertAlarm(alarmJson, alarm2Setting);
        } catch (JSONException e) {
            e.printStackTrace();
            finalAlarmJson = null;
        }
        saveAll(finalAlarmJson);
    }


    /**
     * Removes every alarm of one address. Unlike addAlarm and deleteAlarm, a JSONException here
     * saves nothing, so the stored string stays as it was.
     */
    public void clearAddress(String address) {
        String alarmJson = readAlarmJson();
        try {
            String filtered = filterOutAddress(alarmJson, address);
            saveAll(filtered);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void deleteAlarm(String bluetoothAddress, int alarmId) {
        String alarmJson = readAlarmJson();

        String finalAlarmJson;
        try {
            // A JSONException leaves finalAlarmJson null, and saveAll then stores "", emptying the
            // whole store.
            finalAlarmJson = removeAlarmEntry(alarmJson, bluetoothAddress, alarmId);
        } catch (JSONException e) {
            e.printStackTrace();
            finalAlarmJson = null;
        }
        saveAll(finalAlarmJson);
    }

    /**
     * Returns the alarms of one address in stored order. An empty store gives a new ArrayList,
     * while a parse failure gives Collections.EMPTY_LIST, which cannot be modified.
     */
    public List<Alarm2Setting> getAlarms(String bluetoothAddress) {
        String alarmsJson = readAlarmJson();

        List<Alarm2Setting> parsedAlarms;
        try {
            parsedAlarms = parseAlarms(alarmsJson, bluetoothAddress);
        } catch (JSONException e) {
            e.printStackTrace();
            parsedAlarms = null;
        }

        if (parsedAlarms == null) {
            return Collections.EMPTY_LIST;
        }
        return parsedAlarms;
    }

    /**
     * Replaces the first entry whose MAFlag matches the setting's address-id pair, or appends one
     * when none matches; with nothing stored it starts a one-element array. With entries "AA-1"
     * and "AA-2", adding "AA" id 2 rewrites the second entry, while id 5 appends a third.
     */
    private String upsertAlarm(String alarmJson, Alarm2Setting alarm2Setting) throws JSONException {
        if (alarm2Setting == null || TextUtils.isEmpty(alarm2Setting.getBluetoothAddress())){
            return alarmJson;
        }

        if (TextUtils.isEmpty(alarmJson)){
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(alarmToJson(alarm2Setting, null));
            return jsonArray.toString();
        }else{
            String MAFlag = alarm2Setting.getBluetoothAddress() + "-" + alarm2Setting.getAlarmId();
            JSONArray jsonArray = new JSONArray(alarmJson);

            boolean match = false;
            int findIndex = 0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = (JSONObject) jsonArray.get(i);
                String MAFlagItem = temp.getString("MAFlag");
                if (MAFlagItem.equals(MAFlag)) {//修改
                    match = true;
                    findIndex = i;
                    break;
                }
            }
            if (match){
                JSONObject otherObject = (JSONObject) jsonArray.get(findIndex);
                // The return value is not needed, because alarmToJson writes straight into
                // otherObject, the array's own element.
                alarmToJson(alarm2Setting,otherObject);
            }else{
                jsonArray.put(alarmToJson(alarm2Setting,null));
            }

            return  jsonArray.toString();
        }
    }

    /**
     * Drops only the first entry whose MAFlag equals address + "-" + id. With no match, the array
     * is returned re-serialized but unchanged.
     */
    private String removeAlarmEntry(String alarmJson,
                                    String bluetoothAddress,
                                    int alarmId) throws JSONException {
        if (TextUtils.isEmpty(alarmJson)){
            return "";
        }

        String MAFlag = bluetoothAddress + "-" + alarmId;
        JSONArray jsonArray = new JSONArray(alarmJson);
        boolean match = false;
        int findIndex = 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject temp = (JSONObject) jsonArray.get(i);
            final String MAFlagItem = temp.getString("MAFlag");
            if (MAFlagItem.equals(MAFlag)) {//删除
                match = true;
                findIndex = i;
                break;
            }
        }
        if (match){
            jsonArray.remove(findIndex);
        }

        return jsonArray.toString();
    }

    /**
     * Copies into a new array every entry whose "BluetoothAddress" differs from the given one. A
     * null address equals no entry, so all entries are kept.
     */
    private String filterOutAddress(String alarmsJson, String bluetoothAddress) throws JSONException {
        if (TextUtils.isEmpty(alarmsJson)){
            return "";
        }

        JSONArray jsonArray1 = new JSONArray(alarmsJson);
        JSONArray jsonArray2 = new JSONArray();
        for (int i = 0; i < jsonArray1.length(); i++) {
            JSONObject temp = (JSONObject) jsonArray1.get(i);
            String BluetoothAddress = temp.getString("BluetoothAddress");
            if (!BluetoothAddress.equals(bluetoothAddress)) {//不匹配的放进去
                jsonArray2.put(temp);
            }
        }
        return jsonArray2.toString();
    }

    /**
     * The given address is the receiver of equals, so it must be non-null whenever the store holds
     * any entry.
     */
    private List<Alarm2Setting> parseAlarms(String alarmsJson, String bluetoothAddress) throws JSONException {
        List<Alarm2Setting> alarm2Settings = new ArrayList<>();
        if (TextUtils.isEmpty(alarmsJson)) return alarm2Settings;

        JSONArray jsonArray = new JSONArray(alarmsJson);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject temp = (JSONObject) jsonArray.get(i);
            String BluetoothAddress = temp.getString("BluetoothAddress");
            if (bluetoothAddress.equals(BluetoothAddress)) {//匹配的
                alarm2Settings.add(parseAlarm(temp));
            }
        }
        return alarm2Settings;
    }
}
