/*
 * Callback of HHDataController: msg is null on success and HHNetErrorHelper's message on failure.
 */
package com.galmenix.android.sdk.base.controller;

/**
 * Result of a data controller's request: success, or the message to show.
 */
public interface HHDataControllerListener<T> {
    void onResult(boolean success, String msg);
}
