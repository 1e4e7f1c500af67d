/*
 * Holds a String and notifies a single listener when set() changes it, comparing with
 * TextUtils.equals so two nulls or equal contents count as unchanged. The callback runs before the
 * new value is stored, so get() inside it returns the old value.
 */
package com.galmenix.android.sdk.uikit.utils.observable;

import android.text.TextUtils;

import java.io.Serializable;

public class ObservableString implements Serializable {
    private String mValue;

    private OnObservable mObservable;

    public ObservableString() {
    }

    public ObservableString(String value) {
        mValue = value;
    }

    public void set(String value) {
        if (!TextUtils.equals(value, mValue)) {
            if (mObservable != null)
                mObservable.observable(value);
        }
        mValue = value;
    }

    public String get() {
        return mValue;
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void addObservable(OnObservable observable) {
        this.mObservable = observable;
    }

    public interface OnObservable {
        void observable(String value);
    }
}
