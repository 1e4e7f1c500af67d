package com.galmenix.android.sdk.base.utils;

public class HHPhoneUtils {
    /**
     * Keeps the first and last three characters and replaces the rest with '*'.
     */
    public static String hiddenMiddle(String phone) {
        if (phone == null) return phone;
        // Six characters or fewer leave nothing to mask, so the input comes back unchanged, e.g.
        // "123456".
        if (phone.length() <= 6) return phone;
        int length = phone.length();
        StringBuilder sb = new StringBuilder();
        sb.append(phone.substring(0, 3));
        String behind = phone.substring(length - 3, length);
        // Example: "13812345678" (11 chars) gets 5 stars, giving "138*****678".
        for (int i = 0; i < length - 6; i++) {
            sb.append("*");
        }
        sb.append(behind);
        return sb.toString();
    }
}
