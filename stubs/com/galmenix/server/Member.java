// Part of the doctor SDK's server stand-in: a family member's app in a multi-party call (another user's app,
// which can't be had), played by the start's call file ("class:com.galmenix.server.Member join [100567]").
// It acts on the order placed last (CallOrders): its signals go to the order's other user as IM custom
// messages (the stand-in IM), its media is a remote user of the stand-in RTC room.
package com.galmenix.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.trtc.TRTCCloud;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Member {
    /** The signals member uuid got since the last look, "command orderId" each; an invitation makes it the order's invited member. */
    public static List<String> inbox(long uuid) {
        List<String> got = new ArrayList<>();
        for (V2TIMMessage m : V2TIMManager.getInstance().takeWaiting(String.valueOf(uuid))) {
            JsonObject body = JsonParser.parseString(new String(m.getCustomElem().getData(), StandardCharsets.UTF_8)).getAsJsonObject();
            String command = body.get("command").getAsString();
            String orderId = body.has("orderId") ? body.get("orderId").getAsString() : "";
            CallOrders.Order o = CallOrders.get(orderId);
            if (o != null && command.equals("invite")) {
                o.invited = uuid;
                o.invitedAt = System.currentTimeMillis();
            }
            got.add(command + " " + orderId);
        }
        return got;
    }

    /** The member takes the invitation: comes into the call's room with camera and microphone on. */
    public static String join(long uuid) {
        CallOrders.Order o = CallOrders.last();
        if (o == null) return "no order";
        TRTCCloud.remoteEnter(o.roomId, String.valueOf(uuid));
        return uuid + " in " + o.orderId;
    }

    /** The member turns the camera off (true) or on again; the others hear enter_camera / exit_camera. */
    public static String audio(long uuid, boolean on) {
        CallOrders.Order o = CallOrders.last();
        if (o == null) return "no order";
        TRTCCloud.remoteVideo(o.roomId, String.valueOf(uuid), !on);
        signal(o, uuid, on ? "enter_camera" : "exit_camera");
        return uuid + (on ? " audio" : " video");
    }

    /** The member speaks at this voice level (0-100). */
    public static String speak(long uuid, int volume) {
        CallOrders.Order o = CallOrders.last();
        if (o == null) return "no order";
        TRTCCloud.remoteVolume(o.roomId, String.valueOf(uuid), volume);
        return uuid + " speaks " + volume;
    }

    public static String leave(long uuid) {
        CallOrders.Order o = CallOrders.last();
        if (o == null) return "no order";
        TRTCCloud.remoteLeave(o.roomId, String.valueOf(uuid));
        return uuid + " left " + o.orderId;
    }

    /** The member refuses the invitation. */
    public static String refuse(long uuid) {
        CallOrders.Order o = CallOrders.last();
        if (o == null) return "no order";
        signal(o, uuid, "refuse_invite");
        return uuid + " refused " + o.orderId;
    }

    /**
     * The member uuid calls the doctor and invites the user userUuid: a new order in the call, the doctor
     * and the member in its room, the invitation through the IM.
     */
    public static String invite(long uuid, long userUuid) {
        long doctor = CallOrders.firstDoctor();
        if (doctor == 0) return "no doctor";
        CallOrders.Order o = CallOrders.create(uuid, doctor, "video", "talking");
        o.invited = userUuid;
        o.invitedAt = System.currentTimeMillis();
        TRTCCloud.remoteEnter(o.roomId, String.valueOf(doctor));
        TRTCCloud.remoteEnter(o.roomId, String.valueOf(uuid));
        signal(o, uuid, "invite");
        return o.orderId + " invites " + userUuid;
    }

    /** The member who placed the call hangs up: the order ends, and its invitation with it. */
    public static String hangup(long uuid) {
        CallOrders.Order o = CallOrders.last();
        if (o == null) return "no order";
        o.status = "finished";
        TRTCCloud.remoteLeave(o.roomId, String.valueOf(uuid));
        TRTCCloud.remoteLeave(o.roomId, String.valueOf(o.doctorUuid));
        return o.orderId + " finished";
    }

    private static void signal(CallOrders.Order o, long from, String command) {
        long to = from == o.userUuid ? o.invited : o.userUuid;
        JsonObject body = new JsonObject();
        body.addProperty("command", command);
        body.addProperty("orderId", o.orderId);
        body.addProperty("uuid", from);
        V2TIMManager.getInstance().sendFrom(String.valueOf(from), body.toString().getBytes(StandardCharsets.UTF_8), String.valueOf(to));
    }
}
