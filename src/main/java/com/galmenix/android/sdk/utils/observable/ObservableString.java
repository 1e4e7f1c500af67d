/*
 * Holds a String and calls one registered listener with the new value whenever set changes it,
 * comparing by content.
 */
package com.galmenix.android.sdk.utils.observable;

import android.text.TextUtils;

import java.io.Serializable;

public class ObservableString implements Serializable {

    public ObservableString() {
    }

    public ObservableString(String value) {
        mValue = value;
    }

    public void set(String value) {
        // TextUtils.equals treats two nulls as equal, so set(null) on a null value does not
        // notify; the callback runs before mValue changes.
        if (!TextUtils.equals(value, mValue) && mObservable != null) {
            mObservable.observable(value);
        }
        mValue = value;
    }

    public String get() {
        return mValue;
    }

    private String mValue;

    public void addObservable(OnObservable observable) {
        this.mObservable = observable;
    }

    private OnObservable mObservable;

    public interface OnObservable {
        void observable(String value);
    }
}
