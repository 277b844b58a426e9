/*
 * Runs a speedometer screen for a ride. Location fixes from MyLocation arrive in locationChange,
 * which turns speed into km/h, moves the gauge, keeps the top speed and adds up the distance, but
 * only while the activity is resumed. The start button switches between playRide and stopRide.
 * playRide starts location updates and the stopwatch and resets the ride state. stopRide stops
 * them and drops the gauge to zero. Leaving the screen goes through finishActivity, which picks an
 * interstitial ad path from a remote key before calling finish; the native ad is chosen from
 * another key in the same way.
 */
package com.example.livesatelliteview.views.activities

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.example.livesatelliteview.R
import com.example.livesatelliteview.utils.AdmobInterstitialAds
import com.example.livesatelliteview.utils.Constants
import com.example.livesatelliteview.utils.InterstitialAdsAppLovin
import com.example.livesatelliteview.utils.InterstitialAppLovinCallback
import com.example.livesatelliteview.utils.MyLocation
import com.example.livesatelliteview.utils.NativeAdsApplovin
import com.example.livesatelliteview.utils.NativeAdsDashboard
import com.example.livesatelliteview.utils.NativeAppLovinCallback
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.utils.Stopwatch
import com.google.android.gms.common.ConnectionResult
import kotlinx.android.synthetic.main.activity_speedometer.*

