/*
 * Runs a nearby-places screen: a category icon or a typed search sets the place query, a
 * ConfirmDialog asks for confirmation, and Google Maps then opens a geo search for that query
 * around the inherited location. The place field is the shared state: it is written by each click
 * or search action and read in showPlace when the dialog's clicked callback fires. The native ad
 * slot and the exit interstitial follow the same key-driven choice between AdMob and AppLovin,
 * using lsv_place_* keys. The back key and the toolbar arrow both leave through finishActivity.
 */
package com.example.livesatelliteview.views.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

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

class NearByPlaceActivity : LocationActivity(), ConfirmDialog.ClickInterface {
    /**
     * Query text for Maps, overwritten by the last category tapped or search submitted; starts
     * empty.
     */
    var place: String = ""
    /**
     * These location callbacks do nothing here; showPlace reads the inherited location property
     * directly.
     */
    override fun updateLocation(location: Location?) {

    }

    override fun updateLocationAltidtude(location: LatLng?) {

    }

    override fun updateLocationForNavigation(location: LatLng?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_near_by_place)
        if (!SharePrefData.getInstance().adS_PREFS) {
            createBannerAd()

        }
        findViewById<ImageView>(R.id.toolbarImage).setImageDrawable(getDrawable(R.drawable.back_arrow))
        findViewById<TextView>(R.id.titleText).text = "Near By Places"
        findViewById<LottieAnimationView>(R.id.adRemove).visibility = View.GONE
        findViewById<ImageView>(R.id.toolbarImage).setOnClickListener {
            finishActivity()
        }
        // Only the IME search action is handled. An empty field still sets place to an empty
        // string and opens the dialog.
        findViewById<AutoCompleteTextView>(R.id.searchEt).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    place = findViewById<AutoCompleteTextView>(R.id.searchEt).text.toString()
                    showDialog()

                }

                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false
            }
        })
        setClicklistners()
        var admobNativeView = findViewById<FrameLayout>(R.id.admobNativeView)
        loadnativeAds(admobNativeView)
    }

    /**
     * Same choice as in navigation, keyed on lsv_place_native_new. A value containing Constants.AM
     * tries AdMob, a value equal to Constants.AL uses AppLovin, and any other value loads nothing.
     */
    private fun loadnativeAds(adView: FrameLayout) {

        if (RemoteKeys.lsv_place_native_new.contains(Constants.AM)) {
            NativeAdsDashboard.showAd(
                this@NearByPlaceActivity, RemoteKeys.lsv_place_native_new, adView,
                object : NativeAdsDashboard.NativeAdsCallBack {
                    override fun onAdLoaded() {
                        findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.admobNativeView)?.visibility = View.VISIBLE
                    }

                    // Falls back to AppLovin only for an exact Constants.AM_AL value; otherwise
                    // the whole ad area is hidden.
                    override fun onAdFailed() {
                        if (RemoteKeys.lsv_place_native_new == Constants.AM_AL) {
                            loadAppLovinNativeAd(adView)
                        } else {
                            findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.GONE
                        }
                    }
                })
        } else if (RemoteKeys.lsv_place_native_new == Constants.AL) {
            loadAppLovinNativeAd(adView)
        }
    }

    private fun loadAppLovinNativeAd(adView: FrameLayout) {
        NativeAdsApplovin.showNativeAd(
            this,
            this,
            RemoteKeys.lsv_place_native_new,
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

    /**
     * Back presses go through the ad-aware exit path.
     */
    override fun onBackPressed() {
        finishActivity()
    }

    /**
     * Each category icon sets a fixed query word before opening the same confirmation dialog, so
     * the query that is shown always matches the last icon tapped.
     */
    fun setClicklistners() {
        findViewById<ImageView>(R.id.noAdView).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }
        findViewById<ImageView>(R.id.airportImg).setOnClickListener {
            place = "airport"
            showDialog()
        }
        findViewById<ImageView>(R.id.fuelImg).setOnClickListener {
            place = "fuel"
            showDialog()
        }
        findViewById<ImageView>(R.id.parkingImg).setOnClickListener {
            place = "parking"
            showDialog()
        }
        findViewById<ImageView>(R.id.shoppingImg).setOnClickListener {
            place = "shopping"
            showDialog()
        }
        findViewById<ImageView>(R.id.hospitalImg).setOnClickListener {
            place = "hospital"
            showDialog()
        }
        findViewById<ImageView>(R.id.foodsImg).setOnClickListener {
            place = "food"
            showDialog()
        }
        findViewById<ImageView>(R.id.policeImg).setOnClickListener {
            place = "police"
            showDialog()
        }
        findViewById<ImageView>(R.id.atmsImg).setOnClickListener {
            place = "atm"
            showDialog()
        }

    }

    /**
     * One dialog is created per request, with a transparent background, no dismissal by an outside
     * tap, and full width applied after show().
     */
    fun showDialog() {

        val dialog = ConfirmDialog(this, this)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)

        dialog.show()
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    }

    override fun clicked() {
        showPlace()
    }

    /**
     * Builds a geo: URI centred on the current coordinates with place as the search term, for
     * example geo:lat,lng?q=fuel after the fuel icon is tapped.
     */
    fun showPlace() {
        val gmmIntentUri =
            Uri.parse("geo:${location?.latitude},${location?.longitude}?q=${place}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        // A missing Maps app, or any other launch error, is caught and printed, so the screen
        // stays open instead of crashing.
        try {
            startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exit path driven by lsv_place_exit_inter_new, with a case-insensitive AdMob check. Each
     * branch reaches finish(), directly or once an ad callback reports a result.
     */
    fun finishActivity() {
        if (RemoteKeys.lsv_place_exit_inter_new.contains(Constants.AM, ignoreCase = true)) {
            AdmobInterstitialAds.showAdmobInterstitial(this, RemoteKeys.lsv_place_exit_inter_new, object : AdmobInterstitialAds.InterstitialAdsCallBack{
                override fun onResult(showAppLovin: Boolean) {
                    // The AppLovin interstitial runs only for an exact Constants.AM_AL key and
                    // when AdMob reports showAppLovin as true.
                    if (RemoteKeys.lsv_place_exit_inter_new == Constants.AM_AL && showAppLovin) {
                        InterstitialAdsAppLovin.showInterstitial(
                            this@NearByPlaceActivity,
                            RemoteKeys.lsv_place_exit_inter_new,
                            object : InterstitialAppLovinCallback {
                                override fun onResult() {
                                    finish()
                                }
                            }
                        )
                    } else {
                        finish()
                    }
                }

            })
        } else if (RemoteKeys.lsv_place_exit_inter_new == Constants.AL) {
            InterstitialAdsAppLovin.showInterstitial(
                this,
                RemoteKeys.lsv_place_exit_inter_new,
                object : InterstitialAppLovinCallback {
                    override fun onResult() {
                        finish()
                    }
                }
            )
        } else {
            finish()
        }

    }

    /**
     * Runs only when adS_PREFS is false, and hides the banner container.
     */
    fun createBannerAd() {
        findViewById<FrameLayout>(R.id.bannerad).visibility = View.GONE

    }
}
