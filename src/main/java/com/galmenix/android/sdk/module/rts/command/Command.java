/*
 * The parsed form of a whiteboard control message: what to do, which order it belongs to, and its
 * string arguments.
 */
package com.galmenix.android.sdk.module.rts.command;

import java.util.List;

/**
 * A whiteboard control of the doctor's side: command is Start, Curve, End (a stroke), Move, Zoom,
 * Rotate (the image), Clear or Open (a new image: [url, width, height]).
 */
public class Command {
    public String command;
    public String orderId;
    /**
     * Numbers also arrive as strings, as with Open's width and height.
     */
    public List<String> param;
}
