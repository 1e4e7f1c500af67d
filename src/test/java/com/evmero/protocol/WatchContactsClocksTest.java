/*
 * Drives the contact and world-clock commands against a scripted watch connection and checks what
 * the phone writes and what the listeners report. Each test routes a command byte to its command's
 * handler: 0x72 for contacts and 0xBE for clocks. It then issues calls, lets queued work run with
 * idle(), and compares writes() with the expected hex frames and the shared got list with the
 * expected callback strings. Multi-packet replies are built with frames(), so a test controls both
 * the payload and the order in which its packets arrive.
 */
package com.evmero.protocol;

import android.content.Context;

import app.device.ContactCommand;
import app.device.WorldClockCommand;

import com.evmero.protocol.listener.data.IContactOptListener;
import com.evmero.protocol.listener.data.ISOSCallTimesListener;
import com.evmero.protocol.listener.data.IWorldClockOptListener;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.WorldClock;
import com.evmero.protocol.model.enums.EContactOpt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evmero.protocol.WatchRecordsTest.MAC;
import static com.evmero.protocol.WatchRecordsTest.connect;
import static com.evmero.protocol.WatchRecordsTest.idle;
import static com.evmero.protocol.WatchRecordsTest.writes;
import static com.evmero.protocol.WatchRecordsTest.zeros;
import static org.junit.Assert.assertEquals;

/** Contacts and world clocks kept on the watch. */
@RunWith(RobolectricTestRunner.class)
public class WatchContactsClocksTest {
    /**
     * Ordered log shared by every listener in this class. JUnit creates a new instance for each
     * test, so each test starts with an empty list and asserts on the full order of events.
     */
    final List<String> got = new ArrayList<>();

    /** Frames header + index + count + 15 payload bytes each, in the given order of indexes. */
    static String frames(String header, String payload, int... order) {
        // The payload is split on single spaces, so it must be hex pairs separated by exactly one
        // space; each token is copied into the frame unchanged.
        String[] bytes = payload.split(" ");
        // Ceiling of length / 15: the 52-byte contact payload gives (52 + 14) / 15 = 4 packets,
        // and the 33-byte clock payload gives 3.
        int count = (bytes.length + 14) / 15;
        List<String> frames = new ArrayList<>();
        // Every index in order produces one frame, repeated or not, and each frame still
        // advertises the full count.
        for (int index : order) {
            StringBuilder frame = new StringBuilder(header).append(String.format(" %02X %02X", index, count));
            // Indexes are 1-based, so index 1 covers bytes 0–14 and index 4 covers 45–59. With 52
            // bytes only seven of those are real and the rest are padded with 00, so every frame
            // carries exactly 15 payload bytes.
            for (int j = (index - 1) * 15; j < index * 15; j++) {
                frame.append(' ').append(j < bytes.length ? bytes[j] : "00");
            }
            frames.add(frame.toString());
        }
        // Joined with "; ", the separator the reply scripts in this file use between several
        // frames the watch sends back in one answer.
        return String.join("; ", frames);
    }

    /**
     * Takes the ContactCommand from Companion.getInstance(), points its context and both listeners
     * at this test's got list, and routes 0x72 frames to its handler.
     */
    ContactCommand contacts(VPOperateManager manager) {
        ContactCommand command = ContactCommand.Companion.getInstance();
        command.setContext(RuntimeEnvironment.getApplication());
        command.setContactOptListener(new IContactOptListener() {
            @Override
            public void onContactOptSuccess(EContactOpt opt, int code) {
                // Success is logged as the operation name followed by the code from the watch's
                // reply, e.g. "SETTING 2" for the reply 72 01 01 02 00.
                got.add(opt + " " + code);
            }

            @Override
            public void onContactOptFailed(EContactOpt opt) {
                got.add(opt + " failed");
            }

            @Override
            public void onContactReadSuccess(List<Contact> list) {
                got.add(list.toString());
            }

            @Override
            public void onContactReadFailed() {
                got.add("read failed");
            }

            @Override
            public void onContactReadASSameCRC() {
                got.add("same crc");
            }
        });
        command.setSosCallTimesListener(new ISOSCallTimesListener() {
            @Override
            public void onSOSCallTimesSettingSuccess(byte times) {
                got.add("sos set " + times);
            }

            @Override
            public void onSOSCallTimesSettingFailed() {
                got.add("sos set failed");
            }

            @Override
            public void onSOSCallTimesReadSuccess(byte times, byte min, byte max) {
                // The three reply bytes are logged in order; the reply 72 05 02 01 03 05 0A
                // becomes "sos 3 5 10".
                got.add("sos " + times + " " + min + " " + max);
            }

            @Override
            public void onSOSCallTimesReadFailed() {
                got.add("sos read failed");
            }
        });
        // Without this route the scripted replies would never reach the listeners and got would
        // stay empty.
        manager.route(0x72, command::handler);
        return command;
    }

