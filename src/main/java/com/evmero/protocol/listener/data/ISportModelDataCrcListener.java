/*
 * Delivers the CRC values as an int array, or calls onReadFail with no data.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

public interface ISportModelDataCrcListener extends IListener {
    void onSportCrcDataChange(int[] crcs);

    void onReadFail();
}
