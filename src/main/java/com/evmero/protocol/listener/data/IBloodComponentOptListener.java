/*
 * Results of reading or setting the blood-component switch: the success callbacks carry the on
 * state and the values, and the failure callbacks carry nothing.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BloodComponent;

public interface IBloodComponentOptListener extends IListener {
    void onBloodCompositionReadSuccess(boolean open, BloodComponent bloodComponent);

    void onBloodCompositionReadFailed();

    void onBloodCompositionSettingSuccess(boolean open, BloodComponent bloodComponent);

    void onBloodCompositionSettingFailed();
}
