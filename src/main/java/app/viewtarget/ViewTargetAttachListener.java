/*
 * Tracks a view's attach state for an image request: beginRequest records the current request id
 * and job, and the View attach and detach callbacks forward to the stored delegate. The first
 * attach after construction is skipped, and any detach clears that skip. A later attach marks the
 * listener attached, which lets beginRequest keep the same id when it is called on the main
 * thread.
 */
package app.viewtarget;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.collection.SimpleArrayMap;

import coil.memory.ViewTargetRequestDelegate;

import coroutines.MainDispatcher;
import dispatch.DispatcherHolder;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class ViewTargetAttachListener implements View.OnAttachStateChangeListener {
    public final SimpleArrayMap<Object, Bitmap> bitmaps;
    public ViewTargetRequestDelegate delegate;
    /**
     * Written together with job in beginRequest; volatile so a call from any thread sees the
     * latest pair.
     */
    public volatile UUID requestId;
    public volatile Job job;

    public boolean attached;
    public boolean ignoreNextAttach = true;

    public ViewTargetAttachListener() {
        this.bitmaps = new SimpleArrayMap<>();
    }

    @AnyThread
    public final UUID beginRequest(Job job) {
        Intrinsics.checkNotNullParameter(job, "job");
        UUID id;
        UUID requestId = this.requestId;
        // The current id is reused only for a restart on the main thread.
        if (requestId != null && this.attached) {
            MainDispatcher mainDispatcher = DispatcherHolder.main;
            if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                id = requestId;
            } else {
                id = UUID.randomUUID();
                Intrinsics.checkNotNullExpressionValue(id, "randomUUID()");
            }
        } else {
            id = UUID.randomUUID();
            Intrinsics.checkNotNullExpressionValue(id, "randomUUID()");
        }

        // Both fields are replaced on every call, the id first and then the job, so the previous
        // job is no longer referenced here.
        this.requestId = id;
        this.job = job;
        return id;
    }

    @androidx.annotation.MainThread
    @Override
    public final void onViewAttachedToWindow(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Example: construct, attach (skipped, flag cleared), detach, attach again; only the
        // second attach reaches the delegate.
        if (this.ignoreNextAttach) {
            this.ignoreNextAttach = false;
            return;
        }
        ViewTargetRequestDelegate requestDelegate = this.delegate;
        // Without a delegate nothing is recorded, so attached stays false and beginRequest keeps
        // issuing fresh ids.
        if (requestDelegate != null) {
            this.attached = true;
            requestDelegate.a.c(requestDelegate.b);
        }
    }

    @androidx.annotation.MainThread
    @Override
    public final void onViewDetachedFromWindow(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        this.ignoreNextAttach = false;
        ViewTargetRequestDelegate requestDelegate = this.delegate;
        if (requestDelegate != null) {
            requestDelegate.b();
        }
    }

}
