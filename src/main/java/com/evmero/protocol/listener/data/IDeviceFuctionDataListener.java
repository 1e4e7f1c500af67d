/*
 * Single callback that passes the whole FunctionDeviceSupportData table, so a caller can check the
 * EFunctionStatus of each function.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

public interface IDeviceFuctionDataListener extends IListener {
    void onFunctionSupportDataChange(FunctionDeviceSupportData functionDeviceSupportData);
}
