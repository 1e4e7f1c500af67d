// Stand-in for the security SDK's native part (com.netease.mobsecurity; its .so cannot be had): a native library missing from the APK.
package com.netease.mobsecurity.core.loader;

public class LibraryNotFoundException extends RuntimeException {
    public LibraryNotFoundException(String message) {
        super(message);
    }
}
