/*
 * One callback; the value travels as a ScreenLightTimeData object rather than as a plain number.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.ScreenLightTimeData;

/**
 * The screen-on time set or read.
 */
public interface IScreenLightTimeListener extends IListener {
    void onScreenLightTimeDataChange(ScreenLightTimeData data);
}
