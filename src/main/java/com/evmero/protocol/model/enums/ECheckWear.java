/*
 * Pairs each of open, close and read with success or failure; UNKONW is none of these.
 */
package com.evmero.protocol.model.enums;

/** Result of an open/close/read operation on the watch: which operation, and whether it worked. */
public enum ECheckWear {
    UNKONW, OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, READ_SUCCESS, READ_FAIL
}
