package com.example.livesatelliteview.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * The platform-style rating prompt shown on the dashboard's first open.
 */
object ShowRatingAndroidDialog {

    /** Store page of this app, set once at application start. */
    private var storeUri: Uri? = null

    fun initializeRateDialog(context: Context) {
        // A market: URI opens the store app itself rather than a browser.
        storeUri = Uri.parse("market://details?id=" + context.packageName)
    }

    /**
     * "Rate now" opens the store page; "Later" only closes the dialog.
     */
    fun showRateDialog(activity: Activity) {
        // Without initializeRateDialog this builds the same URI from the activity's package name.
        val uri = storeUri ?: Uri.parse("market://details?id=" + activity.packageName)
        AlertDialog.Builder(activity)
            .setTitle("Rate this app")
            .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
            .setPositiveButton("Rate now") { dialog, _ ->
                dialog.dismiss()
                // When no app handles market: URIs, startActivity throws. That case shows a toast
                // instead of crashing.
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show()
                }
            }
            .setNegativeButton("Later") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
