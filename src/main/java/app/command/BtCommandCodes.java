/*
 * Builds each fixed command once, when the class loads, as a 20-byte frame. The given leading
 * bytes are set and the rest are left zero. Handlers send these shared arrays as they are, so
 * every caller sees the same instance.
 */
package app.command;

/**
 * Fixed command frames the handlers send to the watch, 20 bytes each (byte 0 the command header).
 * Where the handlers reveal a header or operation byte it is used here (0xAD social, 0xE1 long
 * seat, 0xAA night turn, 0xBD Bluetooth, operation 2 = read); the other headers are this SDK's
 * own choice; VPOperateManager routes the replies of the module's jobs by the same header bytes.
 */
public final class BtCommandCodes {
    public static final byte[] READ_SOCIAL_MSG = frame(0xAD, 0x02);
    /**
     * Six zero bytes after the header place the read operation 2 at byte 7 of this frame.
     */
    public static final byte[] LONG_SEAT_READ = frame(0xE1, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02);
    public static final byte[] NIGHT_TURN_WRIST_OPEN = frame(0xAA, 0x01);
    public static final byte[] NIGHT_TURN_WRIST_CLOSE = frame(0xAA, 0x00);
    public static final byte[] NIGHT_TURN_WRIST_READ = frame(0xAA, 0x02);
    public static final byte[] BT_QUERY = frame(0xBD, 0x02);
    public static final byte[] CHECK_WEAR_OPEN = frame(0xC4, 0x00, 0x01);
    public static final byte[] CHECK_WEAR_CLOSE = frame(0xC4, 0x00, 0x00);
    public static final byte[] CAMERA_OPEN = frame(0xB7, 0x00, 0x01);
    public static final byte[] CAMERA_CLOSE = frame(0xB7, 0x00, 0x00);
    public static final byte[] READ_SPORT_DATA_COMMAND = frame(0xA8, 0x00);
    public static final byte[] READ_DRINK_DATA = frame(0xC7, 0x00);

    private BtCommandCodes() {
    }

    private static byte[] frame(int... bytes) {
        // Bytes that are not given stay zero, and passing more than 20 values throws
        // ArrayIndexOutOfBoundsException.
        byte[] frame = new byte[20];
        for (int i = 0; i < bytes.length; i++) {
            // Each int keeps only its low 8 bits, so 0xAD is stored as the byte value -83.
            frame[i] = (byte) bytes[i];
        }
        return frame;
    }
}
