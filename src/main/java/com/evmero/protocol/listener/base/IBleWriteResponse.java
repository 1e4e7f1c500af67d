package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Whether a command was written to the watch: onResponse(0) = sent.
 */
public interface IBleWriteResponse extends BleWriteResponse {
}
