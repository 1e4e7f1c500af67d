/*
 * Sends one UDP datagram on a background UDPThread and optionally waits for a single reply. Each
 * send opens its own DatagramSocket, so calls share no state. Callbacks run on that worker thread:
 * onceReceive for a reply, onceReceiveTimeout on timeout and onError for other failures.
 * onCompleted runs from the finally block after the socket is closed.
 */
package uts.sdk.modules.utsUdp

import io.dcloud.uts.toString_number_nullable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException

// UDP客户端
open class UDPClient {
  companion object {
    // 发送消息
    fun send(option: UDPClientSendOption): Unit {
        val thread = UDPThread(fun (){
            // 将消息从字符串转换为字节数组
            val sendData = option.msg.toByteArray();
            // 创建一个 DatagramSocket 实例
            val socket = DatagramSocket();

            // Defaults are a 5000 ms timeout, a 1024-byte buffer and no receive.
            val receiveTimeout = option.receiveTimeout ?: 5000;
            val receiveByteSize = option.receiveByteSize ?: 1024;
            val enableRecive = option.enableRecive ?: false;
            try {
                // 将字节数组转换为 DatagramPacket 
                val packet = DatagramPacket(sendData, sendData.size, InetAddress.getByName(option.host), option.port.toInt());
                // 发送数据包
                socket.send(packet);

                if (enableRecive) {
                    // 创建接收 packet
                    val receiveData = ByteArray(receiveByteSize.toInt());
                    val receivePacket = DatagramPacket(receiveData, receiveData.size);
                    // 设置接收超时时间
                    socket.setSoTimeout(receiveTimeout.toInt())
                    // 等待接收响应数据包
                    socket.receive(receivePacket);
                    // 将接收到的数据转换为字符串
                    val responseMessage = String(receiveData, 0, receivePacket.getLength());
                    // size counts UTF-16 chars of the decoded string, not received bytes; e.g.
                    // three bytes forming one character give length 1.
                    val receiveData2 = UDPData(
                        address = receivePacket.getAddress(),
                        host = receivePacket.getAddress().getHostName(),
                        port = receivePacket.getPort(),
                        size = responseMessage.length,
                        msg = responseMessage
                    );
                    option.onceReceive?.let {
                        it(receiveData2)
                    }
                }
            } catch (e: Throwable) {
                // Only the receive can time out, because the timeout is set just before it; other
                // errors, such as an unknown host, go to onError with their message.
                if (e is SocketTimeoutException) {
                    option.onceReceiveTimeout?.let { it() }
                } else {
                    option.onError?.let {
                        it(e.message.toString_number_nullable())
                    }
                }
            } finally {
                // 关闭 DatagramSocket
                socket.close();
                option.onCompleted?.let { it() }
            }
            
        })
        // send returns at once; results arrive only through the callbacks.
        thread.start();
    }
  }
}
