package com.cyvato.chuantushizi.app

import android.app.Activity
import android.content.Context

/** The older screens' activity stack (see BaseActivity): lets the app close every screen on exit. */
object AppManager {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities += activity
    }

    fun removeActivity(activity: Activity) {
        activities -= activity
    }

    /** Closes every open screen, newest first, which ends the app's task. */
    fun appExit(context: Context) {
        // reversed() iterates a copy, so removals triggered by finishing cannot disturb the loop.
        for (activity in activities.reversed()) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
        // The caller's activity is also finished unless it is already finishing.
        if (context is Activity && !context.isFinishing) context.finish()
    }
}
