/*
 * One callback that passes a SportData object each time the sport data changes.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportData;

public interface ISportDataListener extends IListener {
    void onSportDataChange(SportData sportData);
}
