/*
 * Stores key-value data in the app's private SharedPreferences file, which is named after the
 * package. put picks the typed setter from the runtime type of value, and putSerializable stores a
 * UserInfo as JSON under "sc_user_info". Each write gets a fresh editor and commits with apply.
 */
package app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.internal.StabilityInferred;

import com.cyvato.chuantushizi.ScanKingApp;
import com.cyvato.chuantushizi.network.data.UserInfo;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

@StabilityInferred(parameters = 0)
public final class AppPreferences {
    public static final SharedPreferences prefs = ScanKingApp.instance.getSharedPreferences(ScanKingApp.instance.getPackageName(), Context.MODE_PRIVATE);

    public static void put(String key, Object value) {
        // A null value goes through putString, and SharedPreferences treats a null string as
        // removing the key.
        if (value == null) {
            editor().putString(key, null).apply();
        } else if (value instanceof Boolean) {
            editor().putBoolean(key, ((Boolean) value).booleanValue()).apply();
        } else if (value instanceof Integer) {
            editor().putInt(key, ((Number) value).intValue()).apply();
        } else if (value instanceof Float) {
            editor().putFloat(key, ((Number) value).floatValue()).apply();
        } else if (value instanceof Long) {
            editor().putLong(key, ((Number) value).longValue()).apply();
        } else if (value instanceof String) {
            editor().putString(key, (String) value).apply();
        }
    }

    public static SharedPreferences.Editor editor() {
        return prefs.edit();
    }

    public static void putSerializable(KSerializer<UserInfo> serializer, UserInfo userInfo) {
        // A null userInfo clears the stored JSON instead of encoding anything.
        editor().putString("sc_user_info", userInfo != null ? Json.Default.encodeToString(serializer, userInfo) : null).apply();
    }
}
