/*
 * Each show method displays nothing and resolves at once: it logs, marks
 * AdmobInterstitialAds.isInterAdOpen false and calls the callback's onResult, so callers continue
 * immediately.
 */
package com.example.livesatelliteview.utils

import android.app.Activity
import android.app.Dialog
import android.util.Log

object InterstitialAdsAppLovin {
    private var dialog: Dialog? = null
    private var failedcheck = true

    fun loadInterstitialAd(activity: Activity) {

    }
    fun loadSplashInterstitial(activity: Activity, remoteKey: String) {
    }


    fun showInterstitial(activity: Activity, remoteKey: String,interAdDismissCallback: InterstitialAppLovinCallback) {
        Log.d("applovin33", "showInterstitial: ")

        // The flag is cleared before onResult, so code run by the callback already sees no
        // interstitial as open.
        AdmobInterstitialAds.isInterAdOpen = false
        interAdDismissCallback.onResult()


    }
    fun showSplashInterstitial(activity: Activity, remoteKey: String,interAdDismissCallback: InterstitialAppLovinCallback) {
        Log.d("applovin33", "showInterstitial: ")

        AdmobInterstitialAds.isInterAdOpen = false
        interAdDismissCallback.onResult()


    }

    fun destroyAndReload(){

    }

}
