/*
 * Immutable snapshot: the constructor fixes a BTStatus and four flags for good, and the nested
 * BTStatus enum maps a raw status byte to its constant.
 */
package com.evmero.protocol.model.datas;

/**
 * The watch's classic-Bluetooth (audio) state: its status, whether the phone is connected,
 * whether the watch reconnects by itself, whether audio is on and whether pairing was cleared.
 */
public class BTInfo {
    public enum BTStatus {
        DISCONNECTED(0), CONNECTED(1), BROADCASTING(2);

        /**
         * Stored as a byte so it can be compared directly with the byte passed to
         * getBTStatusByValue.
         */
        private final byte value;

        BTStatus(int value) {
            this.value = (byte) value;
        }

        /** The status of this byte, or null for a byte the SDK does not know. */
        public static BTStatus getBTStatusByValue(byte value) {
            // Linear scan over the three constants. For example, byte 2 returns BROADCASTING,
            // while byte 5 matches none and falls through to null.
            for (BTStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return null;
        }
    }

    /**
     * The constructor does not check status for null; a null status is kept and printed as null by
     * toString.
     */
    private final BTStatus status;
    private final boolean connected;
    private final boolean autoConnect;
    private final boolean audioOpen;
    private final boolean pairInfoCleared;

    public BTInfo(BTStatus status, boolean connected, boolean autoConnect, boolean audioOpen, boolean pairInfoCleared) {
        this.status = status;
        this.connected = connected;
        this.autoConnect = autoConnect;
        this.audioOpen = audioOpen;
        this.pairInfoCleared = pairInfoCleared;
    }

    @Override
    public String toString() {
        return "BTInfo{status=" + status + ", connected=" + connected + ", autoConnect=" + autoConnect
                + ", audioOpen=" + audioOpen + ", pairInfoCleared=" + pairInfoCleared + "}";
    }
}
