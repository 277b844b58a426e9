/*
 * Turns two typed addresses into map coordinates and hands the route to an outside maps app. The
 * submit button looks up both addresses on a background thread with Utils.getLocationFromAddress
 * and stores the results in pickupLatlng and destLatlng. If both resolve, it shows a
 * ConfirmDialog, and confirming calls clicked(), which builds a directions URL from those stored
 * fields. So the lookup must finish before clicked() can produce a useful route. A native ad is
 * chosen from a remote key, and every way out of the screen goes through finishActivity(), which
 * may show an interstitial before finish().
 */
package com.example.livesatelliteview.views.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import com.example.livesatelliteview.utils.Utils
import com.example.livesatelliteview.views.dialogs.ConfirmDialog
import com.google.android.gms.maps.model.LatLng

class RouteActivity : BaseActivity(), ConfirmDialog.ClickInterface {

    /**
     * Written only on the UI thread after a lookup, and read by clicked(); either field is null
     * when its address could not be resolved.
     */
    var pickupLatlng: LatLng? = null
    var destLatlng: LatLng? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route)



        // When the stored flag is false, the banner container is hidden.
        if (!SharePrefData.getInstance().adS_PREFS){
            createBannerAd()
        }


        findViewById<ImageView>(R.id.toolbarImage)
            .setImageDrawable(getDrawable(R.drawable.back_arrow))
        findViewById<TextView>(R.id.titleText).text = "Route Finder"
        findViewById<LottieAnimationView>(R.id.adRemove).visibility = View.GONE

        // The toolbar arrow takes the same exit path as the system back button, so both may show
        // the exit interstitial.
        findViewById<ImageView>(R.id.toolbarImage).setOnClickListener { finishActivity() }

        findViewById<ImageView>(R.id.noAdView).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }

        findViewById<TextView>(R.id.submitBtn).setOnClickListener {
            // Both fields must hold text, or no lookup starts and the same toast as a failed
            // lookup is shown.
            if (
                findViewById<EditText>(R.id.pickupEd).text.toString().isNotEmpty()
                && findViewById<EditText>(R.id.destEd).text.toString().isNotEmpty()
            ) {
                val pickup = findViewById<EditText>(R.id.pickupEd).text.toString().trim()
                val dest = findViewById<EditText>(R.id.destEd).text.toString().trim()
                // The lookups wait on the network, so they run off the UI thread; their answer
                // comes back to it, and a screen left meanwhile shows nothing.
                Thread {
                    val pickupFound = Utils.getLocationFromAddress(applicationContext, pickup)
                    val destFound = Utils.getLocationFromAddress(applicationContext, dest)
                    runOnUiThread {
                        if (isFinishing || isDestroyed) return@runOnUiThread
                        pickupLatlng = pickupFound
                        destLatlng = destFound

                        // Both lookups must succeed; one null result is enough to show the toast
                        // instead of the dialog.
                        if (pickupLatlng != null && destLatlng != null) {

                            val confirmDialog = ConfirmDialog(this, this)
                            // A transparent window background lets the dialog layout's own shape
                            // and corners show.
                            confirmDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            confirmDialog.setCanceledOnTouchOutside(false)
                            confirmDialog.show()
                            // The size is set after show(), once the dialog window exists, so the
                            // dialog spans the full width and its height fits the content.
                            confirmDialog.window?.setLayout(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }else{
                            Toast.makeText(applicationContext, "Can't find address!",
                                Toast.LENGTH_SHORT).show()
                        }
                    }
                }.start()
            }else{
                Toast.makeText(applicationContext, "Can't find address!", Toast.LENGTH_SHORT).show()
            }
        }

        val admobNativeView = findViewById<FrameLayout>(R.id.admobNativeView)
        loadnativeAds(admobNativeView)

    }


    private fun loadnativeAds(adView: FrameLayout) {
        // The remote key picks the ad path: a key containing Constants.AM goes through
        // NativeAdsDashboard, a key equal to Constants.AL goes straight to AppLovin, and any other
        // value loads no ad and leaves the layout as inflated.
        if(RemoteKeys.lsv_route_native_new.contains(Constants.AM)){
            NativeAdsDashboard.showAd(this,
                RemoteKeys.lsv_route_native_new,
                adView,
                object : NativeAdsDashboard.NativeAdsCallBack {
                    override fun onAdLoaded() {
                        findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.admobNativeView)?.visibility = View.VISIBLE
                    }

                    override fun onAdFailed() {
                        // Only the exact Constants.AM_AL value falls back to AppLovin after a
                        // failure; any other key that merely contains Constants.AM just hides the
                        // ad area.
                        if(RemoteKeys.lsv_route_native_new==Constants.AM_AL){
                            loadAppLovinNativeAd(adView)
                        }else{
                            findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.GONE
                        }
                    }

                })
        }else if(RemoteKeys.lsv_route_native_new==Constants.AL){

            loadAppLovinNativeAd(adView)

        }
    }

    /**
     * Uses the same container and key as the first attempt; on success only mainAdLayout is made
     * visible, and on failure it is hidden.
     */
    private fun loadAppLovinNativeAd(adView: FrameLayout) {
        NativeAdsApplovin.showNativeAd(this,
            this,
            RemoteKeys.lsv_route_native_new,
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
     * Called by ConfirmDialog. For example, pickup (24.86, 67.01) and destination (31.52, 74.35)
     * give "...&saddr=24.86,67.01&daddr=31.52,74.35".
     */
    override fun clicked() {
        val uri: String = (
                "http://maps.google.com/maps?f=d&hl=en&saddr="
                        + pickupLatlng?.latitude + ','
                        + pickupLatlng?.longitude   + "&daddr="
                        + destLatlng?.latitude + ',' + destLatlng?.longitude)

        val intent: Intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(uri))

        // The chooser lets the user pick which app opens the route. Afterwards the text fields are
        // cleared, but the two LatLng fields keep their last values.
        startActivity(Intent.createChooser(intent, "Select an application"))

        findViewById<EditText>(R.id.pickupEd).setText("")
        findViewById<EditText>(R.id.destEd).setText("")
    }

    /**
     * The exit key is matched ignoring case. With Constants.AM_AL, the AppLovin interstitial is
     * also shown when the first callback reports showAppLovin true. A key equal to Constants.AL
     * shows only the AppLovin interstitial, and any other key finishes at once. In the ad paths,
     * finish() runs only from inside a callback.
     */
    fun finishActivity(){

        if (RemoteKeys.lsv_route_exit_inter_new.contains(Constants.AM, true)) {
            AdmobInterstitialAds.showAdmobInterstitial(this,
                RemoteKeys.lsv_route_exit_inter_new,
                object :
                    AdmobInterstitialAds.InterstitialAdsCallBack {
                    override fun onResult(showAppLovin: Boolean) {
                        if (RemoteKeys.lsv_route_exit_inter_new == Constants.AM_AL&&showAppLovin) {
                            InterstitialAdsAppLovin.showInterstitial(this@RouteActivity,
                                RemoteKeys.lsv_route_exit_inter_new,
                                object : InterstitialAppLovinCallback {
                                    override fun onResult() {
                                    finish()
                                    }

                                })
                        }else{
                            finish()
                        }
                    }

                })
        }else if (RemoteKeys.lsv_route_exit_inter_new == Constants.AL) {
            InterstitialAdsAppLovin.showInterstitial(this,
                RemoteKeys.lsv_route_exit_inter_new,
                object : InterstitialAppLovinCallback {
                    override fun onResult() {
    finish()
                    }

                })
        }else{
            finish()
        }
    }

    /**
     * super.onBackPressed() is not called, so the screen closes only through the finish() calls in
     * finishActivity().
     */
    override fun onBackPressed() {
       finishActivity()
    }

    /**
     * Only hides the banner container; no ad is requested here.
     */
    fun createBannerAd(){
        findViewById<FrameLayout>(R.id.bannerad).visibility = View.GONE

    }

}
