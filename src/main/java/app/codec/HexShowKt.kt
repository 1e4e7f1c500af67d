/*
 * Formats a byte array as spaced hex text through ByteCodec.
 */
package app.codec

fun ByteArray.toHexShow(): String = ByteCodec.bytesToSpacedHex(this)