class SpeedometerActivity : BaseActivity(), MyLocation.OnLocationUpdate, Stopwatch.StopWatchListener {
    // Set to this in onCreate and handed to MyLocation, so it stays null until onCreate runs.
    private var context: Context? = null
    var myLocation: MyLocation? = null
    var currentLocation: Location? = null
    var lastLocation: Location? = null
    /** Metres travelled along the fixes of this ride. */
    var rideDistance = 0f
    // True between onResume and onPause; while it is false, locationChange records the fix but
    // changes no display or distance.
    var isRunning = false
    var stopwatch: Stopwatch? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speedometer)
        // When adS_PREFS is false, createBannerAd runs, and it only hides the bannerad frame.
        if (!SharePrefData.getInstance().adS_PREFS) {
            createBannerAd()
        }
        context = this
        toolbarImage.setImageDrawable(getDrawable(R.drawable.back_arrow))
        titleText.text = "Speedometer"
        toolbarImage.setOnClickListener { finishActivity() }
        noAdView.setOnClickListener {
            startActivity(
                Intent(
                    this@SpeedometerActivity,
                    PremiumActivity::class.java
                )
            )
        }
        adRemove.visibility = View.GONE
        // The activity is the stopwatch's listener, but onTick is empty, so ticks update nothing
        // here.
        stopwatch = Stopwatch(this)
        // MyLocation is only created here; updates begin when playRide calls start.
        getLocation()
        // isPlaying picks the action, and the label then names the next action the button will
        // take.
        startBtn!!.setOnClickListener {
            if (isPlaying) {
                stopRide()
                isPlaying = false
                startBtn!!.text = "Play"
            } else {
                playRide()
                isPlaying = true
                startBtn!!.text = "Stop"
            }
        }
        loadnativeAds(admobNativeView)
    }

    private fun loadnativeAds(bannerad: FrameLayout) {
        // A key containing Constants.AM, matched case-sensitively, tries AdMob first; a key equal
        // to Constants.AL goes straight to AppLovin; any other key loads no native ad and leaves
        // the layout as it is.
        if (RemoteKeys.lsv_speed_native_new.contains(Constants.AM, false)) {
            NativeAdsDashboard.showAd(this,
                RemoteKeys.lsv_speed_native_new,
                bannerad,
                object : NativeAdsDashboard.NativeAdsCallBack {
                    override fun onAdLoaded() {
                        findViewById<View>(R.id.mainAdLayout).visibility = View.VISIBLE
                        admobNativeView?.visibility = View.VISIBLE
                    }

                    override fun onAdFailed() {
                        // The AppLovin fallback runs only when the key is exactly Constants.AM_AL;
                        // otherwise the whole ad area is hidden.
                        if (RemoteKeys.lsv_speed_native_new == Constants.AM_AL) {
                            loadAppLovinNativeAd(bannerad)
                        } else {
                            findViewById<View>(R.id.mainAdLayout).visibility = View.GONE
                        }
                    }
                })
        } else if (RemoteKeys.lsv_speed_native_new == Constants.AL) {
            loadAppLovinNativeAd(bannerad)
        }
    }

    private fun loadAppLovinNativeAd(bannerad: FrameLayout) {
        NativeAdsApplovin.showNativeAd(
            this,
            this,
            RemoteKeys.lsv_speed_native_new,
            bannerad,
            object : NativeAppLovinCallback {
                override fun onLoaded() {
                    findViewById<View>(R.id.mainAdLayout).visibility = View.VISIBLE
                }

                override fun onFailed() {
                    findViewById<View>(R.id.mainAdLayout).visibility = View.GONE
                }
            })
    }

    private fun getLocation() {
        myLocation = MyLocation(context, this)
    }

    private fun stopRide() {
        stopwatch!!.stop()
        if (myLocation != null) {
            myLocation!!.stop()
        }
        // The gauge is sent to zero with 1000 as its second argument; the speed, top speed and
        // distance texts keep their last values.
        speedView.speedTo(0f, 1000)
    }

    private fun playRide() {
        // If myLocation is null, nothing starts and the ride state is not reset.
        if (myLocation != null) {
            myLocation!!.start()
            stopwatch!!.restart()
            stopwatch!!.start()
            currentLocation = null
            // Distance is measured from this ride's first fix.
            lastLocation = null
            rideDistance = 0f
            // Starting below any real speed makes the first nonzero reading of the ride the top
            // speed.
            lastSpeed = -1
        }
    }

    // Highest whole km/h seen in the current ride, shown in speedTextView6.
    var lastSpeed: Int = -1
    override fun onResume() {
        super.onResume()
        isRunning = true
    }

    override fun onPause() {
        super.onPause()
        isRunning = false
    }

    var isPlaying = false

    override fun connectionFailed(connectionResult: ConnectionResult) {
    }

    override fun connectionSuspended(i: Int) {
    }

    override fun locationChange(location: Location) {
        // Stored even when the activity is paused.
        currentLocation = location
        if (isRunning) {
            // lastLocation is the ride's first fix, then its last moving one; playRide clears it.
            // Distance adds up the steps between them, so it follows the path of this ride.
            if (lastLocation == null) {
                lastLocation = location
            }
            // m/s to km/h
            val speed = (location.speed * 3.6).toInt()
            // A zero reading moves only the gauge. It leaves the texts and the distance alone and
            // does not move lastLocation.
            if (speed == 0) {
                speedView.speedTo(0f)
            } else {
                speedView.speedTo(speed.toFloat())
                speedTextView!!.text = "" + speed
                if (speed > lastSpeed) {
                    lastSpeed = speed
                    speedTextView6.text = "" + lastSpeed + "Km/h"
                }
                // lastLocation cannot be null here because it was set above; on the ride's first
                // fix it equals location, so the step adds 0.
                rideDistance += lastLocation!!.distanceTo(location)
                lastLocation = location
                val distance = rideDistance

                // Example: 850 m shows "850.00 m", exactly 1000 m still shows metres, and 1534 m
                // shows "1.53 km". String.format uses the default locale, so the decimal separator
                // can vary.
                if (distance <= 1000.00) {
                    speedTextView4.text = "${String.format("%.2f", distance)} ${getString(R.string.m)}"
                } else {
                    val kmdistance = distance / 1000f
                    speedTextView4.text = "${String.format("%.2f", kmdistance)} ${getString(R.string.km)}"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates when the screen is destroyed, whether or not a ride is playing.
        myLocation!!.stop()
    }

    fun finishActivity() {
        // Here the AdMob key is matched ignoring case. AppLovin follows AdMob only when the key
        // equals Constants.AM_AL and the callback reports showAppLovin; every branch ends in
        // finish, the ad branches from inside a callback.
        if (RemoteKeys.lsv_speed_exit_inter_new.contains(Constants.AM, true)) {
            AdmobInterstitialAds.showAdmobInterstitial(this,
                RemoteKeys.lsv_speed_exit_inter_new,
                object : AdmobInterstitialAds.InterstitialAdsCallBack {
                    override fun onResult(showAppLovin: Boolean) {
                        if (RemoteKeys.lsv_speed_exit_inter_new == Constants.AM_AL && showAppLovin) {
                            InterstitialAdsAppLovin.showInterstitial(
                                this@SpeedometerActivity,
                                RemoteKeys.lsv_speed_exit_inter_new,
                                object : InterstitialAppLovinCallback {
                                    override fun onResult() {
                                        finish()
                                    }
                                })
                        } else {
                            finish()
                        }
                    }
                })
        } else if (RemoteKeys.lsv_speed_exit_inter_new == Constants.AL) {
            InterstitialAdsAppLovin.showInterstitial(this,
                RemoteKeys.lsv_speed_exit_inter_new,
                object : InterstitialAppLovinCallback {
                    override fun onResult() {
                        finish()
                    }
                })
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back goes through the same exit-ad flow as the toolbar arrow.
        finishActivity()
    }

    fun createBannerAd() {
        // Nothing is loaded here; the banner frame is only hidden.
        findViewById<FrameLayout>(R.id.bannerad).visibility = View.GONE
    }

    override fun onTick(time: String) {
    }
}
