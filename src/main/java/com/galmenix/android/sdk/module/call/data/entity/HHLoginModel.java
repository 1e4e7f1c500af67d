/*
 * Holds one serializable id field, so the model can travel in an intent extra or bundle.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import java.io.Serializable;

/**
 * The doctor's account on the IM and RTC: its user id there is the uuid.
 */
public class HHLoginModel implements Serializable {
    public long uuid;
}
