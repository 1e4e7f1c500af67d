/*
 * Singleton relay that parses RTS message bodies with Gson and forwards them to one registered
 * OnRtsListener. An invite becomes an RTSCustomInfo stamped with the message's channel id, a
 * control message becomes a Command, and close passes straight through. While no listener is
 * registered, every event is dropped.
 */
package com.galmenix.android.sdk.module.rts;

import com.google.gson.Gson;
import com.galmenix.android.sdk.module.rts.command.Command;
import com.galmenix.android.sdk.module.rts.entity.RTSCustomInfo;
import com.galmenix.android.sdk.module.rts.entity.RtsMessageBody;
import com.galmenix.android.sdk.module.rts.listener.OnRtsListener;
import com.orhanobut.logger.Logger;

public class RTS {

    public static final String KEY_RTS = "Rts";

    private OnRtsListener mListener;
    private static RTS instance;

    private RTS() {
    }

    public static RTS getInstance() {
        // The check runs under the class lock, so concurrent first calls create only one instance.
        synchronized (RTS.class) {
            if (null == instance) {
                instance = new RTS();
            }
        }
        return instance;
    }

    public void register(OnRtsListener l, boolean register) {
        // Registering replaces any previous listener; register(false) clears the current one
        // whatever listener is passed.
        if (register) mListener = l;
        else mListener = null;
    }

    private void notifyInVite(RTSCustomInfo info) {
        if (mListener != null) mListener.onInvite(info);
    }

    private void notifyControl(Command cmd) {
        if (mListener != null) mListener.onControl(cmd);
    }

    private void notifyClose() {
        if (mListener != null) mListener.onClose();
    }

    public static void invite(RtsMessageBody body) {
        Logger.e("RTS : get new rts invite");
        try {
            Gson gson = new Gson();
            RTSCustomInfo info = gson.fromJson(body.mContent, RTSCustomInfo.class);
            if (null != info) {
                // The envelope's channel id overrides any channelId inside the content.
                info.channelId = body.mChannelId;
                getInstance().notifyInVite(info);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void close() {
        getInstance().notifyClose();
    }

    public static boolean control(RtsMessageBody body) {
        try {
            Logger.e("RTS: get control");
            Gson gson = new Gson();
            Command command = gson.fromJson(body.mContent, Command.class);
            // Empty content parses to null with Gson and gives false; parse errors also return
            // false after logging. True means the command was handed on, even when no listener was
            // set.
            if (command == null) return false;
            getInstance().notifyControl(command);
            return true;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return false;
    }

}
