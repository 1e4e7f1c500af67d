/*
 * Wraps a numeric connect result, including success code 0, as an error whose errMsg comes from
 * MyAPIErrors, or is empty if the code is unmapped.
 */
package uts.sdk.modules.jaggerWifi

import io.dcloud.uniapp.UniError

open class ConnectFailImpl : UniError, ConnectCallback {
    constructor(errCode: Number) : super() {
        super.errSubject = UniErrorSubject;
        this.errCode = errCode;
        this.errMsg = MyAPIErrors.get(errCode) ?: "";
    }
}
