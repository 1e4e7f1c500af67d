/*
 * Serializable holder for three public strings; it has no logic of its own.
 */
package com.galmenix.android.sdk.model;

import java.io.Serializable;

public class HHCallInfo implements Serializable {
    public String rateAndWorkYear;
    public String doctorName;
    public String photoUrl;
}
