package com.evmero.protocol.model.datas;

/**
 * The social apps whose notifications the watch shows.
 */
public class FunctionSocailMsgData {
}
