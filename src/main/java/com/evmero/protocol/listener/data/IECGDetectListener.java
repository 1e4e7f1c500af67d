package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Receives the ECG samples of a single-lead measurement, a window at a time.
 */
public interface IECGDetectListener extends IListener {
    /**
     * @param ecgData   the window's decoded (or filtered) samples
     * @param otherData the packet tail value per sample, or null where the source has none
     */
    void onEcgADCChange(int[] ecgData, int[] otherData);
}
