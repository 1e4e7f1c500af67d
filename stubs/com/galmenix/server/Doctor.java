// Part of the doctor SDK's server stand-in: the doctor's side of a call (the doctor's app, which can't be
// had), played by the start's call file ("class:com.galmenix.server.Doctor accept []"). It acts on the
// order placed or offered last (CallOrders): signals go to the user as IM custom messages (the stand-in
// IM), the doctor's media as a remote user of the stand-in RTC room. The doctor's native whiteboard (board, draw,
// zoom, rotate, clear, closeBoard) goes over the IM too, on the channel board-<order id>.
package com.galmenix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.trtc.TRTCCloud;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class Doctor {
    /**
     * The doctor answers the user's call (the user hears "accept") and enters the room; on a call the
     * doctor offered and the user accepted, the doctor only enters the room.
     */
    public static String accept() {
        CallOrders.Order o = current();
        if (o == null) return "no order";
        if (!o.status.equals("offered") && !o.status.equals("talking")) signal(o, "accept");
        o.status = "talking";
        TRTCCloud.remoteEnter(o.roomId, String.valueOf(o.doctorUuid));
        return o.orderId + " accepted";
    }

    public static String refuse() {
        return end("refuse", "refused");
    }

    public static String busy() {
        return end("busy", "busy");
    }

    public static String hangup() {
        CallOrders.Order o = current();
        String result = end("hangup", "finished");
        if (o != null) TRTCCloud.remoteLeave(o.roomId, String.valueOf(o.doctorUuid));
        return result;
    }

    /** Another doctor (uuid) takes the order over: the user hears update_doctor from that doctor, who comes into the room. */
    public static String transfer(long doctorUuid) {
        CallOrders.Order o = current();
        if (o == null || CallOrders.doctor(doctorUuid) == null) return "no order or doctor";
        o.doctorUuid = doctorUuid;
        signal(o, "update_doctor");
        TRTCCloud.remoteEnter(o.roomId, String.valueOf(doctorUuid));
        return o.orderId + " to " + doctorUuid;
    }

    /** The doctor turns the camera off (true) or on again. */
    public static String audio(boolean on) {
        CallOrders.Order o = current();
        if (o == null) return "no order";
        TRTCCloud.remoteVideo(o.roomId, String.valueOf(o.doctorUuid), !on);
        return o.orderId + (on ? " audio" : " video");
    }

    /** A doctor (an expert) calls the user uuid: a new order, offered through the IM. */
    public static String offer(long userUuid) {
        long doctor = CallOrders.firstDoctor();
        if (doctor == 0) return "no doctor";
        CallOrders.Order o = CallOrders.create(userUuid, doctor, "video", "offered");
        signal(o, "call");
        return o.orderId + " offered";
    }

    /** The doctor opens (conferenceType 1 whiteboard, 2 shared image) or, with 0, ends the web whiteboard of the order. */
    public static String whiteboard(int conferenceType) {
        CallOrders.Order o = current();
        if (o == null) return "no order";
        JsonObject body = new JsonObject();
        body.addProperty("command", conferenceType == 0 ? "conference_end" : "conference_begin");
        body.addProperty("orderId", o.orderId);
        if (conferenceType != 0) {
            body.addProperty("groupId", String.valueOf(o.roomId));
            body.addProperty("fileUrl", "http://127.0.0.1/board/" + o.orderId + ".png");
            body.addProperty("conferenceType", conferenceType);
        }
        V2TIMManager.getInstance().sendFrom(String.valueOf(o.doctorUuid), body.toString().getBytes(StandardCharsets.UTF_8),
                String.valueOf(o.userUuid));
        return o.orderId + " " + body.get("command").getAsString();
    }

    /** The doctor opens the native whiteboard of the order on an image file, giving its size as the doctor's app reads it. */
    public static String board(String image) throws IOException {
        CallOrders.Order o = current();
        if (o == null) return "no order";
        BufferedImage picture = ImageIO.read(new File(image));
        JsonObject content = new JsonObject();
        content.addProperty("orderId", o.orderId);
        content.addProperty("imageUrl", image);
        content.addProperty("width", picture.getWidth());
        content.addProperty("height", picture.getHeight());
        return rts(o, "rts_invite", content);
    }

    /** A stroke of the doctor's pen (bold, green) from (x1, y1) to (x2, y2) of the image. */
    public static String draw(int x1, int y1, int x2, int y2) {
        control("Start", "Curve", x1, y1, 3, "#00FF00");
        control("Curve", x2, y2);
        return control("End");
    }

    /** The doctor zooms at (x, y) of the image; the first zoom is the base the next ones are taken from. */
    public static String zoom(int x, int y, double factor) {
        return control("Zoom", x, y, factor);
    }

    public static String rotate(int degrees) {
        return control("Rotate", degrees);
    }

    /** The strokes, the zoom and the rotation are dropped: the image as it was opened. */
    public static String clear() {
        return control("Clear");
    }

    public static String closeBoard() {
        CallOrders.Order o = current();
        return o == null ? "no order" : rts(o, "rts_close", null);
    }

    private static String control(String command, Object... param) {
        CallOrders.Order o = current();
        if (o == null) return "no order";
        JsonObject content = new JsonObject();
        content.addProperty("command", command);
        content.addProperty("orderId", o.orderId);
        JsonArray values = new JsonArray();
        for (Object p : param) values.add(String.valueOf(p));
        content.add("param", values);
        return rts(o, "rts_control", content) + " " + command;
    }

    private static String rts(CallOrders.Order o, String command, JsonObject content) {
        JsonObject body = new JsonObject();
        body.addProperty("source", "Doctor");
        body.addProperty("command", command);
        body.addProperty("orderId", o.orderId);
        body.addProperty("roomId", "board-" + o.orderId);
        body.addProperty("uuid", o.doctorUuid);
        if (content != null) body.add("content", content);
        V2TIMManager.getInstance().sendFrom(String.valueOf(o.doctorUuid), body.toString().getBytes(StandardCharsets.UTF_8),
                String.valueOf(o.userUuid));
        return o.orderId + " " + command;
    }

    /**
     * The doctor says something: a tone of hz for ms, then 400 ms of silence, as the doctor's audio in the
     * room (48000 Hz 16-bit mono PCM, 20 ms frames) to the app's audio frame listener.
     */
    public static String speak(int ms, int hz) {
        CallOrders.Order o = current();
        if (o == null) return "no order";
        for (byte[] pcm : TRTCCloud.tone(ms, hz)) TRTCCloud.remoteAudioFrame(o.roomId, String.valueOf(o.doctorUuid), pcm, 48000);
        return o.orderId + " spoke " + ms + " ms at " + hz + " Hz";
    }

    /** The signals the doctors got from the user since the last look: "command orderId" each. */
    public static List<String> inbox() {
        List<String> got = new ArrayList<>();
        for (String doctor : CallOrders.doctorIds()) {
            for (V2TIMMessage m : V2TIMManager.getInstance().takeWaiting(doctor)) {
                JsonObject body = JsonParser.parseString(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8)).getAsJsonObject();
                String command = body.get("command").getAsString();
                String orderId = body.has("orderId") ? body.get("orderId").getAsString() : "";
                CallOrders.Order o = CallOrders.get(orderId);
                if (o != null && (command.equals("cancel") || command.equals("hangup"))) o.status = "finished";
                if (o != null && (command.equals("refuse") || command.equals("busy"))) o.status = command.equals("busy") ? "busy" : "refused";
                if (o != null && command.equals("accept")) o.status = "talking";
                got.add(command + " " + orderId + (body.has("images") ? " " + body.get("images") : "")
                        + (command.startsWith("rts_") ? " " + body.get("roomId").getAsString() : ""));
            }
        }
        return got;
    }

    public static List<String> orders() {
        return CallOrders.list();
    }

    private static String end(String command, String status) {
        CallOrders.Order o = current();
        if (o == null) return "no order";
        o.status = status;
        signal(o, command);
        return o.orderId + " " + status;
    }

    private static CallOrders.Order current() {
        return CallOrders.last();
    }

    private static void signal(CallOrders.Order o, String command) {
        JsonObject body = new JsonObject();
        body.addProperty("source", "Doctor");
        body.addProperty("command", command);
        body.addProperty("orderId", o.orderId);
        body.addProperty("roomId", String.valueOf(o.roomId));
        body.addProperty("uuid", o.doctorUuid);
        V2TIMManager.getInstance().sendFrom(String.valueOf(o.doctorUuid), body.toString().getBytes(StandardCharsets.UTF_8),
                String.valueOf(o.userUuid));
    }
}
