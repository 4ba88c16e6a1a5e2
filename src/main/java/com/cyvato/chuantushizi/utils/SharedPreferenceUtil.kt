package com.cyvato.chuantushizi.utils

import android.content.Context
import app.manager.AppPreferences

/** The older screens' settings: kept in the app's one preferences file (AppPreferences). */
object SharedPreferenceUtil {
    /** The stored text of [key], "" when none. */
    fun getString(context: Context, key: String): String = AppPreferences.prefs.getString(key, null) ?: ""

    /**
     * Paired with getString, a stored "" reads back the same as no value at all.
     */
    fun putString(context: Context, key: String, value: String) = AppPreferences.put(key, value)
}
