/*
 * Returned from a Compose DisposableEffect, so that when the effect leaves composition, the
 * PageStateUpdater it holds is removed from the shared ListenerRegistry set.
 */
package com.cyvato.chuantushizi.ui.module.vip;

import androidx.compose.runtime.DisposableEffectResult;

import manager.ListenerRegistry;
import app.vip.ui.PageStateUpdater;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class VipListenerDisposable implements DisposableEffectResult {
    public final Function0 listener;

    public VipListenerDisposable(PageStateUpdater pageStateUpdater) {
        this.listener = pageStateUpdater;
    }

    @Override
    public final void dispose() {
        // Unregister the listener and stop listening once none remain.
        Function0 listener = this.listener;
        Intrinsics.checkNotNullParameter(listener, "listener");
        Set listeners = ListenerRegistry.listeners;
        listeners.remove(listener);
        // The shared listening flag is cleared whenever the set is empty after the removal, even
        // if this listener was never in the set.
        if (listeners.isEmpty()) {
            ListenerRegistry.listening = false;
        }
    }
}
