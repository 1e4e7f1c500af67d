package uts.sdk.modules.jaggerWifi

import io.dcloud.uniapp.IUniError

// 定义参数类型
interface ConnectCallback : IUniError {
    /** 错误码 */
    override var errCode: Number;
}
