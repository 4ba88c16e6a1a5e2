/*
 * Shows toasts from any thread by posting a ToastRunnable to a main-looper handler. currentToast
 * holds the last toast so that the runnable can cancel it first.
 */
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

    public static void show(int duration, String message) {
        // Null or empty messages return before anything is posted.
        if (message == null || message.length() == 0) {
            return;
        }
        mainHandler.post(new ToastRunnable(message, duration));
    }

    public static void showResource(int resId) {
        show(Toast.LENGTH_SHORT, ScanKingApp.instance.getString(resId));
    }
}
