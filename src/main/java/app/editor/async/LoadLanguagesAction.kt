/*
 * Fetches the translation language list and, when it is non-empty, stores it as JSON under a
 * preference key and reloads the in-memory languages list from that same string. An empty list, a
 * failure or an exception leaves the stored value and the list unchanged.
 */
package app.editor.async

import com.cyvato.chuantushizi.network.data.Language
import com.cyvato.chuantushizi.network.json
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.ui.module.editor.EditorViewModel
import kotlinx.serialization.builtins.ListSerializer
import app.manager.AppPreferences

internal suspend fun EditorViewModel.loadLanguages() {
    val result = getScanKingApi().getLanguages()
    when (result) {
        is NetworkResponse.Success -> {
            try {
                val remote = result.data
                if (remote.isNotEmpty()) {
                    val serialized = json.encodeToString(
                        ListSerializer(Language.serializer()),
                        remote,
                    )
                    AppPreferences.put(
                        "sc_translate_languages",
                        serialized,
                    )
                    // The list is rebuilt by decoding the string just saved, so memory matches
                    // what was persisted.
                    languages.clear()
                    languages.addAll(
                        json.decodeFromString(
                            ListSerializer(Language.serializer()),
                            serialized,
                        ),
                    )
                }
            } catch (e: Exception) {
                e.message
            }
        }
        is NetworkResponse.Failure -> {
            result.error
        }
        else -> {}
    }
}
