/*
 * Two values, with no byte code attached to either.
 */
package com.evmero.protocol.model.enums;

public enum ESex {
    MAN, WOMEN
}
