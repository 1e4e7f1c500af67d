/*
 * One callback, onDataChange, that passes a TemptureDetectData object for each update.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.TemptureDetectData;

/**
 * A manual body-temperature measurement.
 */
public interface ITemptureDetectDataListener extends IListener {
    void onDataChange(TemptureDetectData data);
}
