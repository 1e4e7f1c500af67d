package uts.sdk.modules.utsUdp

import io.dcloud.uts.UTSCallback

/**
 * socket Server模式
 * @param port 端口
 * @param byteSize 接收字节大小，超出字节空间部分不接收，默认1024字节
 */
@Suppress("UNCHECKED_CAST")
open class UDPServerByJs(port: Int, byteSize: Number = 1024): UDPServer(port, byteSize) {
  /**
   * 在后台线程中绑定端口并持续接收对端发来的数据
   * @param receive 接收到对端的返回的数据
   * @param error 错误回调
   */
  fun listenerByJs(receive: UTSCallback, error: UTSCallback?) {
    // The wrapper lambda is cached in fnJS and reused on later calls.
    listener((if (receive.fnJS != null) {
        receive.fnJS
      } else {
        receive.fnJS = { data: UDPData ->
          receive.invoke(data)
        }
        receive.fnJS
      }) as (data: UDPData) -> Unit, if (error == null) { null } else ((if (error.fnJS != null) {
        error.fnJS
      } else {
        error.fnJS = { message: String ->
          error.invoke(message)
        }
        error.fnJS
      }) as (message: String) -> Unit))
  }

  /**
   * 发送请求
   * @param msg string字符串消息
   * @param host 对端主机名或IP地址
   * @param port 端口号
   */
  fun sendByJs(msg: String, host: String, port: Int) {
    send(msg, host, port)
  }

  /**
   * 停止UDP Socket
   */
  fun stopByJs() {
    stop()
  }
}
