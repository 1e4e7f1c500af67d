/*
 * Declares the same progress and completion callbacks as IOriginProgressListener directly instead
 * of inheriting them. It delivers per-package detail by day, an overall float progress, each
 * HRVOriginData record, a daily score, and completion.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.HRVOriginData;

/**
 * HRV origin data read day by day, with each day's HRV score.
 */
public interface IHRVOriginDataListener extends IListener {
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onReadOriginProgress(float progress);

    void onHRVOriginListener(HRVOriginData hrvOriginData);

    void onDayHrvScore(int day, String date, int hrvScore);

    void onReadOriginComplete();
}
