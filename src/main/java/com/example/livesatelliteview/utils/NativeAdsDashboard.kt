/*
 * Loads a single AdMob native ad into the shared amNative slot and renders it into a caller's
 * FrameLayout on request. loadAd builds an AdLoader whose callbacks fill amNative on success,
 * clear it and retry on failure, and clear it and start a new load after an impression. showAd
 * only reads that slot: it inflates a layout, binds the ad's assets and attaches the ad, or hides
 * the container when no ad is ready. loadAd therefore has to have completed before showAd can
 * report onAdLoaded.
 */
package com.example.livesatelliteview.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.example.livesatelliteview.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

object NativeAdsDashboard {


    /**
     * Starts true and is set to false after the first failed load, after which later failures no
     * longer trigger a retry.
     */
    var adFailCounter = true
     /**
      * Set to true by the loader's click callback.
      */
     var isAdClicked = false

    interface NativeAdsCallBack {
        fun onAdLoaded()
        fun onAdFailed()
    }


    /**
     * Holds the most recent loaded ad; it is null before any load completes and after a failure or
     * impression, and showAd reads it.
     */
    var amNative: NativeAd? = null
    var amNativeSplash: NativeAd? = null

    fun loadAd(context: Context) {

            // Loading is skipped entirely when adS_PREFS is true, and showAd checks the same flag,
            // so both stay inactive together.
            if (!SharePrefData.getInstance().adS_PREFS) {
                // The ad unit id comes from SharePrefData.admobNativeInner, trimmed, and each
                // successful load overwrites amNative through forNativeAd.
                val adLoader = AdLoader.Builder(
                    context,
                    SharePrefData.getInstance().admobNativeInner.toString().trim()
                )
                    .forNativeAd { nativeAd ->
                        amNative = nativeAd
                    }
                    .withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // Clearing the slot makes any showAd call before the retry finishes
                            // take its failure branch.
                            amNative = null
                            // Retry only once after a failed load
                            if (adFailCounter) {
                                adFailCounter = false
                                loadAd(context)
                            }
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                        }

                        override fun onAdClicked() {
                            super.onAdClicked()
                            isAdClicked = true
                        }

                        override fun onAdImpression() {
                            // Between this reset and the next successful load, showAd calls hide
                            // their containers and report onAdFailed.
                            super.onAdImpression()

                            // Preload a fresh ad once this one has been shown
                            amNative = null
                            loadAd(context)
                        }

                    })
                    .withNativeAdOptions(
                        NativeAdOptions.Builder()
                            .build()
                    )
                    .build()
                adLoader.loadAd(AdRequest.Builder().build())
            }



    }


    fun showAd(
        context: Context,
        remoteKeys: String,
        amLayout: FrameLayout,
        nativeAdsCallBack: NativeAdsCallBack
    ) {

        // All three conditions must hold; for example, right after an impression amNative is null,
        // so the else branch runs even for a matching key.
        if (amNative != null && remoteKeys.contains(Constants.AM) && !SharePrefData.getInstance().adS_PREFS) {
            // The callback fires before the view is inflated or bound.
            nativeAdsCallBack.onAdLoaded()
            amLayout.visibility = View.VISIBLE
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var adView: NativeAdView

            // Only an exact match with AM_LCTR selects the lctr2 layout; any other key that merely
            // contains AM uses loading_admob_native.
            if (remoteKeys == Constants.AM_LCTR) {
                adView = inflater.inflate(
                    R.layout.admob_native_layout_lctr2,
                    null
                ) as NativeAdView
            } else {
                adView = inflater.inflate(R.layout.loading_admob_native, null) as NativeAdView
            }

            // Clearing first keeps a single ad view in the container when showAd runs repeatedly
            // on the same layout.
            amLayout.removeAllViews()
            amLayout.addView(adView)


            // Both layouts must contain these ids, since the non-null assertions below throw a
            // NullPointerException if a lookup returns null.
            adView.mediaView = adView.findViewById<MediaView>(R.id.adMediaView)
            adView.headlineView = adView.findViewById(R.id.adHeadlineTxt)
            adView.bodyView = adView.findViewById(R.id.txtbody)
            adView.callToActionView = adView.findViewById(R.id.btnClickAction)
            adView.iconView = adView.findViewById(R.id.adiconTxt)


            (adView.headlineView as TextView).text = amNative!!.headline
            adView.mediaView!!.setMediaContent(amNative!!.mediaContent)

            // A missing body or call to action becomes INVISIBLE, keeping its space, while a
            // missing icon becomes GONE and collapses its space.
            if (amNative!!.body == null) {
                adView.bodyView!!.visibility = View.INVISIBLE
            } else {
                adView.bodyView!!.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = amNative!!.body
            }
            if (amNative!!.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as Button).text = amNative!!.callToAction
            }
            if (amNative!!.icon == null) {
                adView.iconView!!.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(amNative!!.icon!!.drawable)
                adView.iconView!!.visibility = View.VISIBLE
            }


            // Attaching the ad comes after every asset view is registered and filled, so the SDK
            // sees the complete view when it tracks clicks and impressions.
            adView.setNativeAd(amNative!!)
        } else {
            // The container is hidden rather than left showing an earlier ad's view.
            amLayout.visibility = View.GONE
            nativeAdsCallBack.onAdFailed()
        }

    }

}
