// Stand-in for the uni-app runtime's WeChat login callback page. The real one hands WeChat's
// result to the runtime's OAuth module; the WeChat app is not here, so it only closes.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
