/*
 * Turns small byte arrays into an Int and turns bytes into a String. bytesToInt picks pack2, pack3
 * or pack4 by array length, and each reads index 0 as the least significant byte.
 */
package app.codec

class ByteConverter {
    companion object {

        private fun pack3(low: Byte, mid: Byte, high: Byte): Int =
            (low.toInt() and 0xff) or (0xff00 and (mid.toInt() shl 8)) or (0xff0000 and (high.toInt() shl 16))

        private fun pack4(low: Byte, mid: Byte, highMid: Byte, high: Byte): Int =
            (low.toInt() and 0xff) or (0xff00 and (mid.toInt() shl 8)) or (0xff0000 and (highMid.toInt() shl 16)) or (0xff000000.toInt() and (high.toInt() shl 24))

        fun pack2(low: Byte, high: Byte): Int =
            low.toInt().and(0xff).or(0xff00 and (high.toInt() shl 8))

        /**
         * A single byte comes back sign-extended, so [0xFF] gives -1, while [0xFF, 0x00] gives 255
         * through pack2. Any size above four yields Int.MAX_VALUE.
         */
        fun bytesToInt(byteArray: ByteArray)=
            when (byteArray.size) {
                0 -> 0
                1 -> byteArray[0].toInt()
                2 -> pack2(
                    byteArray[0],
                    byteArray[1]
                )
                3 -> pack3(
                    byteArray[0],
                    byteArray[1],
                    byteArray[2]
                )
                4 -> pack4(
                    byteArray[0],
                    byteArray[1],
                    byteArray[2],
                    byteArray[3]
                )
                else -> Int.MAX_VALUE
            }

        fun bytesToString(byteArray: ByteArray) = String(byteArray)
    }
}
