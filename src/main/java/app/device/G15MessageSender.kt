/*
 * Tracks delivery of a G15 message. startTimeout arms a 500 ms timer on the main thread. A
 * matching reply in handleResult cancels the timer and reports success; if the timer fires first,
 * failure is reported. The listener comes from setMessageListener or from any handleResult call
 * that passes one.
 */
package app.device

import android.os.Handler
import android.os.Looper
import com.evmero.protocol.BaseContactCommand
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IG15MessageListener

/**
 *
 * G15消息提醒
 *
 */
class G15MessageSender : BaseContactCommand() {

    private val sendHandler = Handler(Looper.getMainLooper())
    private val timeoutTask = SendTimeoutTask()

    inner class SendTimeoutTask : Runnable {
        override fun run() {
            // mG15MessageListener is lateinit; failure is reported only once a listener was set.
            if (this@G15MessageSender::mG15MessageListener.isInitialized) {
                mG15MessageListener.onG15MessageSendFailed()
            }
        }
    }

    fun setMessageListener(listener: IG15MessageListener) {
        mG15MessageListener = listener
    }

    fun startTimeout() {
        // Removing the task first keeps only one timeout pending, so repeated calls restart the
        // 500 ms window.
        sendHandler.removeCallbacks(timeoutTask)
        sendHandler.postDelayed(timeoutTask, 500)
    }

    override fun handleResult(value: ByteArray?, listener: IListener?) {
        super.handleResult(value, listener)
        if (listener == null) {
            return
        }
        mG15MessageListener = listener as IG15MessageListener
        if (value != null) {
            // The reply needs more than 10 bytes and 0xFE in byte 1. Success also requires a
            // positive request id, 1 to 127 since bytes are signed, that is echoed unchanged as
            // the reply id.
            if (value.size > 10 && value[1] == 0xFE.toByte()) {
                //请求ID
                val requestId = value[3]
                //应答ID
                val replyId = value[4]
                if (requestId > 0 && requestId == replyId) {
                    sendHandler.removeCallbacks(timeoutTask)
                    //认为发送成功
                    mG15MessageListener.onG15MessageSendSuccess()
                }
            }
        }
    }

    lateinit var mG15MessageListener: IG15MessageListener
}
