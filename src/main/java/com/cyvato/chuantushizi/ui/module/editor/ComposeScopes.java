package com.cyvato.chuantushizi.ui.module.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;

import kotlinx.coroutines.CoroutineScope;

/**
 * The body of Compose's inline rememberCoroutineScope as EditorContent.java spells it out: the
 * composition's coroutine scope is wrapped in the holder that cancels it when the composition
 * leaves, and the holder is stored in the current remember slot.
 */
final class ComposeScopes {
    private ComposeScopes() {
    }

    /**
     * Call only when the remember slot is empty; writing a new holder on every recomposition would
     * drop the old one and cancel its scope.
     */
    static Object rememberScopeHolder(CoroutineScope scope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller holder = new CompositionScopedCoroutineScopeCanceller(scope);
        composer.updateRememberedValue(holder);
        return holder;
    }
}
