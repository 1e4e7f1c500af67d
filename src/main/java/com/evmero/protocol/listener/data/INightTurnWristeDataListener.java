/*
 * One callback that passes the whole NightTurnWristeData object each time the setting is reported.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.NightTurnWristeData;

/**
 * The night raise-wrist setting.
 */
public interface INightTurnWristeDataListener extends IListener {
    void onNightTurnWristeDataChange(NightTurnWristeData data);
}
