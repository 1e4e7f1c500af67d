/*
 * Has one constant, so every result carries DATA_FORM_APP.
 */
package com.evmero.protocol.model.enums;

/**
 * Where an ECG result was made: DATA_FORM_APP is computed by the SDK from the watch's frames.
 */
public enum EECGResultType {
    DATA_FORM_APP
}
