package app.manager

import android.content.SharedPreferences
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** Reads a value stored as JSON; a missing or unreadable value gives the default. */
fun <T> SharedPreferences.getSerializable(key: String, serializer: KSerializer<T>, default: T?): T? {
    val text = getString(key, null) ?: return default
    // Malformed or mismatched JSON gives the default instead of throwing. The default Json config
    // also rejects unknown keys.
    return try {
        Json.decodeFromString(serializer, text)
    } catch (e: Exception) {
        default
    }
}
