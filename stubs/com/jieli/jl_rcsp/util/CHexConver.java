// Stand-in for the watch chip SDK's hex helper (com.jieli.jl_rcsp.util.CHexConver).
package com.jieli.jl_rcsp.util;

public class CHexConver {
    public static String byte2HexStr(byte[] data) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; data != null && i < data.length; i++) {
            text.append(i == 0 ? "" : " ").append(String.format("%02X", data[i]));
        }
        return text.toString();
    }
}
