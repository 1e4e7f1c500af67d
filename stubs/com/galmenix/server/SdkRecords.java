// Part of the SdkServer stand-in (see SdkServer.java): the drug orders, real-name records and medical-record
// files of the data file's users. Data file keys: "drugOrders" {drugOrderId: {medicationList:[...], ...}} and
// "uploadFailures" {fileName: how many uploads of that name fail before one succeeds}.
//   /drug/order/updateDrugCount            sets the count of a known drug order; the card content is the order
//   /user/saveIdCard                       keeps the name and ID number on the user (or the member of memberUserToken)
//   /file/upload                           takes a file (the body) and gives it a key; planned failures answer 500
//   /api/user/health/uploadBatchDataByUserToken  adds uploaded files (by their keys) to the user's health records
package com.galmenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

final class SdkRecords {
    private static final Map<String, JsonObject> drugOrders = new HashMap<>();
    private static final Map<String, Integer> uploadFailures = new HashMap<>();
    private static final Map<String, String> uploadedKeys = new HashMap<>();
    private static int uploads;

    private SdkRecords() {
    }

    static synchronized void load(JsonObject data) {
        drugOrders.clear();
        uploadFailures.clear();
        uploadedKeys.clear();
        uploads = 0;
        if (data.has("drugOrders")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("drugOrders").entrySet()) {
                drugOrders.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        if (data.has("uploadFailures")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("uploadFailures").entrySet()) {
                uploadFailures.put(e.getKey(), e.getValue().getAsInt());
            }
        }
    }

    static synchronized JsonObject answer(String path, Map<String, String> query, String body,
                                          JsonObject user, Map<String, JsonObject> usersByToken) {
        if (user == null) return null;
        switch (path) {
            case "/drug/order/updateDrugCount": {
                JsonObject order = drugOrders.get(query.get("drugOrderId"));
                if (order == null) return SdkServer.envelope(400, null, "no drug order " + query.get("drugOrderId"));
                int count;
                try {
                    count = Integer.parseInt(query.get("drugCount"));
                } catch (NumberFormatException e) {
                    return SdkServer.envelope(400, null, "drugCount is not a number");
                }
                if (count < 1) return SdkServer.envelope(400, null, "drugCount must be at least 1");
                order.addProperty("drugOrderId", query.get("drugOrderId"));
                order.addProperty("drugCount", count);
                JsonObject card = new JsonObject();
                card.addProperty("content", order.toString());
                return SdkServer.envelope(200, card, null);
            }
            case "/user/saveIdCard": {
                String name = query.get("name"), idCard = query.get("idCard");
                if (name == null || name.isEmpty() || idCard == null || idCard.isEmpty()) {
                    return SdkServer.envelope(400, null, "name and idCard are needed");
                }
                String member = query.get("memberUserToken");
                JsonObject who = member == null || member.isEmpty() ? user : usersByToken.get(member);
                if (who == null) return SdkServer.envelope(400, null, "no member has the userToken " + member);
                who.addProperty("realName", name);
                who.addProperty("cardInfo", idCard);
                who.addProperty("auth", true);
                return SdkServer.envelope(200, new JsonObject(), null);
            }
            case "/file/upload": {
                String name = query.get("fileName");
                if (name == null || body.isEmpty()) return SdkServer.envelope(400, null, "an empty file");
                int failures = uploadFailures.getOrDefault(name, 0);
                if (failures > 0) {
                    uploadFailures.put(name, failures - 1);
                    return SdkServer.envelope(500, null, "upload of " + name + " failed, try again");
                }
                String key = "records/" + user.get("uuid").getAsString() + "/" + (++uploads) + "-" + name;
                uploadedKeys.put(key, name);
                JsonObject file = new JsonObject();
                file.addProperty("s3key", key);
                return SdkServer.envelope(200, file, null);
            }
            case "/api/user/health/uploadBatchDataByUserToken": {
                JsonArray files = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("fileDataList");
                JsonArray records = user.has("healthRecords") ? user.getAsJsonArray("healthRecords") : new JsonArray();
                for (JsonElement f : files) {
                    String key = f.getAsJsonObject().get("url").getAsString();
                    if (!uploadedKeys.containsKey(key)) return SdkServer.envelope(400, null, "no uploaded file " + key);
                }
                records.addAll(files);
                user.add("healthRecords", records);
                return SdkServer.envelope(200, new JsonObject(), null);
            }
            default:
                return null;
        }
    }
}
