/*
 * Runs on the main thread through ToastHelper. It cancels the previous toast and stores the new
 * one in ToastHelper.currentToast, so only the latest message stays on screen.
 */
package app.manager;

import android.widget.Toast;

import com.cyvato.chuantushizi.ScanKingApp;

public final class ToastRunnable implements Runnable {
    public final int duration;
    public final String message;

    public ToastRunnable(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast toast = ToastHelper.currentToast;
        if (toast != null) {
            toast.cancel();
        }
        Toast newToast = Toast.makeText(ScanKingApp.instance, message, duration);
        ToastHelper.currentToast = newToast;
        if (newToast != null) {
            newToast.show();
        }
    }
}
