/*
 * Callback with no arguments that signals a new body-component report; no data comes with it.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

public interface INewBodyComponentReportListener extends IListener {
    void onNewBodyComponentReport();
}
