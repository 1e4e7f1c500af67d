package app.codec

// Logging is disabled; these only accept the tag and message.
inline fun logDebug(tag: String, log: String) {
}

/**
 * Bodies are empty, so nothing is logged at any level.
 */
inline fun logError(tag: String, log: String) {
}

inline fun logVerbose(tag: String, log: String) {
}
