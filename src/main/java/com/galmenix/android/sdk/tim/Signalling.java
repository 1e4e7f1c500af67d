/*
 * Builds call signals and sends them as custom one-to-one IM messages. Every public sender funnels
 * into the private send, which fills a Body with the command, order and room, adds the sender's
 * cached uuid and the receiver, and serializes it with Gson. The UTF-8 bytes go to the receiver's
 * id as a string, and only sendPhotos adds the extra images array. The order and receiver set by
 * the setters are used only by sendBusy; the other senders take them as arguments. Without a
 * callback from the caller, failures are only logged.
 */
package com.galmenix.android.sdk.tim;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The call's signals to the other side (doctor or invited member): custom IM messages holding a Body
 * whose command names the signal, with the order, the room and the sender's uuid.
 */
public class Signalling {
    /**
     * Wire values of the Body command. NewMessage routes incoming messages by comparing against
     * these, so changing one changes what the receiving side recognises.
     */
    public static final String CALL = "call";
    public static final String ACCEPT = "accept";
    public static final String REFUSE = "refuse";
    public static final String BUSY = "busy";
    public static final String CANCEL = "cancel";
    public static final String HANGUP = "hangup";
    public static final String INVITE = "invite";
    public static final String CANCEL_INVITE = "cancel_invite";
    public static final String REFUSE_INVITE = "refuse_invite";
    public static final String PHOTOS = "photos";
    /** Another doctor took the order over (the sender). */
    public static final String UPDATE_DOCTOR = "update_doctor";
    /** The doctor's native whiteboard (RTS): opened on an image, a control on it, closed; its channel comes as the room. */
    public static final String RTS_INVITE = "rts_invite";
    public static final String RTS_CONTROL = "rts_control";
    public static final String RTS_CLOSE = "rts_close";
    /** The user joins and leaves the whiteboard's channel (as the room). */
    public static final String RTS_JOIN = "rts_join";
    public static final String RTS_LEAVE = "rts_leave";

    private final Context mContext;
    private String mOrderId;
    /**
     * Receiver used by sendBusy; 0 until setReceiverId is called.
     */
    private long mReceiverId;

    public Signalling(Context context) {
        mContext = context;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public Signalling setOrderId(String orderId) {
        mOrderId = orderId;
        return this;
    }

    public Signalling setReceiverId(long receiverId) {
        mReceiverId = receiverId;
        return this;
    }

    /** Tells the caller set by setReceiverId that this user is in another call. */
    public void sendBusy() {
        // A busy signal carries no room and uses the default logging callback.
        send(mReceiverId, mOrderId, BUSY, null, null);
    }

    public void send(long to, String orderId, String command, String roomId, V2TIMValueCallback<V2TIMMessage> callback) {
        send(to, orderId, command, roomId, null, callback);
    }

    /** The case photos (their upload keys) the user took during the call, for the doctor. */
    public void sendPhotos(long to, String orderId, List<String> keys) {
        send(to, orderId, PHOTOS, null, keys, null);
    }

    private void send(long to, String orderId, String command, String roomId, List<String> images, V2TIMValueCallback<V2TIMMessage> callback) {
        Body body = new Body(command, orderId, roomId);
        String uuid = Caches.getUUID(mContext);
        // The uuid is cached as a string; when it is empty, the Body's uuid is left unset.
        if (!TextUtils.isEmpty(uuid)) body.uuid = Long.parseLong(uuid);
        body.toUuid = to;
        Logger.i("signal " + command + " to " + to + " for " + orderId);
        JsonObject json = new Gson().toJsonTree(body).getAsJsonObject();
        // images is added to the JSON tree rather than to the Body, so only sendPhotos messages
        // carry that key.
        if (images != null) json.add("images", new Gson().toJsonTree(images));
        // The receiver id goes out as its decimal string, so 1024 becomes "1024".
        V2TIMManager.getInstance().sendC2CCustomMessage(json.toString().getBytes(StandardCharsets.UTF_8),
                String.valueOf(to), callback != null ? callback : new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.e("signal " + command + " not sent: " + code + " " + desc);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage message) {
                    }
                });
    }

    /**
     * Sends whatever command the caller passes; it is not checked against the constants here.
     */
    public void switchCamera(long to, String orderId, String command, V2TIMValueCallback<V2TIMMessage> callback) {
        send(to, orderId, command, null, callback);
    }

    /**
     * Inviting, cancelling and refusing a member differ only in the command, and none of them
     * carries a room.
     */
    public void inviteUser(long to, String orderId, V2TIMValueCallback<V2TIMMessage> callback) {
        send(to, orderId, INVITE, null, callback);
    }

    public void cancelUser(long to, String orderId, V2TIMValueCallback<V2TIMMessage> callback) {
        send(to, orderId, CANCEL_INVITE, null, callback);
    }

    public void refuseInvite(long to, String orderId, V2TIMValueCallback<V2TIMMessage> callback) {
        send(to, orderId, REFUSE_INVITE, null, callback);
    }
}
