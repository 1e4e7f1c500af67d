package com.evmero.protocol.model.datas;

/**
 * One record of a manual measurement that the watch stored (IDeviceManualDetectDataListener hands
 * a list of them on); no code reads its fields yet.
 */
public class MetoManualData {
}
