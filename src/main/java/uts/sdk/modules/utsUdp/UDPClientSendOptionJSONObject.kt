/*
 * Holds the same send settings as UDPClientSendOption as JSON-object fields, except that each
 * callback is typed as UTSCallback instead of a Kotlin function type.
 */
package uts.sdk.modules.utsUdp

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class UDPClientSendOptionJSONObject : UTSJSONObject() {
    lateinit var host: String
    var receiveByteSize: Number? = null
    var receiveTimeout: Number? = null
    lateinit var port: Number
    var enableRecive: Boolean? = null
    var onError: UTSCallback? = null
    var onceReceive: UTSCallback? = null
    var onceReceiveTimeout: UTSCallback? = null
    var onCompleted: UTSCallback? = null
    lateinit var msg: String
}
