package app.codec

// Logging is disabled; these only accept the tag and message.
inline fun String.logDebug(log: String) {
}

/**
 * Bodies are empty, so nothing is logged at any level.
 */
inline fun String.logError(log: String) {
}

inline fun String.logVerbose(log: String) {
}
