/*
 * Operations report success with the total clock count after the change, or failure with only the
 * WorldClockOpt. Reads return the clocks as a list together with the total.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.WorldClock;

import java.util.List;

public interface IWorldClockOptListener extends IListener {
    enum WorldClockOpt {
        ADD, READ, MOVE, DELETE, DELETE_BY_DEVICE
    }

    void onWorldClockOptSuccess(WorldClockOpt opt, int total);

    void onWorldClockOptFailed(WorldClockOpt opt);

    void onWorldClockReadSuccess(List<WorldClock> clocks, int total);
}
