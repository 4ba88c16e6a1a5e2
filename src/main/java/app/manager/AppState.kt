/*
 * Holds app-wide Compose state values, each starting as null, so any composable that reads one
 * recomposes when another part of the app assigns it.
 */
package app.manager

import androidx.compose.runtime.mutableStateOf
import com.cyvato.chuantushizi.network.data.InviteConfig

object AppState {
    val vipHomeImage= mutableStateOf<String?>(null)
    val vipDesc = mutableStateOf<String?>(null)
    val inviteConfig = mutableStateOf<InviteConfig?>(null)
    val avatar= mutableStateOf<String?>(null)
    val token= mutableStateOf<String?>(null)
    val email = mutableStateOf<String?>(null)
    val version = mutableStateOf<String?>(null)
}
