/*
 * Reacts to billing-library events for one Activity. It reports a fetched price, records purchases
 * in the shared adS_PREFS preference, and shows toasts for restored purchases and billing errors.
 * The listener is handed to a billing connector that calls these methods; the class itself starts
 * no requests. The purchase callbacks write SharePrefData.getInstance().adS_PREFS, so that flag is
 * the state this class shares with the rest of the app. When fromBilling is true, a fresh purchase
 * restarts the app from SplashActivity.
 */
package com.example.livesatelliteview.billing

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.example.livesatelliteview.R
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.views.activities.SplashActivity
import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.BillingEventListener
import games.moisoni.google_iab.enums.ErrorType
import games.moisoni.google_iab.enums.ProductType
import games.moisoni.google_iab.models.BillingResponse
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo

class BillingListener(
    val activity: Activity,
    val fromBilling : Boolean = false,
    val totalValue: ((String) -> Unit)? = null
) : BillingEventListener {
    private var userPrefersAdFree: Boolean = false

    override fun onProductsFetched(productDetails: MutableList<ProductInfo>) {
        // The price is reported only when exactly one product comes back; with zero or several
        // products, totalValue is never called.
        if (productDetails.size == 1) {
            for (p in productDetails) {
                var price= p.oneTimePurchaseOfferFormattedPrice
                totalValue?.invoke(price)

                Log.d(" " + productDetails.size+"   onProductsPurchased2", "onProductsFetched: "+p.oneTimePurchaseOfferFormattedPrice)
            }
        }
    }


    override fun onPurchasedProductsFetched(productType: ProductType, purchases: MutableList<PurchaseInfo>) {
        for (purchaseInfo in purchases) {
            Log.d("onProductsPurchased", "onProductsPurchased: " + purchaseInfo)
        }
        // For a product whose id matches R.string.product_key (ignoring case), the flag is set
        // only if the purchase is acknowledged, and a restore toast is shown. Any other product id
        // sets the flag without that check.
        for (purchaseItem in purchases) {
            val productId = purchaseItem.product
            val isAcknowledged = purchaseItem.isAcknowledged

            if (productId.equals(activity.getString(R.string.product_key),ignoreCase = true)) {
                if (isAcknowledged) {
                    SharePrefData.getInstance().adS_PREFS = true
                    Toast.makeText(activity, "The previous purchase was successfully restored.", Toast.LENGTH_SHORT).show()
                }
            } else {
                SharePrefData.getInstance().adS_PREFS = true
            }
        }
    }



    override fun onProductsPurchased(purchases: MutableList<PurchaseInfo>) {
        for (purchaseInfo in purchases) {
            Log.d(
                "onProductsPurchased",
                "onProductsPurchased: " + purchases[0].productInfo.oneTimePurchaseOfferFormattedPrice
            )
        }
        // Set once after the loop, whatever the list holds, including when it is empty.
        SharePrefData.getInstance().adS_PREFS = true


        // Only callers that built this listener with fromBilling = true get the restart; other
        // callers stay on the current screen.
        if (fromBilling) {
            refreshApp()
        }


    }

    override fun onPurchaseAcknowledged(purchase: PurchaseInfo) {
        // A matching product sets the flag and shows the restore toast. Any other product writes
        // false, which replaces a true value set earlier.
        if (purchase.product.equals(activity.getString(R.string.product_key),ignoreCase = true)){
            SharePrefData.getInstance().adS_PREFS = true
            Toast.makeText(activity, "The previous purchase was successfully restored.", Toast.LENGTH_SHORT).show()
        } else {
            SharePrefData.getInstance().adS_PREFS = false
        }
    }

    override fun onPurchaseConsumed(purchase: PurchaseInfo) {
    }

    override fun onBillingError(billingConnector: BillingConnector, response: BillingResponse) {
        Log.d("onBillingError", "onBillingError: " + response.errorType)
        // Only three error types produce a toast. ERROR and ACKNOWLEDGE_WARNING share the same
        // pending-transaction text, and every other type is only logged.
        when (response.errorType) {
            ErrorType.SERVICE_UNAVAILABLE -> {
                Toast.makeText( activity, "Billing is unavailable at the moment. Check your internet connection!", Toast.LENGTH_SHORT).show()
            }
            ErrorType.ERROR -> {
                Toast.makeText(  activity,  "The transaction is still pending. Please come back later to receive the purchase!", Toast.LENGTH_SHORT).show()
            }
            ErrorType.ACKNOWLEDGE_WARNING -> {
                Toast.makeText(  activity,  "The transaction is still pending. Please come back later to receive the purchase!", Toast.LENGTH_SHORT).show()
            }
            else -> {
            }
        }
    }


    private fun refreshApp() {

        val i = Intent(activity , SplashActivity::class.java)
        activity.startActivity(i)
        // finishAffinity closes this Activity and those below it in the task with the same
        // affinity, so the splash screen starts without the old stack behind it.
        activity.finishAffinity()

    }

}
