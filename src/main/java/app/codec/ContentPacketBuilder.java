/*
 * Builds the frames that carry a message's content to the watch. Each builder picks a head, which
 * is a fixed-width sender, a length-prefixed sender or title, or nothing, and hands it with the
 * text to pages. pages cuts the UTF-8 text so that head plus text fit in maxPages pages, then
 * slices the payload into numbered frames. With 16-byte pages every frame is a full 20 bytes and
 * the last one is zero-padded. With 240-byte pages the last frame is trimmed to the bytes that are
 * left.
 */
package app.codec;

import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.SoldierContentSetting;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Frames that push a message's content to the watch: 0xC1, the message type (ESocailMsg's order,
 * 0xFF for a soldier message), the page index from 1, the page count, then the page of the
 * payload (16 bytes in a 20-byte frame, 240 in a frame of a 247-byte MTU). A payload is the sender
 * or title, then the UTF-8 text, cut so that it fits the watch's allLength pages.
 */
public class ContentPacketBuilder {
    private static final byte HEADER = (byte) 0xC1;
    private static final byte SOLDIER = (byte) 0xFF;
    private static final int PAGE = 16;
    private static final int MTU_PAGE = 240;

    /** Sender in a field of contactLength bytes (zero-padded), then the text. */
    public static List<byte[]> buildSmsPackets(ContentSmsSetting setting) {
        byte[] sender = fixed(sender(setting.getContactName(), setting.getPhoneNumber()), setting.getContactLength());
        return pages(type(setting), sender, setting.getContent(), setting.getAllLength(), PAGE);
    }

    /** Sender with its length byte before it, then the text. */
    public static List<byte[]> buildSmsPacketsV2(ContentSmsSetting setting) {
        return pages(type(setting), field(sender(setting.getContactName(), setting.getPhoneNumber())), setting.getContent(),
                setting.getAllLength(), PAGE);
    }

    /** Caller's name in a field of contactLength bytes, then the number. */
    public static List<byte[]> buildPhonePackets(ContentPhoneSetting setting) {
        byte[] name = fixed(setting.getContactName(), setting.getContactLength());
        return pages(type(setting), name, setting.getPhoneNumber(), setting.getAllLength(), PAGE);
    }

    /** One frame: the caller's name, or the number when there is no name. */
    public static List<byte[]> buildPhoneSinglePacket(ContentPhoneSetting setting) {
        return pages(type(setting), new byte[0], sender(setting.getContactName(), setting.getPhoneNumber()), 1, PAGE);
    }

    public static List<byte[]> buildSocialPackets(ContentSocailSetting setting) {
        return pages(type(setting), field(setting.getTitle()), setting.getContent(), setting.getAllLength(), PAGE);
    }

    /** As buildSocialPackets, in frames as long as the MTU allows. */
    public static List<byte[]> buildSocialPacketsMtu(ContentSocailSetting setting) {
        return pages(type(setting), field(setting.getTitle()), setting.getContent(), setting.getAllLength(), MTU_PAGE);
    }

    public static List<byte[]> buildSoldierPackets(SoldierContentSetting setting) {
        // The page limit is Integer.MAX_VALUE / 240 pages of 16 bytes, which is 143,165,568 bytes
        // and still fits an int, so the text is cut only beyond that.
        return pages(SOLDIER, new byte[0], setting.getContent(), Integer.MAX_VALUE / MTU_PAGE, PAGE);
    }

    private static byte type(ContentSetting setting) {
        // The type byte is the enum's position, so reordering ESocailMsg changes what the watch
        // receives.
        return (byte) setting.geteSocailMsg().ordinal();
    }

    private static String sender(String name, String number) {
        return name == null || name.isEmpty() ? number : name;
    }

    private static byte[] utf8(String text, int max) {
        // A null text counts as empty and a negative room as 0, so a head larger than the whole
        // allowance gets an empty body instead of an error.
        return ByteCodec.truncateUtf8Bytes(text == null ? "" : text, Math.max(max, 0));
    }

    private static byte[] fixed(String text, int length) {
        // Cuts to length bytes, then pads with zeros to exactly length: for example, a 5-byte name
        // in a 12-byte field is followed by 7 zeros.
        return Arrays.copyOf(utf8(text, length), length);
    }

    private static byte[] field(String text) {
        // One length byte holds at most 255, so the text is cut to 255 UTF-8 bytes first, and an
        // empty title gives the single byte 0.
        byte[] bytes = utf8(text, 0xFF);
        byte[] field = new byte[bytes.length + 1];
        field[0] = (byte) bytes.length;
        System.arraycopy(bytes, 0, field, 1, bytes.length);
        return field;
    }

    private static List<byte[]> pages(byte type, byte[] head, String text, int maxPages, int page) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(head, 0, head.length);
        // The body gets the room the head leaves: for example, allLength 3 at 16 bytes a page with
        // a 6-byte head leaves 42 bytes for the text.
        byte[] body = utf8(text, maxPages * page - head.length);
        payload.write(body, 0, body.length);
        byte[] bytes = payload.toByteArray();
        // Rounds up to whole pages, gives at least one frame even for an empty payload, and never
        // exceeds maxPages: for example, 43 bytes at 16 a page gives 3 frames.
        int count = Math.min(Math.max(1, (bytes.length + page - 1) / page), maxPages);
        List<byte[]> frames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int from = i * page;
            // With 250 bytes at 240 a page, the frames carry 240 bytes and then 10.
            int length = page == PAGE ? PAGE : Math.min(page, bytes.length - from);
            byte[] frame = new byte[4 + length];
            frame[0] = HEADER;
            frame[1] = type;
            frame[2] = (byte) (i + 1);
            frame[3] = (byte) count;
            // Copies only the bytes that remain, so the tail of a short 16-byte last page stays
            // zero.
            System.arraycopy(bytes, from, frame, 4, Math.min(length, bytes.length - from));
            frames.add(frame);
        }
        return frames;
    }
}
