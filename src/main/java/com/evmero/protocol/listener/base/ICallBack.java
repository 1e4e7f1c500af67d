/*
 * Implemented in VPOperateManager.syncDeviceInfo, which stores both strings in shared preferences
 * and posts the disconnect to the main thread.
 */
package com.evmero.protocol.listener.base;

/**
 * What the device-info sync hands back to the SDK: the uploaded info, the server's grant to cache
 * (serialized UserDateInfo) and the request to drop the connection when the grant is refused.
 */
public interface ICallBack {
    void saveAllInfo(String info);

    void saveServerDay(String serverInfo);

    void disConnect();
}
