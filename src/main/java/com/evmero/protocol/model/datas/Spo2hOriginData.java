package com.evmero.protocol.model.datas;

/**
 * One SpO2 origin record.
 */
public class Spo2hOriginData {
}
