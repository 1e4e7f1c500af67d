/*
 * Single callback that passes the whole CustomSettingData object each time the settings are
 * reported.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.settings.CustomSettingData;

public interface ICustomSettingDataListener extends IListener {
    void OnSettingDataChange(CustomSettingData customSettingData);
}
