/*
 * Checks the byte helpers that watch frames are built and read with, and the date strings and
 * timestamp conversion of TimeData. Bytes are read as unsigned and multi-byte values high byte
 * first.
 */
package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.TimeData;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The byte and time conversions the watch frames are built and read with. */
public class WatchDataConversionTest {

    @Test
    public void bytesOfFramesConvertUnsignedAndInOrder() {
        byte[] frame = {(byte) 0xB4, 0x01, (byte) 0xFF};
        assertArrayEquals(new String[]{"B4", "01", "FF"}, VpBleByteUtil.byte2HexToStrArr(frame));
        assertArrayEquals(new int[]{180, 1, 255}, VpBleByteUtil.byte2HexToIntArr(frame));
        // The first argument is the high byte: 0xFF then 0x01 gives 0xFF01, 65281, with 0xFF not
        // sign-extended.
        assertEquals(0xFF01, VpBleByteUtil.twoByteToUnsignedInt((byte) 0xFF, (byte) 0x01));
        // 300 is 0x012C, so the low byte is 0x2C and the high byte 0x01; intToBytes writes the
        // same value high byte first into four bytes.
        assertEquals((byte) 0x2C, VpBleByteUtil.loUint16((short) 300));
        assertEquals((byte) 0x01, VpBleByteUtil.hiUint16((short) 300));
        assertArrayEquals(new byte[]{0, 0, 0x01, 0x2C}, VpBleByteUtil.intToBytes(300));
        assertEquals("B4 01 FF ", VpBleByteUtil.byte2HexForShow(frame));
        assertEquals(3, VpBleByteUtil.getInterValue(" 3"));
        // 1.2345 kept to three places must come out as exactly 1.235, since the delta is 0.
        assertEquals(1.235, SportUtil.getPositionDouble(1.2345, 3), 0);
    }

    @Test
    public void timeDataFormatsPadAndTimestampsReadLocal() {
        TimeData time = new TimeData(2024, 5, 3, 8, 7, 6);
        assertEquals("2024-05-03", time.getDateForDb());
        assertEquals("2024-05-03-08:07", time.getDateAndClockForDb());
        assertEquals("2024-05-03-08:07:06", time.getDateAndClockAndSecondForDb());
        assertEquals("2024-05-03 08:07:06", time.getDateAndClockForSleepSecond());

        LocalDateTime local = LocalDateTime.of(2024, 5, 3, 8, 7, 6);
        // The epoch second is computed in the JVM's default zone, so the round trip matches only
        // if getTimeBeanByTimestampSecond reads it in that same zone.
        int seconds = (int) local.atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(time.toString(), TimeData.getTimeBeanByTimestampSecond(seconds).toString());

        assertFalse(time.isLeadTime());
        TimeData nextYear = new TimeData();
        nextYear.setCurrentTime();
        // A time one year past the current one makes isLeadTime true, while the fixed earlier date
        // gives false.
        nextYear.setYear(nextYear.getYear() + 1);
        assertTrue(nextYear.isLeadTime());
    }
}
