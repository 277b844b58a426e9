/*
 * Robolectric tests of the dashboard: its tiles and drawer links, the rate dialog, the exit dialog
 * on quit and back, the first-run rating prompts stepped by a stored counter, and the push topic
 * subscription. setUp boots through Phone and then fixes the shared values the screen reads:
 * rating_num is set to 2, the held interstitial is cleared, and the remote interstitial keys are
 * set. Tests open DashboardActivity, tap views with Phone.tap, and read started intents with
 * Phone.started. Each call to Phone.started consumes one intent, so a following null shows that a
 * tap started exactly one activity.
 */
package com.example.livesatelliteview

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.RatingBar
import com.Raltevo.pushnotification.service.VoiceIds
import com.example.livesatelliteview.Phone.boot
import com.example.livesatelliteview.Phone.idle
import com.example.livesatelliteview.Phone.open
import com.example.livesatelliteview.Phone.started
import com.example.livesatelliteview.Phone.tap
import com.example.livesatelliteview.utils.AdmobInterstitialAds
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.views.activities.*
import com.example.livesatelliteview.views.dialogs.ExitDialog
import com.google.firebase.messaging.FirebaseMessaging
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The dashboard, the exit dialog and the push topics. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * This is a getter, not a stored value, so it reads the package from the application of the
     * current test.
     */
    private val pkg get() = Phone.app.packageName
    private val release = BuildConfig.APPLICATION_ID
    /**
     * The debug topic is the release id plus "_test". The topic test checks that the dashboard
     * leaves it and keeps only the release topic.
     */
    private val debug = release + "_test"

    @Before
    fun setUp() {
        boot()
        // With rating_num at 2 the dashboard shows no rating prompt on open, as the first-run test
        // shows. Other tests therefore start with no dialog in the way.
        Prefs.putInt("rating_num", 2)
        // This field is shared state that outlives a test in the same JVM. Nulling it means no
        // interstitial from an earlier test is held.
        AdmobInterstitialAds.admobInter = null
        // Every dashboard and exit interstitial key in RemoteKeys is given the same value before
        // any screen opens. These fields keep their values across tests.
        RemoteKeys.lsv_exit_inter_new = "am"
        RemoteKeys.lsv_dash_lem_inter_new = "am"; RemoteKeys.lsv_dash_nav_inter_new = "am"
        RemoteKeys.lsv_dash_speedometer_inter_new = "am"; RemoteKeys.lsv_dash_route_inter_new = "am"
        RemoteKeys.lsv_dash_share_inter_new = "am"; RemoteKeys.lsv_dash_save_inter_new = "am"
        RemoteKeys.lsv_dash_places_inter_new = "am"
    }

    /**
     * idle(1000) runs the work that opening the dashboard posts to the main looper with a delay,
     * before a test asserts on it.
     */
    private fun dashboard() = open(DashboardActivity::class.java).also { idle(1000) }

    /**
     * Returns null when nothing was started or when the started intent is implicit.
     */
    private fun startedClass() = started()?.component?.className

    @Test
    fun eachTileOpensItsScreen() {
        val dash = dashboard()
        mapOf(
            R.id.lemCv to LiveEarthActivity::class.java, R.id.navImg to NavigationActivity::class.java,
            R.id.speedImg to SpeedometerActivity::class.java, R.id.routeImg to RouteActivity::class.java,
            R.id.shareImg to ShareAddressActivity::class.java, R.id.saveImg to SaveAddressActivity::class.java,
            R.id.placesImg to NearByPlaceActivity::class.java,
        ).forEach { (tile, screen) ->
            tap(dash, tile); idle(1000)
            // The expected class name is compared with the first intent started by the tap.
            assertEquals(screen.name, startedClass())
            // Checking that the queue is empty proves the tap started only one activity, and it
            // leaves the queue clean for the next tile.
            assertNull(started())
        }
    }

    @Test
    fun drawerOpensClosesAndItsLinksGoOut() {
        val dash = dashboard()
        val drawer = dash.findViewById<View>(R.id.drawerLayout)
        // The drawer starts GONE. Each tap on toolbarImage toggles it, and the following steps
        // close it in three ways: toolbar again, R.id.view, and back.
        assertEquals(View.GONE, drawer.visibility)
        tap(dash, R.id.toolbarImage)
        assertEquals(View.VISIBLE, drawer.visibility)
        tap(dash, R.id.toolbarImage); idle(500)
        assertEquals(View.GONE, drawer.visibility)
        tap(dash, R.id.toolbarImage)
        tap(dash, R.id.view); idle(500)
        assertEquals(View.GONE, drawer.visibility)
        tap(dash, R.id.toolbarImage)
        // Back while the drawer is open only closes it. No exit dialog appears, unlike back on a
        // closed drawer in the exit test.
        dash.onBackPressed()
        assertEquals(View.GONE, drawer.visibility)
        assertNull(ShadowDialog.getLatestDialog())

        tap(dash, R.id.shareLayout)
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT. Its text is the store link built
        // from the runtime package name.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://play.google.com/store/apps/details?id=$pkg",
            share.getStringExtra(Intent.EXTRA_TEXT))

        tap(dash, R.id.moreLayout)
        started()!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // The "more apps" link comes from the more_app_link string resource, not from a
            // hard-coded value.
            assertEquals(dash.getString(R.string.more_app_link), it.dataString)
        }
        tap(dash, R.id.privacyLayout)
        assertEquals(PrivacyActivity::class.java.name, startedClass())
        tap(dash, R.id.removeLayout)
        assertEquals(PremiumActivity::class.java.name, startedClass())
        // Both removeLayout and noAdView lead to PremiumActivity.
        tap(dash, R.id.noAdView)
        assertEquals(PremiumActivity::class.java.name, startedClass())
    }

    @Test
    fun rateDialogOpensStoreOnlyAboveThree() {
        val dash = dashboard()
        tap(dash, R.id.rateLayout)
        val dialog = ShadowDialog.getLatestDialog()
        val stars = dialog.findViewById<RatingBar>(R.id.rate)
        stars.rating = 3f
        dialog.findViewById<View>(R.id.submit).performClick()
        // A 3-star submit starts nothing, and a 4-star submit opens the market page, so the store
        // is reached only when the rating is above 3.
        assertNull(started())
        stars.rating = 4f
        dialog.findViewById<View>(R.id.submit).performClick()
        started()!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("market://details?id=$pkg", it.dataString)
        }
        dialog.findViewById<View>(R.id.close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun quitAndBackShowExitDialogWhoseButtonsWork() {
        val dash = dashboard()
        tap(dash, R.id.quitLayout)
        val first = ShadowDialog.getLatestDialog()
        // Quit shows an ExitDialog. Pressing no dismisses it and leaves the activity running.
        assertTrue(first is ExitDialog && first.isShowing)
        first.findViewById<View>(R.id.noBtn).performClick()
        assertFalse(first.isShowing)
        assertFalse(dash.isFinishing)

        dash.onBackPressed(); idle()
        val second = ShadowDialog.getLatestDialog()
        // Back shows a new ExitDialog instance, not the first one shown again.
        assertTrue(second is ExitDialog && second !== first && second.isShowing)
        second.findViewById<View>(R.id.exitBtn).performClick()
        assertFalse(second.isShowing)
        // Pressing exit dismisses the dialog and finishes the dashboard.
        assertTrue(dash.isFinishing)
    }

    @Test
    fun firstRunRatingPromptsStepThroughRatingNum() {
        // The counter steps as follows. At 0, opening shows an AlertDialog and stores 1, and its
        // positive button opens the market. At 1, opening shows the custom RatingBar dialog and
        // stores 2. At 2, opening shows nothing and the counter stays at 2.
        Prefs.putInt("rating_num", 0)
        dashboard()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert.isShowing)
        assertEquals(1, Prefs.getInt("rating_num", -1))
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        assertEquals("market://details?id=$pkg", started()?.dataString)

        dashboard()
        val custom = ShadowDialog.getLatestDialog()
        assertNotNull(custom.findViewById<RatingBar>(R.id.rate))
        assertTrue(custom.isShowing)
        assertEquals(2, Prefs.getInt("rating_num", -1))

        // Shown-dialog counts are compared because getLatestDialog would still return the earlier
        // dialog even when no new one appeared.
        val shown = ShadowDialog.getShownDialogs().size
        dashboard()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(2, Prefs.getInt("rating_num", -1))
    }

    @Test
    fun dashboardAndNewTokenJoinReleaseTopicAndLeaveTest() {
        // The debug topic is subscribed first, so the assertion proves the dashboard unsubscribes
        // it as well as adding the release topic.
        val messaging = FirebaseMessaging.getInstance()
        messaging.subscribeToTopic(debug)
        dashboard()
        assertEquals(setOf(release), messaging.subscribedTopics)

        messaging.unsubscribeFromTopic(release)
        messaging.subscribeToTopic(debug)
        // A new token delivered to the VoiceIds service leaves the same single release topic,
        // whatever the subscriptions were before. The token value "t" is not checked.
        Robolectric.buildService(VoiceIds::class.java).create().get().onNewToken("t")
        assertEquals(setOf(release), messaging.subscribedTopics)
    }
}
