/*
 * Runs the app's launch screen. It opens a billing connection, fetches remote config, copies the
 * fetched ad settings into SharePrefData and the static RemoteKeys fields, and preloads
 * interstitial and native ads from those values. Once the fetch completes, an 8-second
 * CountDownTimer either reveals the privacy consent controls or, when RemoteKeys.direct_open
 * equals "direct_open", moves on by itself. Tapping the consent button shows a splash interstitial
 * chosen by lsv_splash_inter_new and then calls gotoNextScreen, which every exit path goes
 * through. In the direct-open path, an app-open ad shown after a delay leads to the next screen,
 * and isDirectOpenShow keeps the timer from navigating a second time.
 */
package com.example.livesatelliteview.views.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.billing.BillingListener
import com.example.livesatelliteview.utils.AdmobInterstitialAds
import com.example.livesatelliteview.utils.AdmobNatives
import com.example.livesatelliteview.utils.Constants
import com.example.livesatelliteview.utils.InterstitialAdsAppLovin
import com.example.livesatelliteview.utils.InterstitialAppLovinCallback
import com.example.livesatelliteview.utils.LsvAppOpenAd
import com.example.livesatelliteview.utils.NativeAdsApplovin
import com.example.livesatelliteview.utils.NativeAdsDashboard
import com.example.livesatelliteview.utils.NativeAppLovinCallback
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.utils.TimeListener
import com.example.livesatelliteview.views.dialogs.AdLoadingDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import games.moisoni.google_iab.BillingConnector

class SplashActivity : BaseActivity() {
    /**
     * Kept so onDestroy can cancel the countdown started in setTimer. It stays null until the
     * remote config fetch completes.
     */
    var cTimer: CountDownTimer? = null
    var remoteConfig: FirebaseRemoteConfig? = null
    var adLoadDialog: AdLoadingDialog? = null
    /**
     * Holds the connector built in setBillingListener so that onDestroy can release it.
     */
    var bp: BillingConnector? = null
    /**
     * Set to true by directScenrio once an app-open ad has loaded in direct-open mode. The timer's
     * onFinish reads it and, when it is true, leaves navigation to the ad's completion listener.
     */
    var isDirectOpenShow: Boolean = false


    /**
     * Builds the connector with the single consumable product from R.string.product_key, turns on
     * automatic acknowledge and consume, connects, and attaches a BillingListener to the connected
     * instance.
     */
    private fun setBillingListener() {
        bp = BillingConnector(this, getString(R.string.billing_id))
            .setConsumableIds(listOf(getString(R.string.product_key)))
            .autoAcknowledge()
            .autoConsume()
            .enableLogging()
            .connect().also {
                it?.setBillingEventListener(BillingListener(this, false, null))
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        setBillingListener()
        // The box starts ticked, so a plain tap on the button counts as consent unless the user
        // unticks it first.
        findViewById<CheckBox>(R.id.checkboxnew).setChecked(true)
        findViewById<TextView>(R.id.lets).setOnClickListener {
            // Consent is saved before any ad is shown, so it is recorded whichever ad path
            // follows.
            if (findViewById<CheckBox>(R.id.checkboxnew).isChecked) {
                SharePrefData.getInstance().setPrivacy(true)
                // The network choice rests on lsv_splash_inter_new. A case-insensitive contains of
                // Constants.AM picks the AdMob helper first, while the later checks use exact,
                // case-sensitive equality. Every branch ends in gotoNextScreen.
                if (RemoteKeys.lsv_splash_inter_new.contains(Constants.AM, true)) {
                    AdmobInterstitialAds.showAdmobInterstitial(
                        this@SplashActivity,
                        RemoteKeys.lsv_splash_inter_new,
                        object :
                            AdmobInterstitialAds.InterstitialAdsCallBack {
                            override fun onResult(showAppLovin: Boolean) {
                                // The AppLovin follow-up runs only when the key equals
                                // Constants.AM_AL exactly and the AdMob helper reports
                                // showAppLovin as true. Any other result goes straight on.
                                if (Constants.AM_AL == RemoteKeys.lsv_splash_inter_new) {
                                    if (showAppLovin) {
                                        InterstitialAdsAppLovin.showSplashInterstitial(
                                            this@SplashActivity, RemoteKeys.lsv_splash_inter_new,
                                            object :
                                                InterstitialAppLovinCallback {
                                                override fun onResult() {
                                                    gotoNextScreen()
                                                }
                                            })
                                    } else {
                                        gotoNextScreen()
                                    }
                                } else {
                                    gotoNextScreen()
                                }
                            }
                        })
                } else {
                    // Without an AM match, only an exact Constants.AL value shows the AppLovin
                    // splash interstitial, which setUpRemoteConfig preloaded. Any other value
                    // skips the ad.
                    if (RemoteKeys.lsv_splash_inter_new == Constants.AL) {
                        InterstitialAdsAppLovin.showSplashInterstitial(
                            this@SplashActivity, RemoteKeys.lsv_splash_inter_new,
                            object :
                                InterstitialAppLovinCallback {
                                override fun onResult() {
                                    gotoNextScreen()
                                }
                            })
                    } else {
                        gotoNextScreen()
                    }
                }
            } else {
                // Leaving the box unticked keeps the user on the splash screen, and nothing is
                // saved.
                Toast.makeText(this, "Please accept our Privacy Policy", Toast.LENGTH_SHORT).show()
            }
        }
        findViewById<TextView>(R.id.privacytext).setOnClickListener {
            startActivity(Intent(this, PrivacyActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        val spannable: Spannable =
            SpannableString("I Accept the Privacy Policy")
        // Colors only "Privacy Policy". The phrase starts at index 13 of the 27-character text.
        // With SPAN_EXCLUSIVE_EXCLUSIVE, the end index 27 equals the string's length, so the span
        // runs through the last character.
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue)),
            13,
            27,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.privacytext).setText(spannable, TextView.BufferType.SPANNABLE)
        setUpRemoteConfig()
        findViewById<ImageView>(R.id.noAdView).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }
        adLoadDialog=AdLoadingDialog(this)

        directScenrio()
    }

