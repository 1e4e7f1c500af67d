package com.evmero.protocol.model.datas;

/**
 * One HRV origin record.
 */
public class HRVOriginData {
}
