/*
 * Uploads a description of the phone, the connected device and caller-supplied fields, then caches
 * the server's reply as a UserDateInfo through the ICallBack. syncUserInfo is the entry point: it
 * skips the upload when the saved record was updated today for the same device number, and
 * otherwise uploadUserInfo merges the maps and posts them. The HTTP callback first hands the reply
 * to the response listener. The listener parses the expiry and per-feature grant fields, saves
 * them with today's date via saveServerDay, and calls disConnect when the basic grant is "0".
 * Afterwards the key=value string that was sent is saved via saveAllInfo.
 */
package app.codec;

import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.listener.base.IUpdateSdkResponse;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.UserDateInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import http.HttpClient;

public class DeviceInfoSyncer {

    /**
     * Receives the parsed server record, the sent parameter string and the disconnect request.
     */
    private ICallBack callback;
    private PwdData pwdData;
    private String macAddress;
    private Map<String, String> extraParams;
    private String savedInfoJson;
    /**
     * Copied from pwdData at construction; compared with the saved record's device number and
     * written into each new record.
     */
    private int deviceNumber;

    /**
     * pwdData must be non-null because its device number is read here; savedInfoJson holds the
     * previously saved serialized record, and an empty string means there is none.
     */
    public DeviceInfoSyncer(PwdData pwdData, String macAddress, Map<String, String> extraParams, String savedInfoJson, ICallBack callback) {
        this.pwdData = pwdData;
        deviceNumber = pwdData.getDeviceNumber();
        this.macAddress = macAddress;
        this.extraParams = extraParams;
        this.savedInfoJson = savedInfoJson;
        this.callback = callback;
    }


    /**
     * Values are concatenated with "", so a null MODEL or RELEASE becomes the text "null" and
     * SDK_INT becomes its decimal string.
     */
    private Map<String, String> buildPhoneInfo() {
        Map<String, String> phoneMap = new HashMap<String, String>();
        phoneMap.put("PhoneModel", "" + android.os.Build.MODEL);
        phoneMap.put("PhoneVersion", "" + android.os.Build.VERSION.RELEASE);
        phoneMap.put("PhoneGoogleSDK", "" + android.os.Build.VERSION.SDK_INT);
        return phoneMap;
    }


    //通过连接返回的密码对象，拿到里面的用户信息
    private Map<String, String> buildDeviceInfo(PwdData pwdData, String mac) {
        Map<String, String> deviceMap = new HashMap<String, String>();
        deviceMap.put("DeviceNumber", "" + pwdData.getDeviceNumber());//设备编号
        deviceMap.put("DeviceTestVersion", pwdData.getDeviceTestVersion());//设备测试号
        deviceMap.put("Mac", mac);// mac地址
        return deviceMap;
    }


    /**
     * Merge order settles key clashes: each putAll overwrites earlier keys, so device fields beat
     * phone fields, which beat the caller's map, which beats the protocol version. For example, a
     * caller entry "Mac" is replaced by the mac argument.
     */
    private void uploadUserInfo(PwdData pwdData, String mac, Map<String, String> map, final IUpdateSdkResponse responseCallback) {
        Map<String, String> protocolMap = buildProtocolInfo();
        Map<String, String> phoneMap = buildPhoneInfo();
        Map<String, String> deviceMap = buildDeviceInfo(pwdData, mac);
        Map<String, String> allMap = new HashMap<String, String>();


        allMap.putAll(protocolMap);
        allMap.putAll(map);
        allMap.putAll(phoneMap);
        allMap.putAll(deviceMap);

        // Builds key=value& pairs in HashMap iteration order, with a trailing &, for caching only;
        // the post itself is given the map.
        final StringBuffer buffer = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = allMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            buffer.append(entry.getKey() + "=").append(entry.getValue() + "&");
        }

