/*
 * Callbacks of a blood-component detection: progress together with the values so far, the final
 * BloodComponent, a failure state, or a stop.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.enums.EBloodComponentDetectState;

public interface IBloodComponentDetectListener extends IListener {
    void onDetecting(byte progress, BloodComponent bloodComponent);

    void onDetectComplete(BloodComponent bloodComponent);

    void onDetectFailed(EBloodComponentDetectState state);

    void onDetectStop();
}
