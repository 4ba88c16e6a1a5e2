/*
 * Interaction source that drops every interaction: emit ignores its argument and tryEmit returns
 * false, so collectors of interactions see only what something writes directly to the public
 * interactionsFlow.
 */
package com.cyvato.chuantushizi.ui.composes

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Stable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

@Stable
class NonInteractionSource : MutableInteractionSource {
    val interactionsFlow = MutableSharedFlow<Interaction>()
    override val interactions: Flow<Interaction>
        get() = interactionsFlow

    override suspend fun emit(interaction: Interaction) {
    }

    override fun tryEmit(interaction: Interaction): Boolean {
        return false
    }
}
