package com.example.livesatelliteview.views.activities

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.billing.BillingListener
import com.example.livesatelliteview.utils.AdUtils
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
            // bp is null when connect gave nothing, and a tap then does nothing.
            bp?.purchase(this, getString(R.string.product_key))
        }
    }

    /**
     * Same connector setup as the splash, but the listener is told it serves this screen: it hands
     * over the product's price and restarts the app after a purchase.
     */
    private fun setBillingListener() {
        // The product is registered as consumable and auto-consumed, so the store lets it be
        // bought again. The ads preference is what records the purchase.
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

    /**
     * Leaves through the exit interstitial that lsv_premium_exit_inter_new names, as the other
     * screens do.
     */
    fun finishActivity() {
        // finish runs only from onResult, after the ad path is done.
        AdUtils.showInterAd(this, RemoteKeys.lsv_premium_exit_inter_new, object : AdUtils.AdNewCallBack {
            override fun onResult() {
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the store connection together with the screen.
        bp?.release()
    }

    /**
     * Back takes the same exit path as the toolbar arrow.
     */
    override fun onBackPressed() {
        // No super call, so back leaves only through the interstitial path.
        finishActivity()
    }
}
