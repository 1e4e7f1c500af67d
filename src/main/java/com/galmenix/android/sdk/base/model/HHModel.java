/*
 * Generic reply envelope with public fields; error() fills in a message when the server sent none.
 */
package com.galmenix.android.sdk.base.model;

import java.io.Serializable;

/**
 * The server's reply envelope: status 200 is success and carries data; any other status carries
 * error_msg (401: the session is gone, log in again).
 */
public class HHModel<T> implements Serializable {
    public int status;
    public T data;
    public String error_msg;

    /** A failed reply without a message gets one naming its status. */
    public void error() {
        // A null or empty message becomes "status " plus the code, so status 500 gives "status
        // 500"; a non-empty message is kept.
        if (error_msg == null || error_msg.isEmpty()) error_msg = "status " + status;
    }
}
