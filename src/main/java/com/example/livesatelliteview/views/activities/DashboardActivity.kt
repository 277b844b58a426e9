/*
 * Drives the home screen. onCreate inflates activity_dashboard, starts interstitial and topic
 * setup, wires every button, requests the native ad and may show a rating prompt. Feature buttons
 * go through gotoNextScreen, which maps a position to a RemoteKeys interstitial key, and goToNext
 * starts the target activity only from the ad callback. The side drawer's open state is simply
 * drawerLayout's visibility, which the toolbar and onBackPressed both read. The native ad slot
 * picks its loader from RemoteKeys.lsv_dash_native_new and may fall back from NativeAdsDashboard
 * to NativeAdsApplovin.
 */
package com.example.livesatelliteview.views.activities

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import com.Raltevo.pushnotification.service.VoiceIds
import com.airbnb.lottie.LottieAnimationView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.utils.AdUtils
import com.example.livesatelliteview.utils.Constants
import com.example.livesatelliteview.utils.InterstitialAdsAppLovin
import com.example.livesatelliteview.utils.InterstitialAppLovinCallback
import com.example.livesatelliteview.utils.NativeAdsApplovin
import com.example.livesatelliteview.utils.NativeAdsDashboard
import com.example.livesatelliteview.utils.NativeAppLovinCallback
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.utils.ShowRatingAndroidDialog
import com.pixplicity.easyprefs.library.Prefs

class DashboardActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must come before every findViewById below, including those in
        // setClickListners and loadnativeAds.
        setContentView(R.layout.activity_dashboard)
        InterstitialAdsAppLovin.loadInterstitialAd(this)
        SharePrefData.getInstance().getADS_PREFS()
        VoiceIds.subscribeToTopic()
        // This is made visible here, but BaseActivity.onStart runs after onCreate and sets it
        // INVISIBLE again when getADS_PREFS() is true.
        findViewById<LottieAnimationView>(R.id.adRemove).visibility = View.VISIBLE
        setClickListners()

        val adView = findViewById<FrameLayout>(R.id.admobNativeView)
        loadnativeAds(adView)
        showRatingDialog()
    }

    /**
     * Counts dashboard creations in the rating_num pref. A value of 0 becomes 1 and shows
     * ShowRatingAndroidDialog. A value of 1 becomes 2 and shows this screen's rateDialog. From 2
     * onward nothing appears, and every new instance of this activity counts, not only app
     * launches.
     */
    private fun showRatingDialog() {
        if (Prefs.getInt("rating_num", 0) == 0) {
            Prefs.putInt("rating_num", 1)
            ShowRatingAndroidDialog.showRateDialog(this)
        } else if (Prefs.getInt("rating_num", 0) == 1) {
            // number is always 1 in this branch, so this writes 2.
            val number = Prefs.getInt("rating_num", 0)
            Prefs.putInt("rating_num", number + 1)
            rateDialog()
        }
    }

    /**
     * The intent is started only inside onResult, so if AdUtils never invokes the callback, the
     * tap opens nothing.
     */
    private fun goToNext(intent: Intent, remoteKey: String) {
        AdUtils.showInterAd(
            this,
            remoteKey, object : AdUtils.AdNewCallBack {
                override fun onResult() {
                    startActivity(intent)
                }
            }
        )
    }



    /**
     * Positions 1 to 7 match the feature buttons wired in setClickListners. Any other position
     * falls through the when, and the intent is dropped without being started.
     */
    fun gotoNextScreen(intent: Intent, position: Int) {
        when (position) {
            1 -> {
                goToNext(intent, RemoteKeys.lsv_dash_lem_inter_new)
            }

            2 -> {
                goToNext(intent, RemoteKeys.lsv_dash_nav_inter_new)
            }

            3 -> {
                goToNext(intent, RemoteKeys.lsv_dash_speedometer_inter_new)
            }

            4 -> {
                goToNext(intent, RemoteKeys.lsv_dash_route_inter_new)
            }

            5 -> {
                goToNext(intent, RemoteKeys.lsv_dash_share_inter_new)
            }

            6 -> {
                goToNext(intent, RemoteKeys.lsv_dash_save_inter_new)
            }

            7 -> {
                goToNext(intent, RemoteKeys.lsv_dash_places_inter_new)
            }


        }
    }

    /**
     * This must run after setContentView. Every id looked up here has to exist in
     * activity_dashboard, because calling setOnClickListener on a missing view throws.
     */
    fun setClickListners() {
        // Both this icon and removeLayout in the drawer open PremiumActivity directly, without an
        // interstitial.
        findViewById<ImageView>(R.id.noAdView).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }
        findViewById<CardView>(R.id.lemCv).setOnClickListener {
            gotoNextScreen(Intent(this, LiveEarthActivity::class.java), 1)
        }
        findViewById<ImageView>(R.id.navImg).setOnClickListener {
            gotoNextScreen(Intent(this, NavigationActivity::class.java), 2)

        }
        findViewById<ImageView>(R.id.speedImg).setOnClickListener {
            gotoNextScreen(Intent(this, SpeedometerActivity::class.java), 3)
        }
        findViewById<ImageView>(R.id.routeImg).setOnClickListener {

            gotoNextScreen(Intent(this, RouteActivity::class.java), 4)
        }
        findViewById<ImageView>(R.id.shareImg).setOnClickListener {
            gotoNextScreen(Intent(this, ShareAddressActivity::class.java), 5)
        }
        findViewById<ImageView>(R.id.saveImg).setOnClickListener {

            gotoNextScreen(Intent(this, SaveAddressActivity::class.java), 6)
        }
        findViewById<ImageView>(R.id.placesImg).setOnClickListener {
            gotoNextScreen(Intent(this, NearByPlaceActivity::class.java), 7)
        }
        findViewById<ImageView>(R.id.toolbarImage).setOnClickListener {
            // The drawer's open state is read only from drawerLayout's visibility; no separate
            // flag exists.
            if (findViewById<ConstraintLayout>(R.id.drawerLayout).visibility == View.VISIBLE) {
                hideDrawer()
            } else
                showDrawer()
        }

        findViewById<View>(R.id.view).setOnClickListener {
            hideDrawer()
        }
        // This empty listener makes the drawer panel clickable, so taps on it are consumed rather
        // than passed to views beneath it.
        findViewById<ConstraintLayout>(R.id.drawer).setOnClickListener {

        }
        findViewById<LinearLayout>(R.id.shareLayout).setOnClickListener {
            shareApp(this)
        }
        // Drawer items start the slide-out before acting. hideDrawer only begins the animation and
        // returns, so the following action runs at once.
        findViewById<LinearLayout>(R.id.moreLayout).setOnClickListener {
            hideDrawer()
            more_apps()
        }
        findViewById<LinearLayout>(R.id.rateLayout).setOnClickListener {
            hideDrawer()
            rateDialog()
        }
        findViewById<LinearLayout>(R.id.privacyLayout).setOnClickListener {
            hideDrawer()
            startActivity(Intent(this, PrivacyActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.removeLayout).setOnClickListener {
            hideDrawer()
            startActivity(
                Intent(applicationContext, PremiumActivity::class.java)
            )
        }
        findViewById<LinearLayout>(R.id.quitLayout).setOnClickListener {
            hideDrawer()
            Constants.showExitDialog(this)
        }

        findViewById<LinearLayout>(R.id.liveearth).setOnClickListener {

            // Opens a fixed external store listing. A missing viewer or any other exception is
            // only printed, so the tap silently does nothing.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.liveearthmaps.gpsnavigation.streetviewlive.maps.navigation")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()

            } catch (ex: Exception) {
                ex.printStackTrace()

            }

        }
    }

    /**
     * Follows the same pattern as the liveearth item, but the link comes from the more_app_link
     * string resource.
     */
    fun more_apps() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.more_app_link))
                )
            )
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()

        } catch (ex: Exception) {
            ex.printStackTrace()

        }
    }

    /**
     * With the drawer closed, back shows the exit interstitial and opens Constants.showExitDialog
     * only from its callback. With the drawer open, back hides it at once, without the slide
     * animation. super.onBackPressed is never called, so back never finishes the activity
     * directly.
     */
    override fun onBackPressed() {
        if (findViewById<ConstraintLayout>(R.id.drawerLayout).visibility != View.VISIBLE
        ) {
            InterstitialAdsAppLovin.showInterstitial(
                this,
                RemoteKeys.lsv_exit_inter_new,
                object : InterstitialAppLovinCallback {
                    override fun onResult() {
                        Constants.showExitDialog(this@DashboardActivity)
                    }

                },
            )


        } else {
            findViewById<ConstraintLayout>(R.id.drawerLayout).visibility = View.GONE
        }
    }

    /**
     * Shares a plain-text store link built from this app's packageName through a chooser. Any
     * exception is swallowed, so a failure gives no feedback.
     */
    fun shareApp(context: Activity) {
        try {
            ShareCompat.IntentBuilder.from(context)
                .setType("text/plain")
                .setChooserTitle("Share App")
                .setText(
                    "http://play.google.com/store/apps/details?id=" +
                            context.packageName
                )
                .startChooser()
        } catch (e: Exception) {
            // TODO: handle exception
        }
    }

    private fun showDrawer() {
        // Visibility is set before the animation starts, so the slide-in is actually drawn.
        findViewById<ConstraintLayout>(R.id.drawerLayout).visibility = View.VISIBLE
        val left_to_right = AnimationUtils.loadAnimation(this, R.anim.left_to_right)
        findViewById<ConstraintLayout>(R.id.drawerLayout).startAnimation(left_to_right)
    }

    /**
     * The panel becomes GONE only in onAnimationEnd, so it stays on screen while sliding out.
     * Setting it GONE up front would hide it before the animation is seen.
     */
    private fun hideDrawer() {
        val right_to_left = AnimationUtils.loadAnimation(this, R.anim.right_to_left)
        findViewById<ConstraintLayout>(R.id.drawerLayout).startAnimation(right_to_left)
        right_to_left.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

                findViewById<ConstraintLayout>(R.id.drawerLayout).visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
    }

    /**
     * Builds a custom rating dialog at 90 percent of the screen width; a 1080 px wide screen gives
     * 972 px. The window background is transparent, so only rate_dialog's own drawing shows.
     */
    private fun rateDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
        val window: Window? = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(R.layout.rate_dialog)
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<TextView>(R.id.submit).setOnClickListener {
            // Only a rating strictly above 3 opens the store, so 3 stars or fewer does nothing.
            // Submit never dismisses the dialog; only close does.
            if (dialog.findViewById<RatingBar>(R.id.rate).rating > 3) {
                val uri =
                    Uri.parse("market://details?id=" + this.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        this,
                        " unable to find market app",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        dialog.findViewById<ImageView>(R.id.close).setOnClickListener {
            dialog.dismiss()

        }
        dialog.show()
    }

    /**
     * Chooses a native ad path from RemoteKeys.lsv_dash_native_new. A value containing
     * Constants.AM tries NativeAdsDashboard first. A value equal to Constants.AL goes straight to
     * loadAppLovinNativeAd. Any other value loads nothing and leaves mainAdLayout as the layout
     * defines it.
     */
    private fun loadnativeAds(admobNativeView: FrameLayout) {
        if (RemoteKeys.lsv_dash_native_new.contains(Constants.AM)) {
            NativeAdsDashboard.showAd(
                this,
                RemoteKeys.lsv_dash_native_new,
                admobNativeView,
                object : NativeAdsDashboard.NativeAdsCallBack {
                    override fun onAdLoaded() {
                        findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility =
                            View.VISIBLE
                        // This looks up the same admobNativeView that was passed in; the null
                        // check only guards this fresh lookup.
                        val adView2 = findViewById<FrameLayout>(R.id.admobNativeView)
                        if (adView2 != null) {
                            adView2.visibility = View.VISIBLE
                        }
                    }

                    override fun onAdFailed() {
                        // Falls back to the second loader only when the key equals Constants.AM_AL
                        // exactly. Any other value that merely contains Constants.AM hides the ad
                        // area instead.
                        if (RemoteKeys.lsv_dash_native_new == Constants.AM_AL) {
                            loadAppLovinNativeAd(admobNativeView)
                        } else {
                            findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility =
                                View.GONE

                        }

                    }

                },
            )
        } else if (RemoteKeys.lsv_dash_native_new == Constants.AL) {
            loadAppLovinNativeAd(admobNativeView)
        }
    }

    /**
     * Reuses the same key and container as the first loader, so a fallback fills the same slot. It
     * then shows or hides mainAdLayout from NativeAdsApplovin's result.
     */
    private fun loadAppLovinNativeAd(admobNativeView: FrameLayout) {


        NativeAdsApplovin.showNativeAd(
            this,
            this,
            RemoteKeys.lsv_dash_native_new,
            admobNativeView,
            object :
                NativeAppLovinCallback {
                override fun onLoaded() {
                    findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility =
                        View.VISIBLE
                }

                override fun onFailed() {
                    findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility =
                        View.GONE
                }
            },

            )

    }

}
