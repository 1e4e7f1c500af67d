/*
 * Six layouts; adding one here needs a matching WatchUIType subclass.
 */
package com.evmero.protocol.model.enums;

/**
 * The custom watch-face layouts, one per WatchUIType subclass in com.evmero.protocol.customui.
 */
public enum EWatchUIType {
    ZK_RECT_368_448,
    ZK_RECT_390_450,
    ZK_RECT_390_450_P569X,
    ZK_RECT_410_502,
    ZK_RECT_410_502_P569X,
    ZK_ROUND_360
}
