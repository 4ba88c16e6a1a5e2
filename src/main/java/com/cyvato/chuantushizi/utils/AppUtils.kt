package com.cyvato.chuantushizi.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.cyvato.chuantushizi.R
import com.cyvato.chuantushizi.http.RecommendApp
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@Throws(ActivityNotFoundException::class)
fun gotoAppMarket(context: Context, packageName: String) {
    val uri = Uri.parse("market://details?id=${packageName}")
    val intent = Intent(Intent.ACTION_VIEW, uri)
    // NEW_TASK lets this start from a context that is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/**
 * An app without a launchable activity reports false here even when it is installed.
 */
fun isAppInstalled(context: Context, packageName: String) =
    context.packageManager.getLaunchIntentForPackage(packageName) != null

fun showRecommendAppDialog(context: Context, recommendApp: RecommendApp) {
    // No parent is passed because the view becomes the dialog's custom title.
    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_recommend_app, null)
    Glide.with(context)
        .load(recommendApp.logo)
        .into(dialogView.findViewById<ImageView>(R.id.iv_app_icon))
    dialogView.findViewById<TextView>(R.id.tv_app_title).run {
        text = recommendApp.title
    }
    dialogView.findViewById<TextView>(R.id.tv_app_content).run {
        text = recommendApp.content
        // Content under 25 characters is centered; longer text keeps the layout's alignment.
        if (recommendApp.content.length < 25) {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
    }
    dialogView.findViewById<Button>(R.id.btn_app_action).run {
        text = recommendApp.action
        setOnClickListener {
            try {
                // Opening the store does not dismiss the dialog; it is still showing on return.
                gotoAppMarket(context, recommendApp.packageName)
            } catch (e: ActivityNotFoundException) {
                // No app market is installed; the dialog stays open for its close icon.
            }
        }
    }
    val dialog: AlertDialog = MaterialAlertDialogBuilder(context)
        .setCustomTitle(dialogView)
        .setCancelable(false)
        .create()
    // This listener is set after create because it needs the dialog reference.
    dialogView.findViewById<ImageView>(R.id.iv_app_close).run {
        setOnClickListener {
            dialog.dismiss()
        }
    }
    dialog.show()
}

/** [gotoAppMarket] for this context (the form the older main screen calls). */
@Throws(ActivityNotFoundException::class)
@JvmName("gotoAppMarketOf")
fun Context.gotoAppMarket(packageName: String) = gotoAppMarket(this, packageName)
