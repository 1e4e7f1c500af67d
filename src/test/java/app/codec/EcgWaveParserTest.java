/*
 * Tests EcgWaveParser on two-channel wave packets. The stream of records is cut into 16-byte slots
 * placed at byte 4 of each 20-byte packet. Records tagged 0xA2 fill channel A and records tagged
 * 0xA3 fill channel B. A record whose length runs past the data leaves its channel null.
 */
package app.codec;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

/** Two-channel wave packets: 16-byte slots from byte 4 of each packet, records 0xA2 and 0xA3. */
public class EcgWaveParserTest {

    /** tag, little-endian length (item-length byte + samples), item length 2, little-endian samples */
    private static void record(List<Byte> out, int tag, int lengthField, int... samples) {
        // Five samples give a length field of 1 + 2 × 5 = 11, stored as 0B 00.
        out.add((byte) tag);
        out.add((byte) lengthField);
        out.add((byte) (lengthField >> 8));
        out.add((byte) 2);
        for (int s : samples) {
            out.add((byte) s);
            out.add((byte) (s >> 8));
        }
    }

    private static List<byte[]> packets(List<Byte> stream) {
        List<byte[]> packets = new ArrayList<>();
        // The last slot is zero-padded when the stream does not fill it.
        for (int i = 0; i < stream.size(); i += 16) {
            byte[] p = new byte[20];
            p[0] = (byte) 0xD2;
            for (int j = 0; j < 16 && i + j < stream.size(); j++) {
                p[4 + j] = stream.get(i + j);
            }
            packets.add(p);
        }
        return packets;
    }

    @Test
    public void splitsThePacketsIntoTheirTwoChannels() {
        List<Byte> stream = new ArrayList<>();
        // This record takes 14 bytes, so the 0xA3 record starts at byte 14 and crosses the slot
        // boundary at 16. The parser therefore has to read across packets.
        record(stream, 0xA2, 1 + 2 * 5, 1, 300, 65535, 4660, 0);
        record(stream, 0xA3, 1 + 2 * 4, 512, 7, 40000, 255);
        EcgWaveParser parser = new EcgWaveParser(packets(stream));
        // Samples come back unsigned, so 65535 and 40000 keep their values.
        assertArrayEquals(new int[]{1, 300, 65535, 4660, 0}, parser.getChannelASamples());
        assertArrayEquals(new int[]{512, 7, 40000, 255}, parser.getChannelBSamples());
    }

    @Test
    public void aRecordLongerThanThePacketsLeavesItsChannelEmpty() {
        List<Byte> stream = new ArrayList<>();
        record(stream, 0xA2, 1 + 2 * 2, 10, 20);
        // The length field claims 40 samples but only one follows.
        record(stream, 0xA3, 1 + 2 * 40, 5);
        EcgWaveParser parser = new EcgWaveParser(packets(stream));
        assertArrayEquals(new int[]{10, 20}, parser.getChannelASamples());
        assertNull(parser.getChannelBSamples());
        // An empty packet list leaves channel A null as well.
        assertNull(new EcgWaveParser(new ArrayList<>()).getChannelASamples());
    }
}
