/*
 * One callback carrying both the support flag and the switch state in a single BpFunctionData.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BpFunctionData;

/**
 * Whether the watch supports and has switched on blood pressure.
 */
public interface IBPFunctionListener extends IListener {
    void onDataChange(BpFunctionData data);
}
