package uts.sdk.modules.jaggerWifi

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

// 定义参数类型，适用于JS调用
// Define parameter types, suitable for calls from JS
open class ConnectOptionsJSONObject : UTSJSONObject {
    /**
     * lateinit: reading ssid or password before they are assigned throws.
     */
    open lateinit var ssid: String;
    open lateinit var password: String;
    /**
     * Starts as null, so a JS caller may omit it.
     */
    open var callback: UTSCallback?;
    constructor() : super() {
      this.callback = null;
    }
}
