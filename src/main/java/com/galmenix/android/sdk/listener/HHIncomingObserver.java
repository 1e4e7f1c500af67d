/*
 * Holds one process-wide observer that passes an incoming-call signal to a single listener.
 * Registering replaces any earlier listener, and notifying with none registered does nothing.
 */
package com.galmenix.android.sdk.listener;

public class HHIncomingObserver {
    private static HHIncomingObserver instance;
    private HHIncomingListener mListener;

    private HHIncomingObserver() {
    }

    public void addIncoming(HHIncomingListener listener) {
        this.mListener = listener;
    }

    public void notifyInComing() {
        if (mListener != null) {
            mListener.onIncoming();
        }
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls all get the same
     * object.
     */
    public static HHIncomingObserver getInstance() {
        synchronized (HHIncomingObserver.class) {
            if (instance == null) instance = new HHIncomingObserver();
            return instance;
        }
    }

    public void clear(){
        this.mListener = null;
    }
}