    // When remote config asks for a direct open, show the app-open ad shortly after it loads
    private fun directScenrio() {

        LsvAppOpenAd.loadAd(this) {
           // The value is read when the load callback runs. It reflects the fetched config only if
           // setUpRemoteConfig's listener has already completed successfully; otherwise RemoteKeys
           // keeps its earlier value.
           if (RemoteKeys.direct_open=="direct_open"){
                if (!isDestroyed) {
                    // Set before the delay, so a timer finishing during the delay already sees
                    // that the app-open ad owns navigation.
                    isDirectOpenShow = true
                    TimeListener.setTimer(1500) {
                        // A splash left during the delay opens nothing.
                        if (isDestroyed) return@setTimer
                        LsvAppOpenAd.showOpenAdIfAvailable(
                            this,
                            object : LsvAppOpenAd.OnShowAdCompleteListener {
                                // The next screen opens only after the app-open ad reports
                                // completion.
                                override fun onShowAdComplete() {
                                    gotoNextScreen()
                                    finish()
                                }
                            })
                    }
                }
            }
        }

    }

    /**
     * Called from the consent button's ad callbacks, from the timer in direct-open mode and from
     * the app-open ad's completion listener. Each call starts an activity and finishes the splash.
     */
    internal fun gotoNextScreen() {
        // A false firstTime leads to PermissionActivity and a true one to DashboardActivity. This
        // screen only reads the flag.
        if (!SharePrefData.getInstance().firstTime) {
            startActivity(
                Intent(
                    this@SplashActivity,
                    PermissionActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        } else {
            startActivity(
                Intent(this@SplashActivity, DashboardActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            )
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish()
    }

    fun setTimer() {
        // Counts 8000 ms in 1000 ms ticks. Only onFinish does work; the ticks are ignored.
        cTimer = object : CountDownTimer(8 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // Outside direct-open mode, the Lottie animation is swapped for the privacy text,
                // checkbox and button, and the user moves on from there by tapping the button.
                if (RemoteKeys.direct_open!="direct_open"){
                    findViewById<LottieAnimationView>(R.id.lottieAnimationView).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.privacytext).visibility = View.VISIBLE
                    findViewById<CheckBox>(R.id.checkboxnew).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.lets).visibility = View.VISIBLE
                }
                else{
                    // When no app-open ad loaded, the timer moves on by itself; otherwise the ad's
                    // completion listener does.
                    if (!isDirectOpenShow){
                        gotoNextScreen()
                    }
                }
            }
        }.start()
    }

    /**
     * Configures and fetches remote config. Its completion listener drives all later splash work:
     * copying values, preloading ads, showing the splash native and starting the timer.
     */
    private fun setUpRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(1)
            .build()
        remoteConfig?.setConfigSettingsAsync(configSettings)
        // Defaults from R.xml.remoteapp are what getString returns for keys the fetch does not
        // supply.
        remoteConfig?.setDefaultsAsync(R.xml.remoteapp)
        remoteConfig?.fetchAndActivate()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                remoteConfig?.activate()
                FirebaseRemoteConfig.getInstance().activate()
                remoteConfig?.activate()
                // These values are written only on success. A failed fetch leaves SharePrefData
                // and RemoteKeys with whatever they held before, and the code after this block
                // still runs with those values.
                SharePrefData.getInstance().setAdmobInter(remoteConfig?.getString("lsv_admob_interstitial_new"))
                SharePrefData.getInstance().setAdmobNative(remoteConfig?.getString("lsv_admob_native_new"))
                SharePrefData.getInstance().setAdmobInterInner(remoteConfig?.getString("lsv_admob_interstitial_inner_new"))
                SharePrefData.getInstance().setAdmobNativeInner(remoteConfig?.getString("lsv_admob_native_inner_new"))

                SharePrefData.getInstance().setAppLovinInter(remoteConfig!!.getString("lsv_applovin_inter"))
                SharePrefData.getInstance().setAppLovinNative(remoteConfig!!.getString("lsv_applovin_native"))
                SharePrefData.getInstance().setApplovinRectangle(remoteConfig!!.getString("lsv_applovin_rectangle"))
                SharePrefData.getInstance().setAppLovinBannerr(remoteConfig!!.getString("lsv_applovin_banner"))



                // toString turns the nullable result of the safe call into a String for each
                // RemoteKeys field.
                RemoteKeys.direct_open=remoteConfig?.getString("direct_open").toString()
                RemoteKeys.lsv_emoji_admob_new=remoteConfig?.getString("lsv_emoji_admob_new").toString()
                RemoteKeys.lsv_splash_inter_new=remoteConfig?.getString("lsv_splash_inter_new").toString()
                RemoteKeys.lsv_dash_lem_inter_new=remoteConfig?.getString("lsv_dash_lem_inter_new").toString()
                RemoteKeys.lsv_dash_nav_inter_new=remoteConfig?.getString("lsv_dash_nav_inter_new").toString()
                RemoteKeys.lsv_dash_speedometer_inter_new=remoteConfig?.getString("lsv_dash_speedometer_inter_new").toString()
                RemoteKeys.lsv_dash_places_inter_new=remoteConfig?.getString("lsv_dash_places_inter_new").toString()
                RemoteKeys.lsv_dash_share_inter_new=remoteConfig?.getString("lsv_dash_share_inter_new").toString()
                RemoteKeys.lsv_dash_save_inter_new=remoteConfig?.getString("lsv_dash_save_inter_new").toString()
                RemoteKeys.lsv_dash_route_inter_new=remoteConfig?.getString("lsv_dash_route_inter_new").toString()
                RemoteKeys.lsv_exit_inter_new=remoteConfig?.getString("lsv_exit_inter_new").toString()
                RemoteKeys.lsv_lem_exit_inter_new=remoteConfig?.getString("lsv_lem_exit_inter_new").toString()
                RemoteKeys.lsv_nav_exit_inter_new=remoteConfig?.getString("lsv_nav_exit_inter_new").toString()
                RemoteKeys.lsv_place_exit_inter_new=remoteConfig?.getString("lsv_place_exit_inter_new").toString()
                RemoteKeys.lsv_premium_exit_inter_new=remoteConfig?.getString("lsv_premium_exit_inter_new").toString()
                RemoteKeys.lsv_route_exit_inter_new=remoteConfig?.getString("lsv_route_exit_inter_new").toString()
                RemoteKeys.lsv_save_exit_inter_new=remoteConfig?.getString("lsv_save_exit_inter_new").toString()
                RemoteKeys.lsv_share_exit_inter_new=remoteConfig?.getString("lsv_share_exit_inter_new").toString()
                RemoteKeys.lsv_speed_exit_inter_new=remoteConfig?.getString("lsv_speed_exit_inter_new").toString()
                RemoteKeys.lsv_splash_native_new=remoteConfig?.getString("lsv_splash_native_new").toString()
                RemoteKeys.lsv_dash_native_new=remoteConfig?.getString("lsv_dash_native_new").toString()
                RemoteKeys.lsv_nav_native_new=remoteConfig?.getString("lsv_nav_native_new").toString()
                RemoteKeys.lsv_place_native_new=remoteConfig?.getString("lsv_place_native_new").toString()
                RemoteKeys.lsv_route_native_new=remoteConfig?.getString("lsv_route_native_new").toString()
                RemoteKeys.lsv_save_native_new=remoteConfig?.getString("lsv_save_native_new").toString()
                RemoteKeys.lsv_speed_native_new=remoteConfig?.getString("lsv_speed_native_new").toString()
                RemoteKeys.lsv_exit_native_new=remoteConfig?.getString("lsv_exit_native_new").toString()
                RemoteKeys.lsv_applovin_banner=remoteConfig?.getString("lsv_applovin_banner").toString()
                RemoteKeys.lsv_applovin_banner_map=remoteConfig?.getString("lsv_applovin_banner_map").toString()
                RemoteKeys.splash_native_size=remoteConfig?.getString("splash_native_size").toString()




            }
            // Preloads the AdMob interstitial from the stored id, trimmed of surrounding
            // whitespace, whether or not the fetch succeeded.
            AdmobInterstitialAds.loadAdmobInterstitial(
                this,
                SharePrefData.getInstance().admobInter.toString().trim()
            )

