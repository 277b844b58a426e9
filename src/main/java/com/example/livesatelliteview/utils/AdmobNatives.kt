/*
 * Loads an AdMob native ad into a FrameLayout and reports the outcome through NativeAdCallback,
 * but only when the ad config value names AdMob and the stored adS_PREFS flag is off.
 * loadAdmobNative builds an AdLoader whose forNativeAd handler stores the ad both in the shared
 * amNative and in a local for this request. When that request loads, its listener reports success
 * and then passes the local ad to inflateAmNative. inflateAmNative picks one of two layouts, puts
 * it in place of the container's children, binds headline, media, body, button and icon, and
 * registers the ad with the view last.
 */
package com.example.livesatelliteview.utils

import android.content.Context
import android.util.Log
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
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView

object AdmobNatives {
    /**
     * Within this object it is set when an ad is delivered and nulled on load failure or first
     * impression, so it refers to an ad only between delivery and impression.
     */
    var amNative: NativeAd? = null

    fun loadAdmobNative(
        context: Context,
        view: FrameLayout,
        adValue: String,
        nativeAdCallback: NativeAdCallback,
        adId: String
    ) {
        // The contains check ignores case, so a value such as "AM_AL" or "am_lctr" proceeds. If
        // the value lacks "am" or adS_PREFS is true, failed() is called synchronously and no
        // request is made.
        if (adValue.contains(Constants.AM, true) && !SharePrefData.getInstance().adS_PREFS) {
            // The ad this request delivered; amNative is shared with other requests.
            var loaded: NativeAd? = null
            AdLoader.Builder(context, adId)
                .forNativeAd { nativeAd ->
                    amNative = nativeAd
                    loaded = nativeAd
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        // Handle the failure by logging an error message.
                        amNative = null
                        nativeAdCallback.failed()
                        Log.e("AM_NATIVE", "Failed: ${adError.code} | ${adError.message}")
                    }

                    // Relies on forNativeAd having delivered this request's ad before this callback
                    // runs; another request clearing amNative meanwhile does not matter.
                    // success() is reported before the view is filled, so the caller may act while
                    // the container is still empty.
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        nativeAdCallback.success()
                        Log.e("AM_NATIVE", "Loaded")
                        inflateAmNative(context, loaded!!, view, adValue)
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        // Only the shared reference is cleared; the ad stays bound to the view it
                        // was inflated into.
                        amNative = null
                    }

                }).withNativeAdOptions(NativeAdOptions.Builder().build())
                .build().loadAd(AdRequest.Builder().build())
        } else {
            nativeAdCallback.failed()
        }
    }

    fun inflateAmNative(
        context: Context,
        nativeAd: NativeAd,
        amLayout: FrameLayout,
        adValue: String
    ) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Only an exact, case-sensitive match picks the lctr layout. For example, "am_hctr" or
        // "AM_LCTR" falls through to loading_admob_native.
        val adView: NativeAdView = if (adValue == Constants.AM_LCTR) {
            // With a null root, the XML root's layout params are dropped, and addView gives the
            // view the container's defaults.
            inflater.inflate(R.layout.admob_native_layout_lctr2, null) as NativeAdView
        } else {
            inflater.inflate(R.layout.loading_admob_native, null) as NativeAdView
        }


        // Clear the layout and add the new ad view
        amLayout.removeAllViews()
        amLayout.addView(adView)

        // Both layouts must contain all five ids, because the accesses below use !! and casts on
        // the results.
        adView.mediaView = adView.findViewById(R.id.adMediaView)
        adView.headlineView = adView.findViewById(R.id.adHeadlineTxt)
        adView.bodyView = adView.findViewById(R.id.txtbody)
        adView.callToActionView = adView.findViewById(R.id.btnClickAction)
        adView.iconView = adView.findViewById(R.id.adiconTxt)

        (adView.headlineView as TextView).text = nativeAd.headline

        adView.mediaView!!.mediaContent = nativeAd.mediaContent

        // A missing body or button is made INVISIBLE and keeps its space. A missing icon below is
        // made GONE, so the layout closes its gap.
        if (nativeAd.body == null) {
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            adView.bodyView!!.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView!!.visibility = View.INVISIBLE
        } else {
            adView.callToActionView!!.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon!!.drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }

        // Called only after every asset view has been assigned and filled.
        adView.setNativeAd(nativeAd)
    }


    /**
     * success() fires before the ad is drawn into the container. failed() may come synchronously
     * from loadAdmobNative or later from the load listener.
     */
    interface NativeAdCallback {
        fun success()
        fun failed()
    }

}
