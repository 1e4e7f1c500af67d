/*
 * Serializable result of starting a call: payment link, doctor, order, wait-queue flag, patient
 * push-stream address, real patient uuid and appointment marker.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import java.io.Serializable;

public class Call implements Serializable{
    public String payUrl;
    public HHDoctorInfo doctor;
    public Order order;
    public boolean isEnterWaitRoom; //是否立即进入等待队列 true 是
    public String pushFlowUrl; //患者推流地址
    public long realPatientUuid;
    
    public String appoint; //是否预约
}
