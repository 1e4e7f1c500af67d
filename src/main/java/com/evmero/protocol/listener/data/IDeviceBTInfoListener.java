/*
 * Reads, settings and unsolicited reports each deliver a full BTInfo snapshot. Read and setting
 * failures carry no data, and onDeviceBTFunctionNotSupport is a separate outcome of its own.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.BTInfo;

/**
 * The watch's classic-Bluetooth (audio) switch.
 */
public interface IDeviceBTInfoListener extends IListener {
    void onDeviceBTInfoReadSuccess(BTInfo info);

    void onDeviceBTInfoReadFailed();

    void onDeviceBTInfoSettingSuccess(BTInfo info);

    void onDeviceBTInfoSettingFailed();

    void onDeviceBTInfoReport(BTInfo info);

    void onDeviceBTFunctionNotSupport();
}
