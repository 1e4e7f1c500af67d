/*
 * Callbacks of the health-reminder commands: a failed setting names its HealthRemindType, reads
 * deliver HealthRemind values followed by a completion callback, and functionNotSupport covers
 * watches without the feature.
 */
package com.evmero.protocol.listener;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.HealthRemind;
import com.evmero.protocol.model.enums.HealthRemindType;

/**
 * Health reminders set, read or reported by the watch.
 */
public interface IHealthRemindListener extends IListener {
    void functionNotSupport();

    void onHealthRemindSettingFailed(HealthRemindType type);

    void onHealthRemindSettingSuccess(HealthRemind remind);

    void onHealthRemindReadFailed();

    void onHealthRemindRead(HealthRemind remind);

    void onHealthRemindReadingComplete();

    void onHealthRemindReportFailed();

    void onHealthRemindReport(HealthRemind remind);
}
