/*
 * A plain data holder with one public string field for the token reply.
 */
package com.galmenix.android.sdk.module.verify.data;

/** The face service's token. */
public class AccessToken {
    public String access_token;
}
