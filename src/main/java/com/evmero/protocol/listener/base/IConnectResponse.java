/*
 * connectDevice calls it once per connect attempt, always with isOadModel false.
 */
package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Result of a connect: code 0 = connected.
 */
public interface IConnectResponse {
    void connectState(int code, BleGattProfile profile, boolean isOadModel);
}
