/*
 * One callback that passes a boolean saying whether debug mode is on, together with the DebugCmd
 * the change concerns.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.DebugCmd;

/**
 * The watch's debug-mode status (0xF2 frames).
 */
public interface IF2DebugListener extends IListener {
    void onIF2DebugStatusChanged(boolean isDebug, DebugCmd cmd);
}
