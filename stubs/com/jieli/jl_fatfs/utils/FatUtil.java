// Stand-in for the watch chip SDK's FAT helpers: where a phone file lands on the watch (the root, in
// upper case as FAT names are) and the text of a FatFs result code (20: the watch's space is full).
package com.jieli.jl_fatfs.utils;

import java.io.File;
import java.util.Locale;

public class FatUtil {
    private static final String[] MESSAGES = {"ok", "disk error", "internal error", "not ready", "no file", "no path",
            "invalid name", "denied", "exists", "invalid object", "write protected", "invalid drive", "not enabled",
            "no file system", "mkfs aborted", "timeout", "locked", "not enough core", "too many open files",
            "invalid parameter", "space full"};

    public static String getFatFilePath(String path) {
        return "/" + new File(path).getName().toUpperCase(Locale.ROOT);
    }

    public static String getFatFsErrorCodeMsg(int code) {
        return code >= 0 && code < MESSAGES.length ? MESSAGES[code] : "unknown error";
    }
}
