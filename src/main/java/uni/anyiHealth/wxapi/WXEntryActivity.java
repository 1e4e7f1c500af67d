package uni.anyiHealth.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信登录组件回调处理模板。
 */
public class WXEntryActivity extends AbsWXCallbackActivity {

}
