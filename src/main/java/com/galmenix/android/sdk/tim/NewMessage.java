/*
 * Single app-wide receiver for custom IM payloads. onNewMessage decodes the bytes as UTF-8 JSON
 * and either queues the message or dispatches it at once. init sets the ready flag and replays the
 * queue in arrival order. dispatch parses a Body and routes it by command to the call receiver,
 * the multi-party receiver, the web conference, the whiteboard, or CustomMessage for anything
 * else. Parse and handler errors are caught and logged, so one bad message does not stop the
 * others.
 */
package com.galmenix.android.sdk.tim;

import android.content.Context;

import com.galmenix.android.sdk.module.message.CustomMessage;
import com.galmenix.android.sdk.module.rts.RTS;
import com.galmenix.android.sdk.module.rts.RTSWeb;
import com.galmenix.android.sdk.module.rts.entity.RtsMessageBody;
import com.galmenix.android.sdk.video.multi.viewModel.MultiReceiver;
import com.galmenix.android.sdk.video.receiver.HHAvChatReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the custom IM messages (JSON of a Body) into SDK messages. Messages that arrive before
 * init() (the IM can deliver them at its auto login) are held until then.
 */
public class NewMessage {
    private static NewMessage instance;
    private final Gson mGson = new Gson();
    /**
     * Pairs of sender id and JSON, kept in arrival order until init.
     */
    private final List<String[]> mHeld = new ArrayList<>();
    private boolean mReady;

    private final Context mContext;

    private NewMessage(Context context) {
        mContext = context;
    }

    public static synchronized NewMessage getInstance(Context context) {
        // The application context is kept when there is one, so the singleton does not hold on to
        // an activity.
        if (instance == null) instance = new NewMessage(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    public void init() {
        List<String[]> held;
        // The queue is copied and cleared under the lock and replayed outside it, so handlers run
        // without the lock held, and later messages go straight to dispatch.
        synchronized (this) {
            mReady = true;
            held = new ArrayList<>(mHeld);
            mHeld.clear();
        }
        for (String[] m : held) dispatch(m[0], m[1]);
    }

    public void onNewMessage(String fromUserId, byte[] customData) {
        // A null payload is dropped, whether it arrives before or after init.
        if (customData == null) return;
        String json = new String(customData, StandardCharsets.UTF_8);
        // The flag check and the add share init's lock, so no message can be queued after init has
        // taken the queue.
        synchronized (this) {
            if (!mReady) {
                mHeld.add(new String[]{fromUserId, json});
                return;
            }
        }
        dispatch(fromUserId, json);
    }

    private void dispatch(String fromUserId, String json) {
        try {
            Body body = mGson.fromJson(json, Body.class);
            // Gson yields null for empty JSON input, and then nothing is dispatched.
            if (body == null) return;
            Logger.i("IM message from " + fromUserId + ": " + body.command);
            if (Signalling.CALL.equals(body.command)) {
                HHAvChatReceiver.accept(mContext, body);
                return;
            }
            if (Signalling.INVITE.equals(body.command)) {
                MultiReceiver.accept(mContext, body);
                return;
            }
            // Conference commands are matched ignoring case, unlike the Signalling constants, and
            // passed on as the raw JSON.
            if ("conference_begin".equalsIgnoreCase(body.command) || "conference_end".equalsIgnoreCase(body.command)) {
                RTSWeb.newMessage(json);
                return;
            }
            if (Signalling.RTS_INVITE.equals(body.command) || Signalling.RTS_CONTROL.equals(body.command)) {
                // the invitation's image or the control, as RTS reads it, on the channel
                RtsMessageBody rts = new RtsMessageBody(String.valueOf(JsonParser.parseString(json).getAsJsonObject().get("content")), body.roomId);
                if (Signalling.RTS_INVITE.equals(body.command)) RTS.invite(rts);
                else RTS.control(rts);
                return;
            }
            if (Signalling.RTS_CLOSE.equals(body.command)) {
                RTS.close();
                return;
            }
            // Every other command, unknown ones included, goes to CustomMessage with both the
            // parsed body and the raw JSON.
            CustomMessage.getInstance().send(body, json);
        } catch (Exception e) {
            Logger.e("bad IM message from " + fromUserId + ": " + e.getMessage());
        }
    }
}
