/*
 * Opens the privacy layout and puts a back arrow and the privacy title into the shared toolbar.
 */
package com.example.livesatelliteview.views.activities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.example.livesatelliteview.R

/**
 * Shows the privacy policy text; the toolbar arrow and back both close it.
 */
class PrivacyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)

        findViewById<ImageView>(R.id.toolbarImage)
            .setImageDrawable(getDrawable(R.drawable.back_arrow))
        findViewById<TextView>(R.id.titleText).text = getString(R.string.privacy_screen_title)
        // This calls finish directly, with no exit interstitial.
        findViewById<ImageView>(R.id.toolbarImage).setOnClickListener { finish() }
    }
}
