/*
 * Singleton that parses RTS web messages from JSON into HHRTSMessage and routes them by command,
 * ignoring case. conference_begin goes to the listener's invite, conference_end goes to its end,
 * and any other command is dropped. One listener is held at a time, and register(false) clears it.
 */
package com.galmenix.android.sdk.module.rts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.module.rts.entity.HHRTSMessage;
import com.galmenix.android.sdk.module.rts.listener.RTSWebListener;
import com.orhanobut.logger.Logger;

public class RTSWeb {

    private RTSWebListener mListener;
    private static RTSWeb instance;

    private RTSWeb() {
    }

    public static RTSWeb getInstance() {
        synchronized (RTSWeb.class) {
            if (null == instance) {
                instance = new RTSWeb();
            }
        }
        return instance;
    }

    public void register(RTSWebListener l, boolean register) {
        if (register) mListener = l;
        else mListener = null;
    }

    public void invite(HHRTSMessage msg) {
        // Nothing happens when no listener is registered.
        if (null != mListener) mListener.invite(msg);
    }

    public void end() {
        if (null != mListener) mListener.end();
    }

    public static void newMessage(String message) {
        try {
            TypeToken<HHRTSMessage> type = new TypeToken<HHRTSMessage>() {};
            Gson gson = new Gson();
            HHRTSMessage msg = gson.fromJson(message, type.getType());
            if (null != msg) {
                // A message without a command throws here and is only logged by the catch below.
                if (msg.command.equalsIgnoreCase("conference_begin")) {
                    getInstance().invite(msg);
                } else if(msg.command.equalsIgnoreCase("conference_end")) {
                    getInstance().end();
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

}
