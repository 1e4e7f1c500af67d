/*
 * A plain Serializable holder, so it can travel in a Bundle or an Intent extra.
 */
package com.galmenix.android.sdk.video.multi.entity;

import java.io.Serializable;

/** The family member a multi-party call invites, as the host app names it. */
public class HHInviteUser implements Serializable {
    public String nickName;
    public String photoUrl;
    public String userToken;
}