            // Preloads the AppLovin splash interstitial when the key contains Constants.AL,
            // ignoring case, so the consent button can show it later.
            if (RemoteKeys.lsv_splash_inter_new.contains(Constants.AL, true)) {
                InterstitialAdsAppLovin.loadSplashInterstitial(
                    this@SplashActivity,
                    RemoteKeys.lsv_splash_inter_new
                )
            }

            // No splash native loads in direct-open mode; otherwise splash_native_size picks the
            // layout.
            if (RemoteKeys.direct_open!="direct_open"){
                // "full" hides the logo to give the ad the space, "medium" keeps it, and any other
                // value shows no native ad. In both named cases adlayout is made visible before
                // loading.
                when (RemoteKeys.splash_native_size) {
                    "full" -> {
                        findViewById<ImageView>(R.id.logo).visibility = View.GONE
                        findViewById<View>(R.id.adlayout)?.visibility = View.VISIBLE
                        val frameLayout =
                            this@SplashActivity.findViewById<FrameLayout>(R.id.admobNativeView)
                        loadnativeAds(frameLayout)

                    }
                    "medium" -> {
                        findViewById<View>(R.id.adlayout)?.visibility = View.VISIBLE
                        val frameLayout =
                            this@SplashActivity.findViewById<FrameLayout>(R.id.admobNativeView)
                        loadnativeAds(frameLayout)
                    }
                    else -> null
                }
            }


