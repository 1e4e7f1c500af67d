package uts.sdk.modules.utsUdp

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 客户端为发送数据包配置的选项
 * @param host 对端主机名或IP地址
 * @param port 端口号
 * @param msg UTF-8 编码的消息
 * @param enableRecive 是否接收服务器端返回消息
 * @param receiveTimeout 等待服务器返回消息超时时间，enableRecive为true时生效
 * @param receiveByteSize 接收字节大小，超出字节部分不接收
 * @param onceReceive 单次接收响应的回调
 * @param onceReceiveTimeout 超时之后的回调
 * @param onError 发生错误的回调
 * @param onCompleted 发送请求完成的回调
 */
open class UDPClientSendOption(
  @JsonNotNull var host: String,
  @JsonNotNull var port: Number,
  @JsonNotNull var msg: String,
  var enableRecive: Boolean? = null,
  var receiveTimeout: Number? = null,
  var receiveByteSize: Number? = null,
  var onceReceive: ((data: UDPData) -> Unit)? = null,
  var onceReceiveTimeout: (() -> Unit)? = null,
  var onError: ((error: String) -> Unit)? = null,
  var onCompleted: (() -> Unit)? = null
) : UTSObject()
