/*
 * State changes pass a SportModelStateData; onSportStopped is a separate signal with no arguments.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportModelStateData;

public interface ISportModelStateListener extends IListener {
    void onSportModelStateChange(SportModelStateData sportModelStateData);

    void onSportStopped();
}
