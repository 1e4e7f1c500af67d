/*
 * A serializable holder of public fields only: display name, photo URL, the member's token and
 * uuid.
 */
package com.galmenix.android.sdk.module.call.multi;

import java.io.Serializable;

/**
 * A family member who joins a call as a third party.
 */
public class HHOverHearer implements Serializable {
    public String name;
    public String photourl;
    public String userToken;
    public long uuid;
}
