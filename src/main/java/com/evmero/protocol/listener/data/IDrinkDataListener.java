/*
 * Each DrinkData record arrives with an isCmd byte beside it; onReadDrinkComplete marks the end
 * and carries no data.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.DrinkData;

public interface IDrinkDataListener extends IListener {
    void onDrinkDataChange(byte isCmd, DrinkData drinkData);

    void onReadDrinkComplete();
}
