/*
 * Holds one channel's stroke state, so that it can be reset as a unit.
 */
package com.galmenix.android.sdk.module.rts.doodle;

import com.galmenix.android.sdk.module.rts.doodle.action.Action;

import java.util.ArrayList;
import java.util.List;

/** The strokes of one drawing channel: the finished ones and the one being drawn. */
public class Channel {
    public Action mCurrentAction;
    public List<Action> mHistory = new ArrayList<>();

    /**
     * Drops both the stroke in progress and the history, which leaves the channel empty.
     */
    public void clear() {
        mCurrentAction = null;
        mHistory.clear();
    }
}
