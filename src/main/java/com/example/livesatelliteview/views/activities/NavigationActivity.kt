/*
 * Runs a navigation screen: a searched place is confirmed in a dialog and then handed to Google
 * Maps turn-by-turn navigation. When updateLocationForNavigation receives a point, it is stored in
 * mLocation and a ConfirmDialog opens. The dialog's clicked callback leads to startNavigation,
 * which reads that same field. A native ad slot is filled from AdMob or AppLovin depending on a
 * remote key. The back key and the toolbar arrow both go through finishActivity, which may show an
 * interstitial before the activity closes.
 */
package com.example.livesatelliteview.views.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.utils.AdmobInterstitialAds
import com.example.livesatelliteview.utils.Constants
import com.example.livesatelliteview.utils.InterstitialAdsAppLovin
import com.example.livesatelliteview.utils.InterstitialAppLovinCallback
import com.example.livesatelliteview.utils.NativeAdsApplovin
import com.example.livesatelliteview.utils.NativeAdsDashboard
import com.example.livesatelliteview.utils.NativeAppLovinCallback
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.views.dialogs.ConfirmDialog
import com.google.android.gms.maps.model.LatLng

class NavigationActivity : LocationActivity(), ConfirmDialog.ClickInterface {

    /**
     * Destination shared between updateLocationForNavigation, which writes it, and
     * startNavigation, which reads it; it stays null until a search result arrives.
     */
    var mLocation: LatLng? = null
    /**
     * Does nothing on this screen; only updateLocationForNavigation reacts to location results
     * here.
     */
    override fun updateLocation(location: Location?) {

    }

    override fun updateLocationAltidtude(location: LatLng?) {

    }

    /**
     * Gets a searched point or null, and either asks the user to confirm it or reports that the
     * search failed.
     */
    override fun updateLocationForNavigation(location: LatLng?) {
        // Clears the search box on every result, including a null one, so the user starts the next
        // search from an empty field.
        findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setText("")
        // Stored before the null check, so a failed search also replaces any earlier destination
        // with null.
        mLocation = location
        if (location != null) {
            val dialog = ConfirmDialog(this, this)
            // A transparent window background lets the dialog's own layout define its visible
            // shape.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The user must answer through the dialog's buttons; a tap outside does not dismiss
            // it.
            dialog.setCanceledOnTouchOutside(false)

            dialog.show()
            // Sized after show() so the full-width, content-height layout is applied to the window
            // that is now displayed.
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            Toast.makeText(this, "Could not find location. Search Again!", Toast.LENGTH_SHORT)
                .show()

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation)
        // The banner container is hidden only when adS_PREFS is false; otherwise it keeps its
        // layout visibility.
        if (!SharePrefData.getInstance().adS_PREFS) {
            createBannerAd()
        }
        findViewById<ImageView>(R.id.toolbarImage).setImageDrawable(getDrawable(R.drawable.back_arrow))
        findViewById<TextView>(R.id.titleText).text = "Navigation"
        findViewById<LottieAnimationView>(R.id.adRemove).visibility = View.GONE
        findViewById<ImageView>(R.id.noAdView).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }
        findViewById<ImageView>(R.id.toolbarImage).setOnClickListener {
            finishActivity()
        }
        findViewById<TextView>(R.id.startBtn).setOnClickListener {
            searchAddressStartBtn()
        }

        var admobNativeView = findViewById<FrameLayout>(R.id.admobNativeView)
        loadnativeAds(admobNativeView)
    }

    /**
     * Chooses the native ad network from lsv_nav_native_new. A value containing Constants.AM tries
     * AdMob first, and a value equal to Constants.AL goes straight to AppLovin. Any other value
     * loads nothing and leaves mainAdLayout as the layout set it.
     */
    private fun loadnativeAds(adView: FrameLayout) {

        if (RemoteKeys.lsv_nav_native_new.contains(Constants.AM)) {
            NativeAdsDashboard.showAd(
                this@NavigationActivity, RemoteKeys.lsv_nav_native_new, adView,
                object : NativeAdsDashboard.NativeAdsCallBack {
                    override fun onAdLoaded() {
                        findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.admobNativeView)?.visibility = View.VISIBLE
                    }

                    // AppLovin is tried as a fallback only when the key equals Constants.AM_AL
                    // exactly; any other AdMob-containing value just hides the ad area.
                    override fun onAdFailed() {
                        if (RemoteKeys.lsv_nav_native_new == Constants.AM_AL) {
                            loadAppLovinNativeAd(adView)
                        } else {
                            findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.GONE
                        }
                    }
                })
        } else if (RemoteKeys.lsv_nav_native_new == Constants.AL) {
            loadAppLovinNativeAd(adView)
        }
    }

    /**
     * Fills the same FrameLayout through AppLovin and shows or hides mainAdLayout according to the
     * outcome.
     */
    private fun loadAppLovinNativeAd(adView: FrameLayout) {
        NativeAdsApplovin.showNativeAd(
            this,
            this,
            RemoteKeys.lsv_nav_native_new,
            adView,
            object : NativeAppLovinCallback {
                override fun onLoaded() {
                    findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.VISIBLE
                }

                override fun onFailed() {
                    findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.GONE
                }

            })
    }

    override fun clicked() {
        startNavigation()
    }

    /**
     * Builds a google.navigation URI from the stored coordinates and targets the Maps package
     * directly, so no app chooser appears.
     */
    fun startNavigation() {
        if (mLocation != null) {

            val gmmIntentUri =
                Uri.parse("google.navigation:q=${mLocation?.latitude},${mLocation?.longitude}")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)

        } else {
            Toast.makeText(this, "Search a location to start navigation!", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Closes the screen, sometimes after an interstitial. The key check here ignores case, unlike
     * the native-ad check. Each branch ends in finish(), either directly or from an ad callback,
     * so the activity closes only once the ad flow reports back.
     */
    fun finishActivity() {

        if (RemoteKeys.lsv_nav_exit_inter_new.contains(Constants.AM, ignoreCase = true)) {
            AdmobInterstitialAds.showAdmobInterstitial(this, RemoteKeys.lsv_nav_exit_inter_new, object : AdmobInterstitialAds.InterstitialAdsCallBack{
                override fun onResult(showAppLovin: Boolean) {
                    // AppLovin is shown as a second chance only when the key equals
                    // Constants.AM_AL and the AdMob helper passes showAppLovin as true; otherwise
                    // the activity finishes right away.
                    if (RemoteKeys.lsv_nav_exit_inter_new == Constants.AM_AL && showAppLovin) {
                        InterstitialAdsAppLovin.showInterstitial(
                            this@NavigationActivity,
                            RemoteKeys.lsv_nav_exit_inter_new,
                            object : InterstitialAppLovinCallback {
                                override fun onResult() {
                                    finish()
                                }

                            })
                    } else {
                        finish()
                    }
                }

            })
        } else if (RemoteKeys.lsv_nav_exit_inter_new == Constants.AL) {
            InterstitialAdsAppLovin.showInterstitial(
                this,
                RemoteKeys.lsv_nav_exit_inter_new,
                object : InterstitialAppLovinCallback {
                    override fun onResult() {
                        finish()
                    }

                })
        } else {
            finish()
        }

    }

    /**
     * Back presses go through the ad-aware exit instead of closing the activity immediately.
     */
    override fun onBackPressed() {
        finishActivity()
    }

    fun createBannerAd() {
        findViewById<FrameLayout>(R.id.bannerad).visibility = View.GONE

    }
}