    @Test
    public void contactsAddReadAcrossPacketsAndDelete() {
        // 52 payload bytes holding three contact records. The second is longer because it carries
        // an extra A4 01 01 field, and it is the contact read back with supportSOS and settingSOS
        // true.
        String payload = "A0 0C 00 A1 01 01 A2 02 41 42 A3 03 31 32 33 "
                + "A0 0F 00 A1 01 02 A2 02 43 44 A3 03 34 35 36 A4 01 01 "
                + "A0 0F 00 A1 01 03 A2 04 45 46 47 48 A3 04 37 38 39 30";
        VPOperateManager manager = connect("reply 72 01 -> 72 01 01 02 00",
                // the watch's packets arrive out of order: they are put back by index before decoding
                "reply 72 02 -> " + frames("72 02 01", payload, 1, 3, 2, 4),
                "reply 72 04 -> 72 04 01 02 00");
        // Stored with commit() so the flag is in the vp_sdk preferences before the first contact
        // call runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("vp_sdk", Context.MODE_PRIVATE).edit()
                .putBoolean("support_sos_contact_function", true).commit();
        ContactCommand command = contacts(manager);
        // Drops any contacts held from earlier use, so getContacts() below holds only what this
        // read returns.
        command.clear();
        command.addContact(new Contact(1, "AB", "123", false, false), manager.client, MAC, code -> { });
        idle();
        // The CRC 0x1234 is written low byte first, as 34 12 in the second expected write.
        command.readContacts(0x1234, manager.client, MAC, code -> { });
        idle();
        // Deletes the second contact read back (id 2); the reply code 2 is logged as "DELETE 2".
        command.deleteContact(command.getContacts().get(1), manager.client, MAC, code -> { });
        idle();

        // Each write is 20 bytes: 72 01, packet 01 of 01 and the 15-byte record plus zeros(1);
        // then 72 02 34 12 plus 16 zeros; then 72 04 02 plus 17 zeros.
        assertEquals(Arrays.asList("72010101A00F00A10101A2024142A303313233" + zeros(1), "72023412" + zeros(16), "720402" + zeros(17)), writes());
        assertEquals(Arrays.asList("SETTING 2", "[Contact{id=1, name=AB, phone=123, supportSOS=false, settingSOS=false}, "
                + "Contact{id=2, name=CD, phone=456, supportSOS=true, settingSOS=true}, "
                + "Contact{id=3, name=EFGH, phone=7890, supportSOS=false, settingSOS=false}]", "DELETE 2"), got);
        assertEquals(8, command.remainingCount());
    }

    @Test
    public void contactReadAnswersAndSos() {
        // Reply rules include the CRC byte in the written prefix, so reads with CRC 1, 2 and 3 get
        // three different answers: "same crc", an empty list and "read failed".
        VPOperateManager manager = connect("reply 72 02 01 -> 72 02 01 00 05", "reply 72 02 02 -> 72 02 01 00 00", "reply 72 02 03 -> 72 02 00",
                "reply 72 05 02 -> 72 05 02 01 03 05 0A", "reply 72 05 01 -> 72 05 01 01 04", "reply 72 03 -> 72 03 00",
                "reply 72 06 02 -> 72 06 01 01 00");
        ContactCommand command = contacts(manager);
        // Nothing is idled until every call is queued, so the got order below follows the order of
        // these calls.
        for (int crc = 1; crc <= 3; crc++) {
            command.readContacts(crc, manager.client, MAC, code -> { });
        }
        command.readSosCallTimes(manager.client, MAC, code -> { });
        command.setSosCallTimes(4, manager.client, MAC, code -> { });
        Contact sos = new Contact(1, "AB", "123", true, true);
        // The move's reply 72 03 00 is logged as "MOVE failed".
        command.moveContact(sos, new Contact(2, "CD", "456", false, false), manager.client, MAC, code -> { });
        command.setContactSos(true, new Contact(2, "CD", "456", false, false), manager.client, MAC, code -> { });
        command.setContactSos(true, sos, manager.client, MAC, code -> { });
        idle();

        // the contact without SOS support sends nothing; the SOS contact goes out with A4 = 1 under command 6
        assertEquals("72060102A01200A10101A2024142A303313233A4", writes().get(writes().size() - 2));
        // The SOS contact's record does not fit one frame, so it goes out as packet 1 of 2 and
        // then 2 of 2. The reply rule keys on 72 06 02, so the watch answers only after the second
        // packet.
        assertEquals("720602020101" + zeros(14), writes().get(writes().size() - 1));
        assertEquals(Arrays.asList("same crc", "[]", "read failed", "sos 3 5 10", "sos set 4", "MOVE failed", "SETTING_SOS 1"), got);
    }

