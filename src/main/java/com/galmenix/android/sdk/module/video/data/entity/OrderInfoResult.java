package com.galmenix.android.sdk.module.video.data.entity;

/** The called-info reply of an order (OrderDetailDC); nothing reads its members. */
public class OrderInfoResult {
}
