package com.cyvato.chuantushizi.utils

import android.content.Context
import android.widget.Toast
import app.manager.ToastHelper

/** The older screens' toast: the app's one toast helper. */
object MyToast {
    /**
     * The duration is always Toast.LENGTH_SHORT.
     */
    fun showShort(context: Context, text: String) = ToastHelper.show(Toast.LENGTH_SHORT, text)
}
