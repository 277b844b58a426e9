/*
 * Application class that sets up shared preferences, Mobile Ads and the rating dialog when the
 * process starts. It also records the most recently started activity so an app-open ad can be
 * shown on it when the process returns to the foreground. onActivityStarted writes currentActivity
 * and the process-level ON_START handler reads it, and both work only because onCreate registers
 * this object for each kind of callback.
 */
package com.example.livesatelliteview

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.example.livesatelliteview.utils.AdmobInterstitialAds
import com.example.livesatelliteview.utils.LsvAppOpenAd
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.utils.ShowRatingAndroidDialog
import com.google.android.gms.ads.MobileAds
import com.pixplicity.easyprefs.library.Prefs

class AppController : MultiDexApplication(), Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    /**
     * Most recent activity started while no app-open ad was showing. Null until the first such
     * start, in which case no open ad is attempted.
     */
    private var currentActivity: Activity? = null

    companion object {
        val TAG: String = AppController::class.java.simpleName
        /**
         * Assigned only in onCreate through the private setter, and the getter is synchronized.
         */
        @get:Synchronized
        var instance: AppController? = null
            private set
        var sdkInitialized: Boolean = false
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        SharePrefData.getInstance().setContext(this@AppController)
        MultiDex.install(this@AppController)
        MobileAds.initialize(this@AppController)
        Prefs.Builder()
            .setContext(this@AppController)
            .setMode(MODE_PRIVATE)
            .setPrefsName("livesatelliteview.liveearthmap.gpsnavigation.routefinder.livestreetview.liveweathermaps.gps.navigation")
            .setUseDefaultSharedPreference(true)
            .build()
        // Both registrations are needed for the open-ad flow: the activity callbacks fill
        // currentActivity and the process observer consumes it.
        registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        ShowRatingAndroidDialog.initializeRateDialog(this@AppController)
    }


    /**
     * Only the started event is used, so the remaining callbacks are empty.
     */
    override fun onActivityCreated(p0: Activity, p1: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        // An activity that starts while an app-open ad is on screen does not replace the stored
        // one.
        if (!LsvAppOpenAd.isShowingAd()) {
            currentActivity = activity
        }
    }

    override fun onActivityResumed(p0: Activity) {}
    override fun onActivityPaused(p0: Activity) {}
    override fun onActivityStopped(p0: Activity) {}
    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {}
    override fun onActivityDestroyed(p0: Activity) {}

    // Shows the app open ad when the app comes to the foreground, unless an interstitial is open
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveOpenAdForeground() {
        currentActivity?.let {
            // Skips the open ad while an interstitial is open, so two full-screen ads never stack.
            if (!AdmobInterstitialAds.isInterAdOpen) {
                LsvAppOpenAd.showOpenAdIfAvailable(it, object : LsvAppOpenAd.OnShowAdCompleteListener {
                    // Nothing runs after the ad finishes.
                    override fun onShowAdComplete() {
                    }
                })
            }
        }
    }
}
