/*
 * Reports collected data from SdkCore to its host on a background thread. Each response goes
 * through RjsbPreferences.handleResponse; a code of 200 sets the shared SdkCore.reported flag, and
 * only then does core.onReported run. A 420 code or a null response allows exactly one resend with
 * freshly collected data. Any other outcome, and any exception, ends the thread without further
 * action.
 */
package com.netease.mobsecurity.rjsb;

import org.json.JSONObject;

public class RequestThread extends Thread {
    final SdkCore core;
    public RequestThread(SdkCore sdkCore) {
        super();
        core = sdkCore;
    }

    @Override
    public void run() {
        try{
            System.currentTimeMillis();
            String data = core.collectData();
            System.currentTimeMillis();
            if (data == null)
                return;

            // An empty host falls back to a value built by the preferences xor helper.
            if (core.host.isEmpty())
                core.host  = SdkCore.preferences.xor("", "");
            new RequestBuilder2();
            JSONObject json = RequestBuilder2.sendData(core.host, data, 3);
            if (json != null) {
                int code = SdkCore.preferences.handleResponse(json);
                if (code == 200) {
                    SdkCore.reported = true;
                } else if (code == 420) {
                    // Data is collected again after handleResponse has recorded the server's clock
                    // offset, then sent once more.
                    data = core.collectData();
                    new RequestBuilder2();
                    json = RequestBuilder2.sendData(core.host, data, 3);
                    if (json != null) {
                        code = SdkCore.preferences.handleResponse(json);
                        if (code == 200) {
                            SdkCore.reported = true;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                // A null first response is retried once with new data, stopping if collection now
                // returns null.
                data = core.collectData();
                if (data == null)
                    return;
                new RequestBuilder2();
                json = RequestBuilder2.sendData(core.host, data, 3);
                if (json != null) {
                    int code = SdkCore.preferences.handleResponse(json);
                    if (code == 200) {
                        SdkCore.reported = true;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            core.onReported();
        } catch (Exception e) {

        }

    }
}
