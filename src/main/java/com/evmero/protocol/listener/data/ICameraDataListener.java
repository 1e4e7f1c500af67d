/*
 * One callback that reports each ECameraStatus; the implementer gets only the new status, never
 * the previous one.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.ECameraStatus;

/**
 * The watch as a camera remote.
 */
public interface ICameraDataListener extends IListener {
    void OnCameraDataChange(ECameraStatus status);
}
