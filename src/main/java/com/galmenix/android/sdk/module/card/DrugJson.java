/*
 * Serializable holder for drug order data, with mostly public fields and a single derived check on
 * the drug source type.
 */
package com.galmenix.android.sdk.module.card;

import com.galmenix.android.sdk.module.card.entity.Medication;

import java.io.Serializable;
import java.util.List;

public class DrugJson implements Serializable {

    public String drugOrderId;
    public String medicRecordId;

    public int drugCount;
    public boolean isUploadExamination;
    public boolean isHaveRx;
    //药品来源 O2O
    public int drugSourceType = -1;

    public boolean isAuth = true;
    public boolean isTempUser;
    public String cartUrl;
    public String source;
    public List<Medication> medicationList;


    /**
     * Only a source type of 1 counts. The default of -1, or any other value, returns false.
     */
    public boolean isO2O(){
        return drugSourceType == 1;
    }
    /**
     * These fields are package-private and have no accessors here.
     */
    String name;
    String tips;
    String systemTips;
    String buttonName;
}
