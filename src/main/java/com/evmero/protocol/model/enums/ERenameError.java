/*
 * Two failure causes, with no byte codes and no success value.
 */
package com.evmero.protocol.model.enums;

/**
 * Why renaming the watch failed.
 */
public enum ERenameError {
    LENGTH_1_18_ERROR, DEVICE_MODIFY_ERROR
}
