/*
 * Holds one constant platform id string for the HHSDK.
 */
package com.lanvofen;

public class HHSDKConfig {

    public static final String pid = "9002"; //HHSDK参数
}
