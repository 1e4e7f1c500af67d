/*
 * One callback that reports only the EOperateStatus of a person-info operation, with no data
 * returned.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.enums.EOperateStatus;

public interface IPersonInfoDataListener extends IListener {
    void OnPersoninfoDataChange(EOperateStatus status);
}
