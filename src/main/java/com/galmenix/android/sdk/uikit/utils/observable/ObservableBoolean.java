/*
 * Holds a boolean and notifies a single listener when set() changes it. The listener runs before
 * the field is updated, so calling get() inside the callback still returns the old value.
 */
package com.galmenix.android.sdk.uikit.utils.observable;

import java.io.Serializable;

public class ObservableBoolean implements Serializable {
    private boolean mValue;

    private OnObservable mObservable;

    public ObservableBoolean() {
    }

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public void set(boolean value) {
        if (mValue != value) {
            if (mObservable != null)
                mObservable.observable(value);
        }
        mValue = value;
    }

    public boolean get() {
        return mValue;
    }

    /**
     * Replaces any earlier listener, since only one is kept; passing null stops notifications.
     */
    public void addObservable(OnObservable observable) {
        this.mObservable = observable;
    }

    public interface OnObservable {
        void observable(boolean value);
    }
}
