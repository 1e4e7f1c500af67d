/*
 * A plain data holder; isTimeout returns the field as it stands, which stays false unless the
 * response sets it.
 */
package com.galmenix.android.sdk.video.multi.entity;

import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;

/**
 * The order of a multi-party call as /order/info returns it: the user who placed the call, the
 * doctor of the order and whether the invitation has timed out.
 */
public class MultiOrderInfo {
    public HHOverHearer callUser;
    public HHDoctorInfo doctor;
    public boolean timeout;

    public boolean isTimeout() {
        return timeout;
    }
}