            // Preloads the dashboard native when its key contains Constants.AM. Unlike the splash
            // interstitial check, this contains is case-sensitive.
            if (RemoteKeys.lsv_dash_native_new.contains(Constants.AM)) {
                NativeAdsDashboard.loadAd(
                    this@SplashActivity
                )
            }
            // The AppLovin native is loaded here whatever the keys hold.
            NativeAdsApplovin.loadNativeAd(this, this@SplashActivity)
            // The 8-second countdown starts only once the fetch task completes, and only while the
            // splash is still there. If remote config never completes, the timer never starts, and
            // the consent controls stay hidden.
            if (!isDestroyed) setTimer()
        }
    }

    private fun loadnativeAds(adView: FrameLayout) {

        // A case-sensitive match on Constants.AM tries AdMob first. Otherwise only an exact
        // Constants.AL loads AppLovin, and any other value loads nothing.
        if (RemoteKeys.lsv_splash_native_new.contains(Constants.AM)) {
            AdmobNatives.loadAdmobNative(
                this@SplashActivity,
                adView,
                RemoteKeys.lsv_splash_native_new,
                object : AdmobNatives.NativeAdCallback {
                    // On AdMob failure, a key equal to Constants.AM_AL falls back to AppLovin in
                    // the same frame. Otherwise both mainAdLayout and adlayout are hidden.
                    override fun failed() {
                        if (RemoteKeys.lsv_splash_native_new == Constants.AM_AL) {
                            loadAppLovinNativeAd(adView)
                        } else {
                            findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility =
                                View.GONE
                            findViewById<View>(R.id.adlayout).visibility = View.GONE
                        }
                    }

                    // On success, mainAdLayout and the native view are shown, and adlayout, made
                    // visible before the load, is hidden.
                    override fun success() {
                        findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility =
                            View.VISIBLE
                        findViewById<FrameLayout>(R.id.admobNativeView)?.visibility = View.VISIBLE
                        findViewById<View>(R.id.adlayout).visibility = View.GONE
                    }
                },
                SharePrefData.getInstance().admobNative.toString().trim()
            )
        } else {
            if (RemoteKeys.lsv_splash_native_new == Constants.AL)
                loadAppLovinNativeAd(adView)
        }

    }

    /**
     * Fills the given frame through NativeAdsApplovin.splashNativeAds. On both outcomes adlayout
     * is hidden, and mainAdLayout is shown only when the ad loaded.
     */
    private fun loadAppLovinNativeAd(adView: FrameLayout) {

        NativeAdsApplovin.splashNativeAds(this,
            this@SplashActivity,
            adView,
            object : NativeAppLovinCallback {
                override fun onLoaded() {
                    findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.adlayout).visibility = View.GONE
                }

                override fun onFailed() {
                    findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility =
                        View.GONE
                    findViewById<View>(R.id.adlayout).visibility = View.GONE
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled so its onFinish cannot reach a destroyed splash or open the next
        // screen after the user left; the billing connection is released.
        cTimer?.cancel()
        // Releasing the connector ends the connection opened in setBillingListener.
        bp?.release()
        adLoadDialog=null
    }

}
