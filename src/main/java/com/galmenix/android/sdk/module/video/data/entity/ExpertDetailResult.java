/*
 * A plain data holder that the server's order detail reply is mapped onto.
 */
package com.galmenix.android.sdk.module.video.data.entity;

/** An order's detail as /order/orderDetail returns it: the time (ms) the expert is booked for. */
public class ExpertDetailResult {
    public OrderInfo orderInfo;

    public static class OrderInfo {
        public long time;
    }
}
