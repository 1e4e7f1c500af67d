/*
 * Two callbacks with no arguments: deviceFindingCYPhone and findPhone, neither of which passes any
 * data.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * The watch looking for the phone.
 */
public interface IFindPhonelistener extends IListener {
    void deviceFindingCYPhone();

    void findPhone();
}
