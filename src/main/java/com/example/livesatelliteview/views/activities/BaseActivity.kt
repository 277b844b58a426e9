/*
 * Shared base for screens that may contain an adRemove Lottie view. On every onStart it looks that
 * view up and hides it when SharePrefData's getADS_PREFS() is true. It also wires the view's click
 * to show an interstitial for RemoteKeys.lsv_emoji_admob_new, with a callback that does nothing.
 * Screens without that view are left untouched.
 */
package com.example.livesatelliteview.views.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.utils.InterstitialAdsAppLovin
import com.example.livesatelliteview.utils.InterstitialAppLovinCallback
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.utils.SharePrefData

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        if (findViewById<LottieAnimationView>(R.id.adRemove) != null) {
            if (SharePrefData.getInstance().getADS_PREFS()) {
                // INVISIBLE keeps the view's layout space, so nearby views do not shift when it is
                // hidden.
                findViewById<LottieAnimationView>(R.id.adRemove).visibility = View.INVISIBLE
            }
            findViewById<LottieAnimationView>(R.id.adRemove).setOnClickListener {
                InterstitialAdsAppLovin.showInterstitial(
                    this,
                    RemoteKeys.lsv_emoji_admob_new,
                    object : InterstitialAppLovinCallback {
                        override fun onResult() {

                        }

                    },
                )
            }
        }
    }

}
