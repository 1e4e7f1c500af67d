/*
 * One callback that passes the whole LongSeatData object rather than individual fields.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.LongSeatData;

/**
 * The sedentary reminder set or read.
 */
public interface ILongSeatDataListener extends IListener {
    void onLongSeatDataChange(LongSeatData data);
}
