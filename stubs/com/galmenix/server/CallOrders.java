// Part of the doctor SDK's server stand-in (SdkServer): the call orders. It holds the doctors of the data
// file ("doctors": [{"uuid", "name", "department", ...}]) and each order's state, shared with the doctor's
// side (Doctor), which the start plays. Paths (a known userToken needed):
//   /video/call               a new order for the user with a free doctor (none free: the order waits in
//                             the queue, isEnterWaitRoom), its RTC room and type ("video"/"voice"); its patient
//                             is the member invited (hearerToken, among the users), else the user's member named
//                             (patientUserToken, uuid or patientUuid), else the user
//   /order/getRoomId          the room of an order (orderId) as a string
//   /order/updateOrderType    sets the order's type (orderType "video"/"voice") if it is the user's
//   /expert/famDoctorDetail   a doctor (doctorUuid), as the SDK's HHDoctorInfo
// The data file's "expertOrders" are booked orders (status "booked") the user can wait in.
package com.galmenix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CallOrders {
    public static class Order {
        public final String orderId;
        public final int roomId;
        public final long userUuid;
        public volatile long doctorUuid;
        /** Whom the call is for: the user or a family member. */
        public volatile long patientUuid;
        public volatile String status; // calling, queued, offered, talking, refused, busy, finished
        public volatile String orderType;
        /** The member invited to this call (multi-party) and when, 0 when none. */
        public volatile long invited, invitedAt;

        Order(String orderId, int roomId, long userUuid, long doctorUuid, String orderType, String status) {
            this.orderId = orderId;
            this.roomId = roomId;
            this.userUuid = userUuid;
            this.patientUuid = userUuid;
            this.doctorUuid = doctorUuid;
            this.orderType = orderType;
            this.status = status;
        }
    }

    private static final List<JsonObject> doctors = new ArrayList<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static int next = 1;

    static synchronized void load(JsonObject data) {
        doctors.clear();
        orders.clear();
        if (data.has("doctors")) for (JsonElement d : data.getAsJsonArray("doctors")) doctors.add(d.getAsJsonObject());
        // booked orders whose expert the user waits for ("expertOrders": {orderId: {"uuid", "doctor", "time"}})
        if (data.has("expertOrders")) for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("expertOrders").entrySet()) {
            JsonObject b = e.getValue().getAsJsonObject();
            orders.put(e.getKey(), new Order(e.getKey(), 800000 + next++, b.get("uuid").getAsLong(), b.get("doctor").getAsLong(), "video", "booked"));
        }
    }

    /** The order placed or offered last, or null. */
    public static synchronized Order last() {
        Order last = null;
        for (Order o : orders.values()) last = o;
        return last;
    }

    public static synchronized Order get(String orderId) {
        return orders.get(orderId);
    }

    static synchronized Order create(long userUuid, long doctorUuid, String orderType, String status) {
        int n = next++;
        Order o = new Order("OD" + (10000 + n), 800000 + n, userUuid, doctorUuid, orderType, status);
        orders.put(o.orderId, o);
        return o;
    }

    static synchronized JsonObject doctor(long uuid) {
        for (JsonObject d : doctors) if (d.get("uuid").getAsLong() == uuid) return d;
        return null;
    }

    static synchronized List<String> doctorIds() {
        List<String> ids = new ArrayList<>();
        for (JsonObject d : doctors) ids.add(d.get("uuid").getAsString());
        return ids;
    }

    static synchronized long firstDoctor() {
        return doctors.isEmpty() ? 0 : doctors.get(0).get("uuid").getAsLong();
    }

    private static boolean busy(long doctorUuid) {
        for (Order o : orders.values())
            if (o.doctorUuid == doctorUuid && (o.status.equals("calling") || o.status.equals("talking"))) return true;
        return false;
    }

    /** The answer of a call path for a user (null: not a path of this part). */
    static synchronized JsonObject answer(String path, Map<String, String> query, JsonObject user, Map<String, JsonObject> users) {
        switch (path) {
            case "/video/call": {
                if (user == null) return SdkServer.envelope(400, null, "userToken is missing");
                if (doctors.isEmpty()) return SdkServer.envelope(400, null, "no doctor on duty");
                String named = query.getOrDefault("patientUserToken", query.getOrDefault("uuid", query.get("patientUuid")));
                JsonObject patient = named == null ? user : member(user, named);
                JsonObject hearer = query.containsKey("hearerToken") ? users.get(query.get("hearerToken")) : null;
                if (patient == null || query.containsKey("hearerToken") && hearer == null) {
                    return SdkServer.envelope(400, null, "no such member: " + (patient == null ? named : query.get("hearerToken")));
                }
                long doctor = 0;
                for (JsonObject d : doctors) {
                    if (!busy(d.get("uuid").getAsLong())) {
                        doctor = d.get("uuid").getAsLong();
                        break;
                    }
                }
                boolean queued = doctor == 0;
                if (queued) doctor = doctors.get(0).get("uuid").getAsLong();
                String type = "voice".equals(query.get("orderType")) ? "voice" : "video";
                Order o = create(user.get("uuid").getAsLong(), doctor, type, queued ? "queued" : "calling");
                o.patientUuid = (hearer != null ? hearer : patient).get("uuid").getAsLong();
                if (hearer != null) o.invited = o.patientUuid;
                JsonObject call = new JsonObject();
                call.add("doctor", doctorInfo(doctor(doctor)));
                call.add("order", orderInfo(o));
                call.addProperty("isEnterWaitRoom", queued);
                call.addProperty("realPatientUuid", o.patientUuid);
                return SdkServer.envelope(200, call, null);
            }
            case "/order/getRoomId": {
                Order o = orders.get(query.get("orderId"));
                if (!inOrder(o, user)) return SdkServer.envelope(400, null, "no such order");
                return SdkServer.envelope(200, new com.google.gson.JsonPrimitive(String.valueOf(o.roomId)), null);
            }
            case "/order/updateOrderType": {
                Order o = orders.get(query.get("orderId"));
                String type = query.get("orderType");
                if (!inOrder(o, user)) return SdkServer.envelope(400, null, "no such order");
                if (!"video".equals(type) && !"voice".equals(type)) return SdkServer.envelope(400, null, "bad orderType " + type);
                o.orderType = type;
                return SdkServer.envelope(200, new JsonObject(), null);
            }
            case "/expert/famDoctorDetail": {
                String uuid = query.get("doctorUuid");
                JsonObject d = null;
                if (uuid != null && uuid.matches("\\d+")) d = doctor(Long.parseLong(uuid));
                else if (orders.containsKey(query.get("orderId"))) d = doctor(orders.get(query.get("orderId")).doctorUuid);
                if (d == null) return SdkServer.envelope(400, null, "no such doctor");
                return SdkServer.envelope(200, doctorInfo(d), null);
            }
            default:
                return null;
        }
    }

    /** The user, or the user's family member ("members"), whose userToken or uuid this is; null when none. */
    private static JsonObject member(JsonObject user, String tokenOrUuid) {
        List<JsonObject> family = new ArrayList<>(List.of(user));
        if (user.has("members")) for (JsonElement m : user.getAsJsonArray("members")) family.add(m.getAsJsonObject());
        for (JsonObject m : family) {
            if (tokenOrUuid.equals(m.get("uuid").getAsString()) || m.has("userToken") && tokenOrUuid.equals(m.get("userToken").getAsString())) return m;
        }
        return null;
    }

    /** The order's user, or the family member invited to its call (Member), who may use its room and type too. */
    private static boolean inOrder(Order o, JsonObject user) {
        if (o == null || user == null) return false;
        long uuid = user.get("uuid").getAsLong();
        return o.userUuid == uuid || o.invited == uuid;
    }

    /**
     * The order of a multi-party call for the member it invites (/order/info): who placed the call
     * (from the users), its doctor, and whether the invitation timed out: the call is no more, or it
     * is older than a minute.
     */
    static synchronized JsonObject inviteInfo(String orderId, JsonObject user, Iterable<JsonObject> users) {
        Order o = orders.get(orderId);
        if (!inOrder(o, user)) return SdkServer.envelope(400, null, "no such order");
        JsonObject info = new JsonObject();
        for (JsonObject u : users) {
            if (u.get("uuid").getAsLong() != o.userUuid) continue;
            JsonObject caller = new JsonObject();
            caller.addProperty("uuid", o.userUuid);
            caller.addProperty("name", u.has("name") ? u.get("name").getAsString() : "");
            if (u.has("photourl")) caller.add("photourl", u.get("photourl"));
            info.add("callUser", caller);
        }
        JsonObject d = doctor(o.doctorUuid);
        if (d != null) info.add("doctor", doctorInfo(d));
        boolean going = o.status.equals("calling") || o.status.equals("talking");
        info.addProperty("timeout", !going || System.currentTimeMillis() - o.invitedAt > 60_000);
        return SdkServer.envelope(200, info, null);
    }

    private static JsonObject doctorInfo(JsonObject d) {
        JsonObject info = d.deepCopy();
        JsonObject login = new JsonObject();
        login.addProperty("uuid", d.get("uuid").getAsLong());
        info.add("login", login);
        info.addProperty("doctorid", d.get("uuid").getAsString());
        return info;
    }

    private static JsonObject orderInfo(Order o) {
        JsonObject order = new JsonObject();
        order.addProperty("orderid", o.orderId);
        order.addProperty("roomId", o.roomId);
        order.addProperty("orderType", o.orderType);
        return order;
    }

    /** The orders so far, for checks: "orderId status type for patientUuid". */
    public static synchronized List<String> list() {
        List<String> l = new ArrayList<>();
        for (Order o : orders.values()) l.add(o.orderId + " " + o.status + " " + o.orderType + " for " + o.patientUuid);
        return l;
    }

}
