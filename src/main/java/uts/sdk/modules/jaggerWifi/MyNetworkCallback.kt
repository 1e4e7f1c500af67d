/*
 * Handles the request made by connectToWifi: binds or unbinds the process to the network and sends
 * code 0, 9010002 or 9010001 to whatever callback globalOption holds at that moment.
 */
package uts.sdk.modules.jaggerWifi

import android.net.ConnectivityManager
import android.net.Network
import io.dcloud.uts.console

open class MyNetworkCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        console.log("onAvailable");
        super.onAvailable(network)

        connectivityManager.bindProcessToNetwork(network)
        globalOption.callback?.let {
            it(ConnectFailImpl(0))
        }
    }
    override fun onLost(network: Network) {
        console.log("onLost");
        super.onLost(network)

        // Unbinds and unregisters before reporting, so the next connectToWifi starts clean;
        // unregister failures are only logged.
        connectivityManager.bindProcessToNetwork(null)
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (e: Throwable) {
            console.log("Error unregistering network callback:", e)
        }
        globalOption.callback?.let {
            it(ConnectFailImpl(9010002))
        }
    }

    override fun onUnavailable() {
        console.log("onUnavailable");
        
        globalOption.callback?.let {
            it(ConnectFailImpl(9010001))
        }
        super.onUnavailable()
    }
}
