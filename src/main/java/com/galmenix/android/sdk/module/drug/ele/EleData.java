/*
 * Serializable payload built from a DrugJson order, which Gson turns into the drug query parameter
 * of the delivery purchase URL.
 */
package com.galmenix.android.sdk.module.drug.ele;

import com.google.gson.Gson;
import com.galmenix.android.sdk.module.card.DrugJson;
import com.galmenix.android.sdk.module.card.entity.Medication;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class EleData implements Serializable {

    String outId;
    long partnerId = 100001;
    List<List<Object>> drugList;
    String storeId;


    private static final String url = "https://h5.ele.me/newretail/p/hehuan/?drug=";

    static EleData createData(DrugJson drugJson) {
        EleData data = new EleData();
        if (drugJson != null) {
            // outId prefixes the order id with partnerId, so order 42 gives "100001_42". Without a
            // DrugJson, every field except partnerId stays null.
            data.outId = data.partnerId + "_" + drugJson.drugOrderId;
            if (drugJson.medicationList != null && !drugJson.medicationList.isEmpty()) {
                data.drugList = new ArrayList<>();
                for (Medication medication : drugJson.medicationList) {
                    // Each pass overwrites storeId, so the last medication's store is the one
                    // sent.
                    data.storeId = medication.storeId;
                    // Each drug is a two-element list [drugThirdId, count], which serializes as a
                    // JSON array.
                    List<Object> list = new ArrayList<>();
                    list.add(medication.drugThirdId);
                    list.add(medication.count);
                    data.drugList.add(list);
                }

            }
        }

        return data;
    }

    public static String getEleUrl(DrugJson drugJson) {
        try {
            EleData data = createData(drugJson);
            String json = new Gson().toJson(data);
            return url + URLEncoder.encode(json,"UTF-8");
        } catch (Exception e) {
            Logger.e("getEleUrl error:"+e.getLocalizedMessage());
            // On any serialization or encoding failure, the base URL with an empty drug value is
            // returned.
            return url;
        }
    }
}
