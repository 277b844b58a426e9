/*
 * Holds the mutable ad-type keys that other code matches against config values, and a helper that
 * shows ExitDialog.
 */
package com.example.livesatelliteview.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.example.livesatelliteview.views.dialogs.ExitDialog

object Constants {
    var AM = "am"
    var AM_HCTR = "am_hctr"
    var AL = "al"
    var AM_AL = "am_al"
    var AM_LCTR = "am_lctr"


    /**
     * The dialog is transparent and not cancelable by an outside tap, and it is set to full width
     * only after show().
     */
    fun showExitDialog(activity: Activity) {
        val dialog = ExitDialog(activity)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        if (dialog.window != null) {
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
