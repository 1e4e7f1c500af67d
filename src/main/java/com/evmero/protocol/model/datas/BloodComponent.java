package com.evmero.protocol.model.datas;

/**
 * Blood-composition values.
 */
public class BloodComponent {
}
