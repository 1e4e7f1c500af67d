/*
 * Callbacks of a body-composition detection: packet counts while data arrive, the finished
 * BodyComponent, a failure DetectState, or a stop.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BodyComponent;
import com.evmero.protocol.model.enums.DetectState;

public interface IBodyComponentDetectListener extends IListener {
    void onDetectSuccess(BodyComponent bodyComponent);

    void onDetecting(byte packet, byte total);

    void onDetectFailed(DetectState state);

    void onDetectStop();
}
