/*
 * Two callbacks with no arguments, one for a successful send and one for a failed send; no reason
 * is passed back.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Delivery of a G15 message notification.
 */
public interface IG15MessageListener extends IListener {
    void onG15MessageSendSuccess();

    void onG15MessageSendFailed();
}
