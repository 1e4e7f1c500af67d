/*
 * One callback, onLowpowerDataDataChange, that passes the complete LowPowerData each time it is
 * reported.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.LowPowerData;

/**
 * The low-power settings written or read.
 */
public interface ILowPowerListener extends IListener {
    void onLowpowerDataDataChange(LowPowerData data);
}
