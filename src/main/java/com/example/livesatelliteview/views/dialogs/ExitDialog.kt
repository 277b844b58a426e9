/*
 * An exit confirmation dialog that also tries to fill its ad area with a native ad, chosen by the
 * remote value RemoteKeys.lsv_exit_native_new. onCreate sets the layout, starts loadnativeAds on
 * the admobNativeView frame and wires the buttons. The exit button dismisses the dialog and
 * finishes the owning activity; the no button only dismisses. The ad callbacks make mainAdLayout
 * visible on a successful load and hide it once no source is left to try.
 */
package com.example.livesatelliteview.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.livesatelliteview.R
import com.example.livesatelliteview.utils.Constants
import com.example.livesatelliteview.utils.NativeAdsApplovin
import com.example.livesatelliteview.utils.NativeAdsDashboard
import com.example.livesatelliteview.utils.NativeAppLovinCallback
import com.example.livesatelliteview.utils.RemoteKeys

class ExitDialog(internal var _activity: Activity) : Dialog(_activity) {

    /**
     * Picks the ad source from the remote value. Any value containing Constants.AM goes through
     * NativeAdsDashboard, and a value equal to Constants.AL goes straight to AppLovin. Any other
     * value loads nothing and leaves the ad area as the layout declares it.
     */
    private fun loadnativeAds(adView: FrameLayout) {
         if (RemoteKeys.lsv_exit_native_new.contains(Constants.AM)) {
            NativeAdsDashboard.showAd(_activity, RemoteKeys.lsv_exit_native_new, adView, object : NativeAdsDashboard.NativeAdsCallBack {
                override fun onAdLoaded() {
                    findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.admobNativeView)?.visibility = View.VISIBLE
                }

                override fun onAdFailed() {
                    // Falls back to AppLovin only for the exact Constants.AM_AL value, which can
                    // reach this point only if it also contains Constants.AM. Any other failure
                    // hides the ad area.
                    if (RemoteKeys.lsv_exit_native_new == Constants.AM_AL) {
                        loadAppLovinNativeAd(adView)
                    } else {
                        findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.GONE
                    }
                }
            })
        } else if (RemoteKeys.lsv_exit_native_new == Constants.AL) {
            loadAppLovinNativeAd(adView)
        }
    }

    /**
     * This is the last source tried, so a failure here hides mainAdLayout with no further
     * fallback.
     */
    private fun loadAppLovinNativeAd(adView: FrameLayout) {
        NativeAdsApplovin.showNativeAd(_activity, _activity, RemoteKeys.lsv_exit_native_new, adView, object : NativeAppLovinCallback {
            override fun onLoaded() {
                findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.VISIBLE
            }

            override fun onFailed() {
                findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.GONE
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.exit_dialog)
        val adView = findViewById<FrameLayout>(R.id.admobNativeView)
        loadnativeAds(adView)
        // Besides closing the dialog, this finishes the activity that was passed in as _activity.
        findViewById<Button>(R.id.exitBtn).setOnClickListener {
            dismiss()
            _activity.finish()
        }
        findViewById<Button>(R.id.noBtn).setOnClickListener {
            dismiss()
        }
    }
}
