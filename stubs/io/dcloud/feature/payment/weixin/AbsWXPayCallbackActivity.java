// Stand-in for the uni-app runtime's WeChat payment callback page. The real one hands WeChat's
// payment result to the runtime's payment module; the WeChat app is not here, so it only closes.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXPayCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
