package com.evmero.protocol.model.datas;

/**
 * One night of sleep.
 */
public class SleepData {
}
