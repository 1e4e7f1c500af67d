/*
 * Runs the given callback once, on a new thread, when start is called.
 */
package uts.sdk.modules.utsUdp

open class UDPThread(
  private val callback: (()-> Unit)
): Thread() {
  override fun run() {
    callback.invoke()
  }
}
