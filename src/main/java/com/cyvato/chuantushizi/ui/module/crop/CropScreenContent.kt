/*
 * Crop screen body: sets up the status bar, then a Scaffold whose bottom bar and content are
 * ButtonRow and ContentLayout objects, each built and invoked at once and sharing
 * isFullImageState.
 */
package com.cyvato.chuantushizi.ui.module.crop;

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState;

import app.ui.common.InitImmersionBar

@Composable
fun CropScreenContent(activity: CropActivity, isFullImageState: MutableState<Boolean>, imagePath: String?, index: Int) {
            InitImmersionBar()
            Scaffold(topBar = {},
                    bottomBar = { ButtonRow(activity, isFullImageState, imagePath, index)() },
                    content = { ContentLayout(activity, isFullImageState)(it) })
}
