/*
 * Has the same shape as IOriginProgressListener but declares its methods directly: overall
 * progress, per-package detail, batches of TemptureData as lists, then completion.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.TemptureData;

import java.util.List;

public interface ITemptureDataListener extends IListener {
    void onReadOriginProgress(float progress);

    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);

    void onTemptureDataListDataChange(List<TemptureData> temptureDataList);

    void onReadOriginComplete();
}
