/*
 * Runs a 60-second countdown on the main thread, calling onTick once per second and then onStop
 * followed by onFinish. The tick field serves both as the running flag and as the Runnable that
 * the main-looper handler reposts. toggle starts a countdown when none is running, and otherwise
 * cancels the current one and starts over.
 */
package app.manager;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.internal.StabilityInferred;


@StabilityInferred(parameters = 0)
public final class CountdownTimer {
    public final CountdownListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int totalSeconds = 60;
    public final long intervalMillis = 1000;
    /**
     * Seconds left, reported before each decrement.
     */
    public int remaining;
    public Tick tick;

    public interface CountdownListener {
        void onFinish();

        void onStart();

        void onStop();

        void onTick(int secondsLeft);
    }

    public final class Tick implements Runnable {
        public Tick() {
        }

        @Override // java.lang.Runnable
        public final void run() {
            CountdownTimer.this.listener.onTick(CountdownTimer.this.remaining);
            CountdownTimer.this.remaining--;
            // With totalSeconds at 60, onTick reports 60 down to 0, which is 61 calls; after 0 the
            // value becomes -1 and the countdown ends.
            if (CountdownTimer.this.remaining < 0) {
                CountdownTimer countdownTimer = CountdownTimer.this;
                countdownTimer.tick = null;
                // Drops every pending callback on this handler, not just the tick.
                countdownTimer.handler.removeCallbacksAndMessages(null);
                CountdownTimer.this.listener.onStop();
                CountdownTimer.this.listener.onFinish();
                return;
            }
            // If tick has been cleared, the countdown ends with onStop but without onFinish.
            Tick tick = CountdownTimer.this.tick;
            if (tick != null) {
                CountdownTimer.this.handler.postDelayed(tick, CountdownTimer.this.intervalMillis);
                return;
            }
            CountdownTimer countdownTimer2 = CountdownTimer.this;
            countdownTimer2.tick = null;
            countdownTimer2.handler.removeCallbacksAndMessages(null);
            CountdownTimer.this.listener.onStop();
        }
    }

    public CountdownTimer(CountdownListener listener) {
        this.listener = listener;
    }

    public final void toggle() {
        if (this.tick == null) {
            this.listener.onStart();
            this.remaining = this.totalSeconds;
            Tick tick = new Tick();
            // The first tick runs on the next main-loop pass and reports 60 immediately.
            this.handler.post(tick);
            this.tick = tick;
            return;
        }
        // The running countdown is cancelled with onStop, then the recursive call finds tick null
        // and restarts from 60 with onStart.
        this.tick = null;
        this.handler.removeCallbacksAndMessages(null);
        this.listener.onStop();
        toggle();
    }
}
