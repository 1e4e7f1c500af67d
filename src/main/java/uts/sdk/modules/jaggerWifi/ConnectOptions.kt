/*
 * Holds the SSID, the WPA2 passphrase and an optional result callback, which connectToWifi turns
 * into a Wi-Fi network request.
 */
package uts.sdk.modules.jaggerWifi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

// 定义参数类型
// Definition of parameter types
open class ConnectOptions : UTSObject {
    @JsonNotNull
    open var ssid: String;

    @JsonNotNull
    open var password: String;

    /**
     * When null, results are not reported.
     */
    open var callback: ((res: ConnectCallback) -> Unit)?;

    constructor(ssid: String, password: String, callback: ((res: ConnectCallback) -> Unit)? = null) : super() {
        this.ssid = ssid;
        this.password = password;
        this.callback = callback;
    }
}
