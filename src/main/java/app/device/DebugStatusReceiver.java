/*
 * Turns a raw debug-status packet into a callback: byte 1 gives the debug flag, and byte 2 is
 * matched against the DebugCmd codes. handleData must be the entry point, so that the listener is
 * stored before handler runs. Packets under 20 bytes produce no callback.
 */
package app.device;

import com.evmero.protocol.BaseContactCommand;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IF2DebugListener;
import com.evmero.protocol.model.enums.DebugCmd;

public class DebugStatusReceiver extends BaseContactCommand {

    private IF2DebugListener listener;

    @Override
    public void handleData(byte[] raw, IListener l) {
        listener = (IF2DebugListener) l;
        handler(raw);
    }

    @Override
    public void handler(byte[] raw) {
        super.handler(raw);
        if (raw.length < 20) return;

        boolean isDebug = raw[1] == 1;
        byte condition = raw[2];

        DebugCmd type = null;
        // Linear search. A code that matches no DebugCmd leaves type null, and the listener is
        // still called with null.
        for (DebugCmd status : DebugCmd.values()) {
            if (status.cmd == condition) {
                type = status;
                break;
            }
        }

        IF2DebugListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onIF2DebugStatusChanged(isDebug, type);
        }
    }
}
