/*
 * Receives and sends UDP datagrams on a local port, doing each piece of work on a background
 * UDPThread. listener creates and binds the socket, then loops and hands each packet to receive.
 * send uses that same socket, so it does nothing until listener has set it. stop closes the
 * socket, which makes the blocked receive throw and ends the loop without an error callback.
 */
package uts.sdk.modules.utsUdp

import io.dcloud.uts.toString_number_nullable

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * socket Server模式
 * @param port 端口
 * @param byteSize 接收字节大小，超出字节空间部分不接收，默认1024字节
 */
open class UDPServer(private val port: Int, byteSize: Number = 1024) {

  private var isListener: Boolean = false
  internal var socket: DatagramSocket? = null

  private val byteSize: Int = byteSize.toInt()

  /**
   * 在后台线程中绑定端口并持续接收对端发来的数据
   * @param receive 接收到对端的返回的数据
   * @param error 错误回调
   */
  fun listener(receive: ((data: UDPData) -> Unit), error: ((message: String) -> Unit)?) {
    // Returns without doing anything while a socket exists or listening is active.
    if (socket != null || isListener) {
      return
    }
    UDPThread {
      val udpSocket = DatagramSocket(null)
      socket = udpSocket
      try {
        udpSocket.bind(InetSocketAddress(port))
        // One buffer and one packet are reused for every receive, and any datagram longer than
        // byteSize is cut to byteSize bytes.
        val bytes = ByteArray(byteSize)
        val packet = DatagramPacket(bytes, bytes.size)
        isListener = true
        while (true) {
          udpSocket.receive(packet)
          val message = String(bytes, 0, packet.length, Charsets.UTF_8)
          // size is the count of decoded characters, not bytes; for example, a 6-byte UTF-8
          // message of two Chinese characters gives a size of 2.
          val dataPacket = UDPData(packet.address, packet.address.hostName, packet.port, message.length, message)
          receive.invoke(dataPacket)
        }
      } catch (t: Throwable) {
        // 主动关闭 socket 导致的异常不回调
        if (!udpSocket.isClosed) {
          error?.invoke(t.message.toString_number_nullable())
        }
        stop()
      }
    }.start()
  }

  /**
   * 发送请求
   * @param msg string字符串消息
   * @param host 对端主机名或IP地址
   * @param port 端口号
   */
  fun send(msg: String, host: String, port: Int) {
    UDPThread {
      val bytes: ByteArray = msg.toByteArray(Charsets.UTF_8)
      try {
        val address: InetAddress = InetAddress.getByName(host)
        socket?.send(DatagramPacket(bytes, bytes.size, address, port))
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }.start()
  }

  /**
   * 停止UDP Socket
   */
  fun stop() {
    isListener = false
    if (socket != null) {
      socket!!.close()
    }
    socket = null
  }
}
