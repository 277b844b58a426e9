/*
 * Keeps one preloaded AdMob interstitial in shared object state and shows it on demand. The load
 * overloads fill admobInter on success and clear it on failure. showAdmobInterstitial uses that ad
 * and, once it appears, starts loading a replacement with the id stored in SharePrefData. A load
 * must finish before a show can display anything; otherwise the show reports that no ad was ready.
 * Results go back through InterstitialAdsCallBack, whose boolean tells the caller whether to try
 * AppLovin next.
 */
package com.example.livesatelliteview.utils

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object AdmobInterstitialAds {

    /**
     * Holds at most one ready ad; null means nothing is loaded, the last load failed, or the last
     * ad was already shown.
     */
    var admobInter: InterstitialAd? = null
    /**
     * True from the moment an ad shows until it is dismissed or fails to show, and reset to false
     * when no ad is ready.
     */
    var isInterAdOpen = false
    var adsCheckFirstTime = true
    fun loadAdmobInterstitial(context: Activity, adId: String) {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            context, adId, adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The admobInter reference will be null until
                    // an ad is loaded.
                    Log.e("interstitial_admob", "Ad was loaded.")
                    admobInter = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Handle the error
                    Log.e("interstitial_admob", loadAdError.message + loadAdError.code)
                    admobInter = null
                }
            })
    }

    /**
     * Works like the overload above, but the ad unit id comes from admobInterInner in preferences,
     * with surrounding spaces trimmed. Reloads after each show go through this version.
     */
    fun loadAdmobInterstitial(context: Activity) {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            context,
            SharePrefData.getInstance().admobInterInner.toString().trim(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // The admobInter reference will be null until
                    // an ad is loaded.

                    Log.e("interstitial_admob", "Ad was loaded.")
                    admobInter = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Handle the error
                    Log.e("interstitial_admob", loadAdError.message + loadAdError.code)
                    admobInter = null
                }
            })
    }


    fun showAdmobInterstitial(
        activity: Activity,
        adValue: String,
        interstitialAdsCallBack: InterstitialAdsCallBack
    ) {
        // The ad is shown only when one is loaded and adValue is exactly Constants.AM or
        // Constants.AM_AL.
        if (admobInter != null && (adValue == Constants.AM || adValue == Constants.AM_AL)) {
            admobInter?.show(activity)
            admobInter?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    isInterAdOpen = false
                    Log.e("admob_interstitial_show", "Ad was dismissed.")
                    // A dismissed ad counts as shown, so false tells the caller not to fall back.
                    interstitialAdsCallBack.onResult(false)

                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when ad fails to show.
                    isInterAdOpen = false
                    Log.e(
                        "admob_interstitial_show",
                        "Ad failed to show." + adError.message + adError.code
                    )
                    // True lets AdUtils try AppLovin, though AdUtils does so only for the AM_AL
                    // key.
                    interstitialAdsCallBack.onResult(true)

                }

                override fun onAdShowedFullScreenContent() {
                    isInterAdOpen = true
                    Log.e("admob_interstitial_show", "Ad showed fullscreen content.")
                    // Cleared as soon as the ad appears so the same ad is not shown twice; a new
                    // one is then requested for next time.
                    admobInter = null
                    loadAdmobInterstitial(activity)
                }
            }
        } else {
            isInterAdOpen = false
            Log.e("admob_interstitial_show", "The interstitial ad wasn't ready yet.")
            // With no ad ready, only AM_AL asks for the AppLovin fallback; AM ends the flow with
            // false.
            if (adValue == Constants.AM_AL) {
                interstitialAdsCallBack.onResult(true)
            } else
                interstitialAdsCallBack.onResult(false)

        }
    }


    interface InterstitialAdsCallBack {
        fun onResult(showAppLovin: Boolean)

    }
}
