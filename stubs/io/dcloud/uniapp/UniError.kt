// Stand-in for the uni-app UTS runtime's error types (part of a host program that no registry serves).
package io.dcloud.uniapp

interface IUniError {
    var errCode: Number
    var errSubject: String
    var errMsg: String
}

open class UniError : Exception(), IUniError {
    override var errCode: Number = 0
    override var errSubject: String = ""
    override var errMsg: String = ""
}
