/*
 * Keeps one static byte that any code can read or overwrite, and it starts at 0.
 */
package app.state;

/**
 * The watch's last reported device-state byte (byte 7 of a 0xBD Bluetooth frame), shared with the
 * rest of the SDK.
 */
public final class BtStateHolder {
    public static byte deviceState;

    private BtStateHolder() {
    }
}
