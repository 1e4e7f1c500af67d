/*
 * connectDevice calls it once the notify subscription has been attempted.
 */
package com.evmero.protocol.listener.base;

/**
 * Result of opening the watch's notify channel: state 0 = open.
 */
public interface INotifyResponse {
    void notifyState(int state);
}
