/*
 * Reports a DeviceFunction together with its new EFunctionStatus; BloodOxygenAutoDetect is the
 * only constant DeviceFunction has.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * A watch function switched by the watch itself (reported in a settings reply).
 */
public interface IDeviceFunctionStatusChangeListener extends IListener {
    enum DeviceFunction {
        BloodOxygenAutoDetect
    }

    void onFunctionStatusChanged(DeviceFunction function, EFunctionStatus status);
}
