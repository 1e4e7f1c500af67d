/*
 * Serializable doctor profile with two display helpers: a department label and a check on the
 * department text.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class HHDoctorInfo implements Serializable {

    public String title;
    public String id;
    public String logo;
    public String photourl;
    public String hospital;
    public String name;
    public String department;
    public String speciality;
    public String rate;
    public String license;
    public String doctorid;
    public String workyear;
    public HHLoginModel login;//注入资料
    public boolean hasAid;
    public String serviceTypeStatus;

    /**
     * Appends the speciality in parentheses only when it is non-empty, e.g. department A with
     * speciality B gives A(B), and without a speciality just A.
     */
    public String getShowDept() {
        String speciality = "";
        if(!TextUtils.isEmpty(this.speciality))
            speciality = "(" + this.speciality + ")";
        return this.department + speciality;
    }

    /**
     * True only for an exact match of department with 专科; a null department gives false.
     */
    public boolean isMobileDoctor() {
        return TextUtils.equals(department, "专科");
    }

}