        HttpClient httpClient = new HttpClient(false);
        httpClient.post("System/AddSDKUserInfo", allMap, new HttpClient.HttpCallback() {

            @Override
            public void onResult(int resultcode, String resultString) {
                // Runs for any result code; the listener only acts on 200–300, but the sent
                // parameters are saved either way.
                responseCallback.response(resultcode, resultString);
                //把本次上传的数据也缓存起来
                callback.saveAllInfo(buffer.toString());
            }
        });
    }

    public Map<String, String> buildProtocolInfo() {
        Map<String, String> protocolMap = new HashMap<String, String>();
        // A fixed protocol version string is sent with every upload under the key
        // VPProtocolVersion.
        protocolMap.put("VPProtocolVersion", "2.3.15.15");
        return protocolMap;
    }


    public void syncUserInfo() {
        IUpdateSdkResponse responseListener = new IUpdateSdkResponse() {
            @Override
            public void response(int resultCode, String ret) {
                // Accepts 200 through 300 inclusive; any other code leaves the saved record
                // untouched and never disconnects.
                if (200 <= resultCode && resultCode <= 300) {
                    JsonParser jsonParser = new JsonParser();
                    JsonElement jsonElement = null;
                    JsonElement basicJsonElement = null;
                    JsonElement oxygenJsonElement = null;
                    JsonElement hrvJsonElement = null;
                    JsonElement femaleJsonElement = null;
                    JsonElement ecgElement = null;
                    try {
                        JsonObject jsonObject = (JsonObject) jsonParser.parse(ret);
                        jsonElement = jsonObject.get("expire");
                        basicJsonElement = jsonObject.get("basicType");
                        oxygenJsonElement = jsonObject.get("oxygenType");
                        hrvJsonElement = jsonObject.get("hrvType");
                        femaleJsonElement = jsonObject.get("femaleType");
                        ecgElement = jsonObject.get("ecgDisearseType");
                        String log = "连接成功，信息上传成功:" + ret + ",expire=" + jsonElement;
                    } catch (JsonSyntaxException e) {
                        // a malformed response leaves the elements null
                    }

                    // The record is stamped with today's date as its update date, which the early
                    // return below compares against when this record comes back as savedInfoJson.
                    UserDateInfo info = new UserDateInfo();
                    info.setDeviceNubmer(deviceNumber);
                    String todayString = DateUtil.getToday();
                    info.setUpdateDate(todayString);
                    // Every field is stored as its string form; DeviceFeatureChecker later
                    // compares the grant fields with "1" and passes the expiry to
                    // DateUtil.daysBetween.
                    info.setExpireDate(jsonElement.getAsString());
                    String basicTypeString = basicJsonElement.getAsString();
                    info.setBasicType(basicTypeString);
                    info.setOxygenType(oxygenJsonElement.getAsString());
                    info.setHrvType(hrvJsonElement.getAsString());
                    info.setFemaleType(femaleJsonElement.getAsString());
                    info.setEcgDisearseType(ecgElement.getAsString());

                    try {
                        String json = UserDateSerializer.serialize(info);
                        callback.saveServerDay(json);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A basic grant of "0" ends the connection only after the record is saved, so
                    // the denial is cached first.
                    if (basicTypeString == null || basicTypeString.equals("0")) {
                        callback.disConnect();
                    }
                }
            }
        };
        // The upload is skipped only when all three hold: the saved record parses, its update date
        // equals today, and its device number matches. A record from yesterday or from another
        // device triggers a new upload.
        if (!savedInfoJson.equals("")) {
            UserDateInfo savedInfo = UserDateSerializer.deserialize(savedInfoJson);
            if (savedInfo != null) {
                savedInfo.toString();
                if (savedInfo.getUpdateDate().equals(DateUtil.getToday())) {
                    if (savedInfo.getDeviceNubmer() == deviceNumber) {

                        return;
                    }
                }
            }
        }

        uploadUserInfo(pwdData, macAddress, extraParams, responseListener);
    }
}
