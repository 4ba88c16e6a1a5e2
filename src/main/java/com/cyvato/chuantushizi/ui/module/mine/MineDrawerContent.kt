package com.cyvato.chuantushizi.ui.module.mine

import androidx.compose.material.BottomDrawer
import androidx.compose.material.BottomDrawerState
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope

import app.ui.common.InitImmersionBar

/**
 * Root of the mine screen. Each composition reassigns activity.drawerState and
 * activity.coroutineScope, so the activity always holds the values of the latest composition. The
 * drawer reads its state back through the activity, so both must refer to the same object.
 */
@Composable
fun MineDrawerContent(activity: MineActivity) {
    InitImmersionBar()
    // The drawer always starts closed. The remembered state is kept across recompositions, so
    // reassigning it is cheap.
    val rememberBottomDrawerState: BottomDrawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)
    // The activity keeps this reference so code outside composition can open or close the
    // drawer.
    activity.drawerState = rememberBottomDrawerState
    // The scope is created only the first time, when the slot is empty. Later compositions
    // reuse it, and it is cancelled when this composition leaves.
    // The activity gets the composition's scope, so coroutines launched through it stop when
    // the screen leaves composition.
    activity.coroutineScope = rememberCoroutineScope()
    // The share panel is the drawer body and the mine page is the content underneath. The drawer's
    // gestures work while it is open: closed, it would take every upward scroll of the page.
    BottomDrawer(
        drawerContent = { MineBottomDrawerContent(activity).invoke(this, currentComposer, 0) },
        drawerState = activity.drawerState,
        gesturesEnabled = activity.drawerState.isOpen,
        content = { MineScreenContent(activity).invoke(currentComposer, 0) }
    )
}
