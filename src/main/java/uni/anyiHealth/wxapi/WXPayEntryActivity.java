package uni.anyiHealth.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 微信支付组件回调处理模板。
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

}
