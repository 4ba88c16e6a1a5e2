/*
 * Bridges a drawable's callback requests to a DrawablePainter and the main thread: each
 * invalidation bumps the painter's invalidations counter, while frame runnables are posted to and
 * removed from one lazily obtained main-thread Handler.
 */
package com.google.accompanist.drawablepainter;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import kotlinsupport.Intrinsics;
import mainthread.MainThreadHandler;

public final class DrawableCallback implements Drawable.Callback {
    public final DrawablePainter painter;

    @Override // android.graphics.drawable.Drawable.Callback
    public final void invalidateDrawable(Drawable d) {
        Intrinsics.checkNotNullParameter(d, "d");
        DrawablePainter drawablePainter = this.painter;
        // Count the invalidation so the painter's state changes
        drawablePainter.invalidations.setValue(Integer.valueOf(((Number) drawablePainter.invalidations.getValue()).intValue() + 1));
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void scheduleDrawable(Drawable d, Runnable what, long when) {
        Intrinsics.checkNotNullParameter(d, "d");
        Intrinsics.checkNotNullParameter(what, "what");
        ((Handler) MainThreadHandler.lazyHandler.getValue()).postAtTime(what, when);
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void unscheduleDrawable(Drawable d, Runnable what) {
        Intrinsics.checkNotNullParameter(d, "d");
        Intrinsics.checkNotNullParameter(what, "what");
        ((Handler) MainThreadHandler.lazyHandler.getValue()).removeCallbacks(what);
    }

    public DrawableCallback(DrawablePainter painter) {
        this.painter = painter;
    }
}
