/*
 * A sport-model origin read reports a float progress, a head record, lists of item records, a
 * separate head type for GPS watches, and completion. Heads and items always arrive through
 * separate callbacks.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.SportModelGPSWatchOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginHeadData;
import com.evmero.protocol.model.datas.SportModelOriginItemData;

import java.util.List;

public interface ISportModelOriginListener extends IListener {
    void onReadOriginProgress(float progress);

    void onHeadChangeListListener(SportModelOriginHeadData head);

    void onItemChangeListListener(List<SportModelOriginItemData> items);

    void onGPSWatchSportModeHeadChange(SportModelGPSWatchOriginHeadData head);

    void onReadOriginComplete();
}
