/*
 * One callback for both cases; the CheckWearData it passes holds a single ECheckWear state and
 * nothing else.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.model.datas.CheckWearData;

/**
 * Result of switching or reading wear detection.
 */
public interface ICheckWearDataListener extends IListener {
    void onCheckWearDataChange(CheckWearData data);
}
