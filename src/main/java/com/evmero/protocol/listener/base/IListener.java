package com.evmero.protocol.listener.base;

/**
 * Marker of every listener the watch SDK hands to a command handler's reply entry.
 */
public interface IListener {
}