    /**
     * Logs world-clock callbacks into got; a successful read logs only the list, not its total.
     */
    class ClockListener implements IWorldClockOptListener {
        @Override
        public void onWorldClockOptSuccess(WorldClockOpt opt, int total) {
            got.add(opt + " " + total);
        }

        @Override
        public void onWorldClockOptFailed(WorldClockOpt opt) {
            got.add(opt + " failed");
        }

        @Override
        public void onWorldClockReadSuccess(List<WorldClock> clocks, int total) {
            got.add(clocks.toString());
        }
    }

    @Test
    public void worldClocksAddReadMoveDelete() {
        // 33 bytes sent as three packets: a two-byte prefix and then two clock records. As a
        // signed byte, FB is read back as timeZone -5.
        String payload = "21 00 A0 0F 00 A1 01 01 A2 01 08 A3 07 42 65 69 6A 69 6E 67 A0 0A 00 A1 01 02 A2 01 FB A3 02 4E 59";
        // The add reply keys on BE 01 02, the second add packet, so it fires only once the whole
        // record has been written.
        VPOperateManager manager = connect("reply BE 01 02 -> BE 01 01 01 00",
                "reply BE 02 -> " + frames("BE 02 01", payload, 1, 2, 3),
                "reply BE 03 -> BE 03 01 02 00",
                "reply BE 04 -> BE 04 01 01 00; BE 05 01 00 00");
        WorldClockCommand command = WorldClockCommand.Companion.getInstance();
        command.setListener(new ClockListener());
        manager.route(0xBE, command::handler);
        command.addWorldClock(new WorldClock(1, 8, "Beijing"), manager.client, MAC, code -> { });
        idle();
        command.readWorldClocks(0, manager.client, MAC, code -> { });
        idle();
        // Indexes 0 and 1 are written as the bytes 00 01 after BE 03.
        command.moveByIndex(0, 1, manager.client, MAC, code -> { });
        idle();
        command.deleteWorldClock(new WorldClock(2, -5, "NY"), manager.client, MAC, code -> { });
        idle();

        // The Beijing record does not fit one packet, so the add spans two. The second packet
        // carries the two name bytes that did not fit the first, then zeros up to 20 bytes.
        assertEquals(Arrays.asList("BE010102A00F00A10101A20108A3074265696A69",
                "BE010202" + "6E67" + zeros(14), "BE020000" + zeros(16), "BE030001" + zeros(16), "BE0402" + zeros(17)), writes());
        assertEquals(Arrays.asList("ADD 1", "[WorldClock{id=1, timeZone=8, name=Beijing}, WorldClock{id=2, timeZone=-5, name=NY}]",
                "MOVE 2", "DELETE 1", "DELETE_BY_DEVICE 0"), got);
    }

    @Test
    public void worldClockReadEmptyAndFailures() {
        // A read answered with zero status bytes logs an empty list, while the short replies BE 02
        // 00, BE 01 00 and BE 04 00 log failures for read, add and delete.
        VPOperateManager manager = connect("reply BE 02 01 -> BE 02 01 00 00", "reply BE 02 02 -> BE 02 00", "reply BE 01 -> BE 01 00",
                "reply BE 04 -> BE 04 00");
        WorldClockCommand command = WorldClockCommand.Companion.getInstance();
        command.setListener(new ClockListener());
        manager.route(0xBE, command::handler);
        command.readWorldClocks(1, manager.client, MAC, code -> { });
        command.readWorldClocks(2, manager.client, MAC, code -> { });
        command.addWorldClock(new WorldClock(3, 1, "X"), manager.client, MAC, code -> { });
        command.deleteWorldClock(new WorldClock(3, 1, "X"), manager.client, MAC, code -> { });
        idle();
        assertEquals(Arrays.asList("[]", "READ failed", "ADD failed", "DELETE failed"), got);
    }
}
