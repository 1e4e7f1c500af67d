package com.evmero.protocol.model.datas;

/**
 * Half-hour sums of the 5-minute origin data.
 */
public class OriginHalfHourData {
}
