/*
 * A confirmation dialog: the navigate button dismisses it and then calls clickInterface.clicked().
 * The cancel image only dismisses, so cancelling never runs the callback.
 */
package com.example.livesatelliteview.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.example.livesatelliteview.R

class ConfirmDialog(internal var _activity: Activity, var clickInterface: ClickInterface) : Dialog(_activity) {

    /**
     * The caller implements this to act on confirmation. It is invoked only after the dialog has
     * already been dismissed.
     */
    interface ClickInterface{
        fun clicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirm_dialog)
        findViewById<Button>(R.id.navigate).setOnClickListener{
            dismiss()
            clickInterface.clicked()
        }
        findViewById<ImageView>(R.id.cancelImg).setOnClickListener{
            dismiss()
        }
    }

}
