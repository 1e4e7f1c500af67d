package com.galmenix.android.sdk.base.user;

import java.io.Serializable;

/**
 * A user as the IM knows them: uuid is the IM user id, tencentUserSign its signature.
 */
public class HHUser implements Serializable {
    public long uuid;
    public String tencentUserSign;
    public String phoneNum;
}
