/*
 * A single-method callback with no arguments and no result.
 */
package com.galmenix.android.sdk.module.video.comment;

/** Told when a bottom dialog has slid out and closed. */
public interface HHCommentEndListener {
    void end();
}
