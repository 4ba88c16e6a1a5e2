package app.vip.ui

import androidx.constraintlayout.compose.ConstrainScope

/**
 * One reusable `constrainAs` block of the VIP price item: applies its constraints to the scope.
 */
interface ChainBlock {
    /**
     * Implementations set the constraints here, and [block] calls this each time it is used.
     */
    fun ConstrainScope.invoke()

    /** This block in the form `constrainAs` takes. */
    val block: ConstrainScope.() -> Unit
        get() = { invoke() }
}
