/*
 * Carries one medication entry of a drug card. namePro and getCountStr build its display text, and
 * storeId, drugThirdId and count are read directly when the delivery purchase link is built.
 */
package com.galmenix.android.sdk.module.card.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class Medication implements Serializable {
    String productName;
    public String storeId;
    public String drugThirdId;
    public int count;
    public boolean rx;
    String name;
    String spec;
    String remark;

    public String getCountStr() {
        if (count > 0) {
            return "x  " + count;
        }
        return "";
    }

    public String namePro() {
        String name = productName;
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (!TextUtils.isEmpty(name)) {
            name += "  ";
        }
        // Example: productName "A", name "B" and spec "5mg" give "A  B5mg"; an empty product name
        // gets no two-space separator.
        return name + getName() + getSpec();
    }

    private String getName() {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name;
    }

    private String getSpec() {
        if (TextUtils.isEmpty(spec)) {
            return "";
        }
        return spec;
    }

    public String getRemark() {
        return remark;
    }
}
