/*
 * Requests a Wi-Fi network for a given SSID and WPA2 passphrase, and reports the outcome through
 * the caller's callback. connectToWifi stores the options in globalOption. It then releases any
 * process binding, unregisters the shared myNetworkCallback and files a new request with it.
 * MyNetworkCallback later reads globalOption to report success, loss or failure. connectToWifiByJs
 * adapts the JS-facing options to the same path.
 */
package uts.sdk.modules.jaggerWifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.console
import io.dcloud.uts.utsArrayOf

val UniErrorSubject = "jagger-wifi";

val MyAPIErrors: Map<Number, String> = Map<Number, String>(utsArrayOf(
    utsArrayOf(0, "连接成功"),
    utsArrayOf(9010001, "连接失败"),
    utsArrayOf(9010002, "连接断开")
));

val connectivityManager: ConnectivityManager =
    UTSAndroid.getAppContext()!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

var globalOption : ConnectOptions = ConnectOptions(
    ssid = "",
    password = "",
    callback = fun(_res: ConnectCallback) {}
) // 用于存储回调函数
/**
 * A single callback instance is shared by every request and is unregistered on loss or before a new request.
 */
val myNetworkCallback : MyNetworkCallback = MyNetworkCallback()

fun connectToWifi(options: ConnectOptions) {
    // Stored before the request so the shared callback reports to this caller; a later call
    // replaces it, so earlier callers get no further events.
    globalOption = options;

    val networkSpecifier = WifiNetworkSpecifier.Builder()
        .setSsid(options.ssid)
        .setWpa2Passphrase(options.password)
        .build();

    val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .setNetworkSpecifier(networkSpecifier)
        .build();

    try {
        // Clears any binding left by a previous onAvailable, so traffic is no longer pinned to the
        // old network.
        connectivityManager.bindProcessToNetwork(null);
        try {
            connectivityManager.unregisterNetworkCallback(myNetworkCallback);
        } catch (e: IllegalArgumentException) {
            // Not registered yet.
        }
        connectivityManager.requestNetwork(networkRequest, myNetworkCallback);
    } catch (e: Throwable) {
        // A request that could not be made is reported as a failed connection.
        console.log("Error connectivityManager:", e)
        options.callback?.invoke(ConnectFailImpl(9010001))
    }
};

fun connectToWifiByJs(options: ConnectOptionsJSONObject) {
    connectToWifi(ConnectOptions(
        options.ssid,
        options.password,
        fun(res: ConnectCallback) {
            options.callback?.invoke(res)
        })
    )
}
