package com.example.livesatelliteview.views.activities

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.billing.BillingListener
import com.example.livesatelliteview.utils.AdmobInterstitialAds
import com.example.livesatelliteview.utils.Constants
import com.example.livesatelliteview.utils.InterstitialAdsAppLovin
import com.example.livesatelliteview.utils.InterstitialAppLovinCallback
import com.example.livesatelliteview.utils.RemoteKeys
import games.moisoni.google_iab.BillingConnector

/**
 * The remove-ads purchase. The price appears once the store reports it; a completed purchase sets
 * the ads preference and BillingListener restarts the app from the splash.
 */
class PremiumActivity : BaseActivity() {
    var bp: BillingConnector? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)

        findViewById<ImageView>(R.id.toolbarImage)
            .setImageDrawable(getDrawable(R.drawable.back_arrow))
        findViewById<TextView>(R.id.titleText).text = getString(R.string.premium_screen_title)
        findViewById<ImageView>(R.id.toolbarImage).setOnClickListener { finishActivity() }

        setBillingListener()

        findViewById<Button>(R.id.buyBtn).setOnClickListener {
            bp?.purchase(this, getString(R.string.product_key))
        }
    }

    /**
     * Same connector setup as the splash, but the listener is told it serves this screen: it hands
     * over the product's price and restarts the app after a purchase.
     */
    private fun setBillingListener() {
        bp = BillingConnector(this, getString(R.string.billing_id))
            .setConsumableIds(listOf(getString(R.string.product_key)))
            .autoAcknowledge()
            .autoConsume()
            .enableLogging()
            .connect().also {
                it?.setBillingEventListener(BillingListener(this, fromBilling = true) { price ->
                    runOnUiThread {
                        findViewById<TextView>(R.id.priceText).text =
                            getString(R.string.premium_screen_price, price)
                    }
                })
            }
    }

    fun finishActivity() {
        // Same exit path as the other screens: an interstitial first when the remote value asks
        // for one, then finish.
        if (RemoteKeys.lsv_premium_exit_inter_new.contains(Constants.AM, true)) {
            AdmobInterstitialAds.showAdmobInterstitial(this,
                RemoteKeys.lsv_premium_exit_inter_new,
                object :
                    AdmobInterstitialAds.InterstitialAdsCallBack {
                    override fun onResult(showAppLovin: Boolean) {
                        if (RemoteKeys.lsv_premium_exit_inter_new == Constants.AM_AL && showAppLovin) {
                            InterstitialAdsAppLovin.showInterstitial(this@PremiumActivity,
                                RemoteKeys.lsv_premium_exit_inter_new,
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
        } else if (RemoteKeys.lsv_premium_exit_inter_new == Constants.AL) {
            InterstitialAdsAppLovin.showInterstitial(this,
                RemoteKeys.lsv_premium_exit_inter_new,
                object : InterstitialAppLovinCallback {
                    override fun onResult() {
                        finish()
                    }
                })
        } else {
            finish()
        }
    }

    /**
     * Back takes the same exit path as the toolbar arrow.
     */
    override fun onBackPressed() {
        finishActivity()
    }
}
