/*
 * Holds one or two RealName values; the one-argument constructor leaves data2 null, so getData2
 * callers must handle null.
 */
package com.galmenix.android.sdk.module.realname.data;

import com.galmenix.android.sdk.module.drug.rx.RealName;

public class RealNameRequestData {
    private RealName data1;
    private RealName data2;

    public RealNameRequestData(RealName data1) {
        this.data1 = data1;
    }

    public RealNameRequestData(RealName data1, RealName data2) {
        this.data1 = data1;
        this.data2 = data2;
    }

    public RealName getData1() {
        return data1;
    }

    public RealName getData2() {
        return data2;
    }
}
