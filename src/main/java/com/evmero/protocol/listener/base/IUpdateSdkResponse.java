/*
 * A single callback per request, carrying the status and the body together.
 */
package com.evmero.protocol.listener.base;

/**
 * The device-info server's answer: HTTP status and body.
 */
public interface IUpdateSdkResponse {
    void response(int code, String body);
}
