/*
 * Three callbacks: per-package detail (day index, date string, total and current package), an
 * overall float progress, and a completion signal with no arguments.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Progress of an origin-data read, shared by IOriginDataListener and IOriginData3Listener.
 */
public interface IOriginProgressListener extends IListener {
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onReadOriginProgress(float progress);

    void onReadOriginComplete();
}
