/*
 * Lazily creates one shared instance holding four call-related flags, which callers set and read.
 * Every operation, including creation, synchronizes on the same lock, so updates from different
 * threads apply one at a time.
 */
package com.galmenix.android.sdk.module.call;

/**
 * Process-wide call state flags, all guarded by the class lock.
 */
public final class LocalState {
    /**
     * Created on the first getInstance call and never reset, so every caller shares this one
     * object.
     */
    private static LocalState mInstance;
    private boolean isInCall = false;
    private boolean isIncoming = false;
    private boolean isInWhiteBord = false;
    private boolean isInTVQRShow = false;

    private LocalState() {
    }

    public static LocalState getInstance() {
        synchronized (LocalState.class) {
            if (mInstance == null) {
                mInstance = new LocalState();
            }
            return mInstance;
        }
    }

    public void lockCall() {
        synchronized (LocalState.class) {
            isInCall = true;
        }
    }

    public void localIncoming() {
        synchronized (LocalState.class) {
            isIncoming = true;
        }
    }

    public boolean isInComing() {
        synchronized (LocalState.class) {
            return isIncoming;
        }
    }

    /**
     * Clears only the incoming flag and leaves isInCall as it was.
     */
    public void unlockInComing() {
        synchronized (LocalState.class) {
            isIncoming = false;
        }
    }

    /**
     * Resets the call, incoming and TV QR flags together but leaves isInWhiteBord unchanged, so
     * only setInWhiteBord clears that one.
     */
    public void release() {
        synchronized (LocalState.class) {
            isInCall = false;
            isIncoming = false;
            isInTVQRShow = false;
        }
    }

    public boolean isCall() {
        synchronized (LocalState.class) {
            return isInCall;
        }
    }

    /**
     * The Boolean argument is auto-unboxed, so passing null throws NullPointerException.
     */
    public void setInWhiteBord(Boolean in) {
        synchronized (LocalState.class) {
            isInWhiteBord = in;
        }
    }

    public boolean isInWhiteBord() {
        synchronized (LocalState.class) {
            return isInWhiteBord;
        }
    }

    /**
     * Same unboxing as setInWhiteBord: a null argument throws NullPointerException.
     */
    public void setIsTVQrShow(Boolean show) {
        synchronized (LocalState.class) {
            isInTVQRShow = show;
        }
    }

    public boolean isTVQrShow() {
        synchronized (LocalState.class) {
            return isInTVQRShow;
        }
    }
}
