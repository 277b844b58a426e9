/*
 * Robolectric tests of the remove-ads purchase and of the ad views. Each test clears the adS_PREFS
 * flag after boot(), then gives BillingConnector its products or owned purchases through the test
 * setters before it opens a screen. restore() is the shared path: it sets one owned purchase,
 * starts SplashActivity and runs idle(), and the test then reads adS_PREFS as the result. The last
 * two tests check AdLoadingDialog's binding and how DataBinderMapperImpl reacts to a root view's
 * tag.
 */
package com.example.livesatelliteview

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.example.livesatelliteview.Phone.app
import com.example.livesatelliteview.Phone.boot
import com.example.livesatelliteview.Phone.idle
import com.example.livesatelliteview.Phone.open
import com.example.livesatelliteview.Phone.tap
import com.example.livesatelliteview.Phone.toast
import com.example.livesatelliteview.billing.BillingListener
import com.example.livesatelliteview.utils.Constants
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.views.activities.DashboardActivity
import com.example.livesatelliteview.views.activities.PremiumActivity
import com.example.livesatelliteview.views.activities.SplashActivity
import com.example.livesatelliteview.views.dialogs.AdLoadingDialog
import games.moisoni.google_iab.BillingConnector
import games.moisoni.google_iab.models.ProductInfo
import games.moisoni.google_iab.models.PurchaseInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The remove-ads purchase, its billing rules, and the ad views. */
@RunWith(RobolectricTestRunner::class)
class PremiumAdsTest {
    /**
     * A getter, so each use calls getInstance() again rather than keeping the instance that
     * existed when the test object was built.
     */
    private val prefs get() = SharePrefData.getInstance()
    private val product get() = app.getString(R.string.product_key)

    @Before
    fun setUp() {
        boot()
        prefs.adS_PREFS = false
    }

    /** The store reports [purchase] as owned; a splash start restores it. */
    private fun restore(purchase: PurchaseInfo): SplashActivity {
        BillingConnector.setOwnedPurchasesForTest(listOf(purchase))
        return open(SplashActivity::class.java).also { idle() }
    }

    @Test
    fun premiumShowsPriceBuyIsUnpaidAndOwnedPurchaseHidesAdRemove() {
        BillingConnector.setProductsForTest(listOf(ProductInfo(product, "$1.99")))
        val premium = open(PremiumActivity::class.java)
        idle()
        assertEquals("Price: $1.99", premium.findViewById<TextView>(R.id.priceText).text.toString())
        tap(premium, R.id.buyBtn)
        // The product is listed, yet the buy tap reports that billing is unavailable and adS_PREFS
        // stays false.
        assertEquals("Billing is unavailable at the moment. Check your internet connection!", toast())
        assertFalse(prefs.adS_PREFS)

        restore(PurchaseInfo(ProductInfo(product, "$1.99"), true))
        assertTrue(prefs.adS_PREFS)
        assertEquals("The previous purchase was successfully restored.", toast())
        val dashboard = open(DashboardActivity::class.java)
        // INVISIBLE rather than GONE, so the hidden button still takes up its space in the layout.
        assertEquals(View.INVISIBLE, dashboard.findViewById<View>(R.id.adRemove).visibility)
    }

    @Test
    fun restoreNeedsAcknowledgementAnotherProductCountsAndItsAcknowledgementClears() {
        restore(PurchaseInfo(ProductInfo(product, "$1.99"), false))
        // A purchase of product_key that is not acknowledged is not restored.
        assertFalse(prefs.adS_PREFS)

        val splash = restore(PurchaseInfo(ProductInfo("other_product", "$5"), false))
        // A purchase of any other product sets the flag even when it is not acknowledged.
        assertTrue(prefs.adS_PREFS)

        BillingListener(splash).onPurchaseAcknowledged(PurchaseInfo(ProductInfo("other_product", "$5"), true))
        // Acknowledging that other product then clears the flag again.
        assertFalse(prefs.adS_PREFS)
    }

    @Test
    fun unfilledNativeSlotHidesAndAdLoadingDialogBindsItsLayout() {
        RemoteKeys.lsv_dash_native_new = Constants.AM
        val dashboard = open(DashboardActivity::class.java)
        idle()
        // The ad stubs never return an ad, so the native slot ends up GONE.
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.mainAdLayout).visibility)

        val dialog = AdLoadingDialog(dashboard)
        dialog.show()
        assertTrue(dialog.isShowing)
        // assertSame checks that the binding holds the very views inflated in the dialog.
        assertSame(dialog.findViewById<View>(R.id.adTxt), dialog.binding.adTxt)
        assertSame(dialog.findViewById<View>(R.id.btnLottie), dialog.binding.btnLottie)
    }

    @Test
    fun binderMapperChecksTheRootTag() {
        val mapper = DataBinderMapperImpl()
        val view = FrameLayout(app).apply { tag = "layout/other_0" }
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, R.layout.ad_load_ly) }
        view.tag = null
        val noTag = assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, R.layout.ad_load_ly) }
        // IllegalArgumentException is itself a RuntimeException, so the exact class is compared to
        // tell the untagged case apart from the wrong-tag case.
        assertEquals(RuntimeException::class.java, noTag.javaClass)
        // For R.layout.toolbar the same untagged view gives null rather than an exception.
        assertNull(mapper.getDataBinder(null, view, R.layout.toolbar))
    }
}
