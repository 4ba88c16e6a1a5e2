package app.manager;

import android.content.SharedPreferences;

import androidx.compose.runtime.internal.StabilityInferred;

import com.cyvato.chuantushizi.ScanKingApp;
import com.cyvato.chuantushizi.network.data.UserInfo;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

@StabilityInferred(parameters = 0)
public final class AppPreferences {
    /**
     * Uses a single preferences file named after the package, opened with mode 0, which is private
     * to the app.
     */
    public static final SharedPreferences prefs = ScanKingApp.instance.getSharedPreferences(ScanKingApp.instance.getPackageName(), 0);

    /**
     * A null value removes the key, because putString with null does so. Types other than those
     * listed are ignored without error, and each call applies its own editor asynchronously.
     */
    public static void put(String str, Object obj) {
        if (obj == null) {
            editor().putString(str, null).apply();
        } else if (obj instanceof Boolean) {
            editor().putBoolean(str, ((Boolean) obj).booleanValue()).apply();
        } else if (obj instanceof Integer) {
            editor().putInt(str, ((Number) obj).intValue()).apply();
        } else if (obj instanceof Float) {
            editor().putFloat(str, ((Number) obj).floatValue()).apply();
        } else if (obj instanceof Long) {
            editor().putLong(str, ((Number) obj).longValue()).apply();
        } else if (obj instanceof String) {
            editor().putString(str, (String) obj).apply();
        }
    }

    public static SharedPreferences.Editor editor() {
        return prefs.edit();
    }

    public static void putSerializable(KSerializer<UserInfo> serializer, UserInfo userInfo) {
        // A null user removes the stored user info instead of writing a value.
        editor().putString("sc_user_info", userInfo != null ? Json.Default.encodeToString(serializer, userInfo) : null).apply();
    }
}
