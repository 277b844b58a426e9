/*
 * Chooses which ad network shows an interstitial, based on a remote key. The caller's
 * AdNewCallBack is invoked when the chosen path ends, so the caller can continue.
 */
package com.example.livesatelliteview.utils

import android.app.Activity

object AdUtils {


    fun showInterAd(activity: Activity, remoteKey: String, callback: AdNewCallBack) {
        // The AdMob branch uses a case-insensitive contains test, while the AppLovin checks need
        // an exact match. AdMob's showAppLovin answer decides the fallback: false ends the flow,
        // and true falls back to AppLovin only when the key equals Constants.AM_AL.
        if (remoteKey.contains(Constants.AM, true)) {
            AdmobInterstitialAds.showAdmobInterstitial(activity, remoteKey, object :
                AdmobInterstitialAds.InterstitialAdsCallBack {
                override fun onResult(showAppLovin: Boolean) {
                    if (!showAppLovin) {
                     callback.onResult()
                    }else{
                        if (remoteKey == Constants.AM_AL) {
                            InterstitialAdsAppLovin.showInterstitial(activity, remoteKey,
                                object : InterstitialAppLovinCallback {
                                    override fun onResult() {
                                        callback.onResult()
                                    }
                                })

                        } else {
                            callback.onResult()
                        }
                    }
                }
            })

        } else if (remoteKey == Constants.AL) {

            InterstitialAdsAppLovin.showInterstitial(activity, remoteKey, object :
                InterstitialAppLovinCallback {
                override fun onResult() {
                callback.onResult()
                }
            })
        } else {
            // Keys that match no network call back at once, so the caller never waits on an ad.
            callback.onResult()
        }
    }


    interface AdNewCallBack {
        fun onResult()

    }

}
