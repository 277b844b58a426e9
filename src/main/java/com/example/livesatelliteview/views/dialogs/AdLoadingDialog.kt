/*
 * A full-screen dialog that shows the AdLoadLyBinding layout on a transparent window, with no
 * default dialog frame or inset.
 */
package com.example.livesatelliteview.views.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.example.livesatelliteview.databinding.AdLoadLyBinding

class AdLoadingDialog( val context1: Context): Dialog(context1) {
   /**
    * Assigned only in onCreate, so reading it before the dialog is first created throws.
    */
   lateinit var binding:AdLoadLyBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdLoadLyBinding.inflate(LayoutInflater.from(context1))
        setContentView(binding.root)

        // These window changes come after setContentView. MATCH_PARENT for both sizes plus zero
        // decor padding lets the layout fill the screen. The transparent background drops the
        // default frame, so only the layout's own content shows.
        val window = window
        if (window != null) {
            val layoutParams = window.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = layoutParams
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }

    }
}
