/*
 * Adds nothing to UDPData; each argument passes straight to its constructor.
 */
package uts.sdk.modules.utsUdp

import java.net.InetAddress

open class UDPDataByJs(
  address: InetAddress,
  host: String,
  port: Int,
  size: Int,
  msg: String
): UDPData(address, host, port, size, msg)
