/*
 * Adds profile fields and the user's HHSdkProduct to HHUser, whose members are not shown.
 */
package com.galmenix.android.sdk.base.user;

import java.io.Serializable;

public class UserExtension extends HHUser implements Serializable {
    public String       name;
    public String       sex;
    public long birthday = 0;
    public String       photourl;
    public int cleanVersion;
    public boolean      isAccount = false;
    public HHSdkProduct product;

    /**
     * Only cleanVersion 1 counts; the default 0 gives false.
     */
    public boolean isAnTai() {
        return cleanVersion == 1;
    }

    /** The company's logo, shown as the TV's watermark. */
    public String companyLogo;
}
