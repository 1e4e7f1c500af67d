/*
 * Lets JS callers send UDP messages by copying the JSON options into a UDPClientSendOption and
 * passing it to UDPClient.send. Each callback is wrapped so that a missing JS handler is simply
 * skipped, and the client always receives a non-null handler for every event.
 */
package uts.sdk.modules.utsUdp

// UDP客户端
open class UDPClientByJs : UDPClient() {
    companion object {
        // 发送消息
        fun sendByJs(option: UDPClientSendOptionJSONObject): Unit {
            UDPClient.send(UDPClientSendOption(
                host = option.host,
                port = option.port,
                msg = option.msg,
                enableRecive = option.enableRecive,
                receiveTimeout = option.receiveTimeout,
                receiveByteSize = option.receiveByteSize,
                onceReceive = fun(data: UDPData) {
                  option.onceReceive?.let { it(data) }
                },
                onceReceiveTimeout = fun() {
                  option.onceReceiveTimeout?.let { it() }
                },
                onError = fun(error: String) {
                  option.onError?.let { it(error) }
                },
                onCompleted = fun() {
                  option.onCompleted?.let { it() }
                }
              )
            )
        }
    }
}
