/*
 * Loads the agreement update in one request that sends the caller's version with the SDK product
 * id, and the outcome goes to the listener as a ProtocolResult.
 */
package com.galmenix.android.sdk.module.protocol.data;

import android.content.Context;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.module.protocol.entity.ProtocolResult;

/** Asks for the agreement update newer than the given version. */
public class ProtocolDC extends HHDataController<ProtocolResult> {

    public ProtocolDC(Context context) {
        super(context);
    }

    public void fetchProtocol(String version, HHDataControllerListener listener) {
        // The product id is read from BaseConfig on each call.
        request(new ProtocolConfig(Maps.of("version", version, "sdkProductId", BaseConfig.getPid())), listener);
    }
}
