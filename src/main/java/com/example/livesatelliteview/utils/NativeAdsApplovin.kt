/*
 * showNativeAd always reports onFailed. splashNativeAds hides the given container and does not
 * invoke its callback, so callers waiting on that callback receive no result.
 */
package com.example.livesatelliteview.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout

object NativeAdsApplovin {
    fun loadNativeAd(activity: Activity,context: Context){

    }

    fun showNativeAd(activity: Activity,context: Context, remoteKey: String,nativeAdContainer: FrameLayout,callback: NativeAppLovinCallback){
        callback.onFailed()
    }
    fun splashNativeAds(activity: Activity,context: Context,frameLayout: FrameLayout,callback: NativeAppLovinCallback?){
        frameLayout.visibility = View.GONE
    }

}
