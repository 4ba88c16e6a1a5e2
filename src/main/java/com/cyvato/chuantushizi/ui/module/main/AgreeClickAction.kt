package com.cyvato.chuantushizi.ui.module.main

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.manager.AppPreferences

/**
 * Click handler that records agreement, shows loading and starts the app's setup.
 */
class AgreeClickAction(
    private val activity: MainActivity,
) : () -> Unit {

    override fun invoke() {
        // Stored before init so the agreement is kept even if loading later fails.
        AppPreferences.put("sc_is_agree_to_agreement", true)
        // Loading state is set before initSdks, so the page changes before SDK setup runs.
        activity.pageState.value = MainActivity.PageState.Loading
        activity.initSdks()
        // Load the app data, then continue in the activity once it is ready
        activity.lifecycleScope.launch {
            // handleRewardLink runs only once initData calls back.
            AppManager.initData(activity.applicationContext) {
                MainActivity.handleRewardLink(activity)
            }
        }
    }

}
