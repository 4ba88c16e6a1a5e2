package com.cyvato.chuantushizi.ui.module.editor

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable

/** Loading spinner shown while signatures load. */
@Composable
fun progress() = CircularProgressIndicator()
