package com.galmenix.android.sdk.module.account;

import java.io.Serializable;

/**
 * Guardian of a user who is a minor.
 */
public class HHUserExtra implements Serializable {
    public String guardianName;
    public String guardianCardInfo;
}
