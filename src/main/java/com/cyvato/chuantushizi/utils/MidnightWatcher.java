/*
 * Notifies registered listeners when the local calendar date changes while the app is in the
 * foreground. As a lifecycle observer, it starts a MidnightTicker on the main thread at ON_START
 * and removes it at ON_STOP. The ticker compares today with the shared lastDate every minute and
 * calls each listener when the date has changed. All state is static.
 */
package com.cyvato.chuantushizi.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.LinkedHashSet;

import java.time.LocalDate;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class MidnightWatcher implements LifecycleObserver {
    public static LocalDate lastDate;
    /**
     * Because this is a set, adding the same listener twice registers it once. Listeners are
     * called in first-added order on the main thread.
     */
    public static final LinkedHashSet listeners = new LinkedHashSet<>();
    public static final MidnightTicker midnightCheck;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final MidnightWatcher instance = new MidnightWatcher();

    private MidnightWatcher() {
    }

    public static void addListener(Function0 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.add(listener);
    }

    public static void removeListener(Function0 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.remove(listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForegrounded() {
        // Resetting the date here means a day that turns while the app is stopped is not reported
        // on return.
        lastDate = LocalDate.now();
        mainHandler.post(midnightCheck);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onAppBackgrounded() {
        mainHandler.removeCallbacks(midnightCheck);
    }

    // Checks once a minute whether the date has changed and notifies the listeners if so.
    public static final class MidnightTicker implements Runnable {

        @Override // java.lang.Runnable
        public final void run() {
            LocalDate today = LocalDate.now();
            if (!today.equals(lastDate)) {
                lastDate = today;
                for (Object listener : listeners) {
                    ((Function0) listener).invoke();
                }
            }
            // Rescheduling after every run keeps the check going until onAppBackgrounded removes
            // it, so a date change is noticed up to about one minute late.
            mainHandler.postDelayed(this, 60000L);
        }
    }

    static {
        lastDate = LocalDate.now();
        midnightCheck = new MidnightTicker();
    }
}
