package com.galmenix.android.sdk.module.account;

import java.io.Serializable;
import java.util.List;

/**
 * The user's member product and its rights.
 */
public class VipProduct implements Serializable {
    public String productStatusDescn;
    public List<VipRight> productRightsList;

    public boolean containMoreFunction() {
        if (productRightsList != null) {
            for (VipRight right : productRightsList) {
                if (right.canShowInMoreFunction()) return true;
            }
        }
        return false;
    }
}
