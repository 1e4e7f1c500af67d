/*
 * One callback carrying the AllSetData of the window that was set or read.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.AllSetData;

/**
 * The night SpO2 auto-detect window set or read.
 */
public interface IAllSetDataListener extends IListener {
    void onAllSetDataChangeListener(AllSetData data);
}
