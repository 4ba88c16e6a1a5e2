package app.manager;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.compose.runtime.internal.StabilityInferred;

import com.cyvato.chuantushizi.ScanKingApp;

@StabilityInferred(parameters = 0)
public final class ToastHelper {
    public static Toast currentToast;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null or empty messages are dropped. Posting to the main looper lets callers use any thread.
     * Duration comes first here, unlike in ToastRunnable.
     */
    public static void show(int i, String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        mainHandler.post(new ToastRunnable(str, i));
    }

    public static void showResource(int i) {
        String string = ScanKingApp.instance.getString(i);
        // Duration 0 is Toast.LENGTH_SHORT.
        show(0, string);
    }
}
