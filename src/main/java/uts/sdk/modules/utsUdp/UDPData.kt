package uts.sdk.modules.utsUdp

import java.net.InetAddress

/**
 * 接收到数据信息
 * @filed address ip地址
 * @filed host 名称
 * @filed port 端口
 * @filed size 服务端返回数据的大小
 * @filed msg 服务端返回的数据
 */
open class UDPData(
  var address: InetAddress,
  var host: String,
  var port: Int,
  var size: Int,
  var msg: String
)
