/*
 * Lists the debug conditions the watch can report, each keeping its protocol byte in the public
 * cmd field.
 */
package com.evmero.protocol.model.enums;

/**
 * The condition the watch names in its debug-status frame (byte 2 of an 0xF2 frame).
 */
public enum DebugCmd {
    CMD_1(1), CMD_2(2), CMD_3(3);

    public final byte cmd;

    DebugCmd(int cmd) {
        this.cmd = (byte) cmd;
    }
}
