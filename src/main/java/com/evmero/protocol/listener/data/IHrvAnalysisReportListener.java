/*
 * Callback that delivers a list of HRV analysis reports along with a MAC string.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HrvAnalysisReport;

import java.util.List;

public interface IHrvAnalysisReportListener {
    public void onHrvAnalysisReport(String mac, List<HrvAnalysisReport> hrvAnalysisReport);
}
