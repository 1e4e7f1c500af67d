/*
 * Carries no byte codes, only the four named operations.
 */
package com.evmero.protocol.model.enums;

/** The contact operation a reply answers. */
public enum EContactOpt {
    SETTING, MOVE, DELETE, SETTING_SOS
}
