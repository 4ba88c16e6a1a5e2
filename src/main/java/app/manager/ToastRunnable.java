package app.manager;

import android.widget.Toast;

import com.cyvato.chuantushizi.ScanKingApp;

/**
 * ToastHelper posts this to the main thread. It replaces any toast still showing with the new
 * message.
 */
public final class ToastRunnable implements Runnable {
    public final int duration;
    public final String message;

    public ToastRunnable(String str, int i) {
        this.message = str;
        this.duration = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.message;
        int i = this.duration;
        // Cancelling the previous toast first keeps only the newest message on screen.
        Toast toast = ToastHelper.currentToast;
        if (toast != null) {
            toast.cancel();
        }
        Toast makeText = Toast.makeText(ScanKingApp.instance, str, i);
        ToastHelper.currentToast = makeText;
        if (makeText != null) {
            makeText.show();
        }
    }
}
