/*
 * Holds a boolean and calls one registered listener with the new value whenever set changes it.
 */
package com.galmenix.android.sdk.utils.observable;

import java.io.Serializable;

public class ObservableBoolean implements Serializable {

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public void set(boolean value) {
        // The listener runs before mValue is updated, so get() inside the callback still returns
        // the old value; addObservable replaces any earlier listener.
        if (mValue != value && mObservable != null) {
            mObservable.observable(value);
        }
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    private boolean mValue;

    public void addObservable(OnObservable observable) {
        this.mObservable = observable;
    }

    private OnObservable mObservable;

    public interface OnObservable {
        void observable(boolean value);
    }
}
