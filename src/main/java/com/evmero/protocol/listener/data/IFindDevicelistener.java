/*
 * Four callbacks with no arguments, one for each search state: not found, unsupported, searching
 * and found.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * The phone looking for the watch.
 */
public interface IFindDevicelistener extends IListener {
    void unFindDevice();

    void unSupportFindDeviceByPhone();

    void findingDevice();

    void findedDevice();
}
