package com.example.livesatelliteview.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

object LsvAppOpenAd {

    val LOG_TAG = "DOOR_LOG_TAG"
    private var isShowingAd: Boolean = false
    fun isShowingAd(): Boolean {
        return isShowingAd
    }

    fun setShowingAd(showingAd: Boolean) {
        isShowingAd = showingAd
    }

    internal var appOpenAd: AppOpenAd? = null
    internal var isLoadingAd: Boolean = false

    /**
     * Request an ad.
     */
    fun loadAd(context: Context, isLoaded: (() -> Unit)? = null) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoadingAd || isAdAvailable()) {
            isLoaded?.invoke()
            return
        }

        // This flag is set before the async load starts, so overlapping calls return early instead
        // of issuing duplicate requests.
        isLoadingAd = true

        val request = AdRequest.Builder().build()

        AppOpenAd.load(
            context, RemoteKeys.appOpenId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {

                override fun onAdLoaded(ad: AppOpenAd) {
                    // Called when an app open ad has loaded.
                    Log.d(LOG_TAG, "Ad was loaded.")
                    appOpenAd = ad
                    isLoadingAd = false
                    isLoaded?.invoke()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingAd = false
                    Log.d(LOG_TAG, loadAdError.message)
                    isLoaded?.invoke()
                }
            },
        )
    }

    fun showOpenAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        // If an app open ad is already showing, do not show the ad again.

        if (isShowingAd) {
            Log.d(LOG_TAG, "The app open ad is already showing.")
            return
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            Log.d(LOG_TAG, "The app open ad is not ready yet.")
            onShowAdCompleteListener.onShowAdComplete()
            loadAd(activity)
            return
        }
        appOpenAd?.fullScreenContentCallback =
            object : FullScreenContentCallback() {

                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Set the reference to null so isAdAvailable() returns false.
                    Log.d(LOG_TAG, "Ad dismissed fullscreen content.")
                    // The ad is single-use. Nulling it lets the next loadAd actually request a
                    // fresh one.
                    appOpenAd = null
                    isShowingAd = false

                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    // Set the reference to null so isAdAvailable() returns false.
                    Log.d(LOG_TAG, adError.message)
                    appOpenAd = null
                    isShowingAd = false

                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd(activity)
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d(LOG_TAG, "Ad showed fullscreen content.")
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                }


            }
        // This is set before show() so that a reentrant call during presentation is rejected by
        // the isShowingAd check above.
        isShowingAd = true


        appOpenAd?.show(activity)
    }

    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    private fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }


}
