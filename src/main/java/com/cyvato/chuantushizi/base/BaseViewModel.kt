package com.cyvato.chuantushizi.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** Base of the older screens' view models: they hold the application, not a screen. */
open class BaseViewModel(application: Application) : AndroidViewModel(application)
