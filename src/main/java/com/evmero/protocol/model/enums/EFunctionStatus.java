/*
 * Tells whether a watch function is supported and, if it is, whether it is on.
 */
package com.evmero.protocol.model.enums;

public enum EFunctionStatus {
    SUPPORT, UNSUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE
}
