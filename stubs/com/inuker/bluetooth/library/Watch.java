// Stand-in for the BLE smartwatch that the stand-in BluetoothClient talks to. It knows only what a
// watch script gives it, one line each ('#' starts a comment):
//   device <mac> <rssi> <name>                 a watch the scan finds
//   reply <hex prefix> -> <hex frame>[; ...]   frames the watch notifies after a write that starts so
// It records every connection, notify, write and disconnect (events(), also printed as "watch ...").
// No reply is built in: a write that no script line matches gets no answer.
package com.inuker.bluetooth.library;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Watch {
    public final String mac;
    public final String name;
    public final int rssi;
    boolean connected;
    boolean notifyOpen;

    private static final Map<String, Watch> devices = new LinkedHashMap<>();
    private static final List<byte[][]> replies = new ArrayList<>();
    private static final List<String> events = new ArrayList<>();

    private Watch(String mac, int rssi, String name) {
        this.mac = mac;
        this.rssi = rssi;
        this.name = name;
    }

    public static void load(String path) throws IOException {
        load(Files.readAllLines(Paths.get(path)));
    }

    public static synchronized void load(List<String> lines) {
        devices.clear();
        replies.clear();
        events.clear();
        for (String line : lines) {
            line = line.replaceAll("#.*", "").trim();
            String[] words = line.split("\\s+", 4);
            if (words[0].equals("device")) {
                devices.put(words[1].toUpperCase(Locale.ROOT),
                        new Watch(words[1].toUpperCase(Locale.ROOT), Integer.parseInt(words[2]), words.length > 3 ? words[3] : null));
            } else if (words[0].equals("reply")) {
                String[] sides = line.substring(5).split("->");
                String[] frames = sides[1].split(";");
                byte[][] reply = new byte[frames.length + 1][];
                reply[0] = hex(sides[0]);
                for (int i = 0; i < frames.length; i++) {
                    reply[i + 1] = hex(frames[i]);
                }
                replies.add(reply);
            } else if (!line.isEmpty()) {
                throw new IllegalArgumentException("not a watch script line: " + line);
            }
        }
    }

    static synchronized List<Watch> all() {
        return new ArrayList<>(devices.values());
    }

    static synchronized Watch find(String mac) {
        return mac == null ? null : devices.get(mac.toUpperCase(Locale.ROOT));
    }

    /** The frames the watch notifies after receiving this write. */
    synchronized List<byte[]> receive(byte[] frame) {
        event("write " + mac + " " + hex(frame));
        List<byte[]> answer = new ArrayList<>();
        for (byte[][] reply : replies) {
            if (frame.length >= reply[0].length && Arrays.equals(Arrays.copyOf(frame, reply[0].length), reply[0])) {
                answer.addAll(Arrays.asList(reply).subList(1, reply.length));
            }
        }
        return answer;
    }

    static synchronized void event(String text) {
        events.add(text);
        System.out.println("watch " + text);
    }

    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    static byte[] hex(String text) {
        String digits = text.replaceAll("\\s+", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }
}
