package com.example.livesatelliteview

import android.app.Activity
import com.example.livesatelliteview.Phone.boot
import com.example.livesatelliteview.Phone.idle
import com.example.livesatelliteview.Phone.open
import com.example.livesatelliteview.Phone.started
import com.example.livesatelliteview.Phone.tap
import com.example.livesatelliteview.utils.AdmobInterstitialAds
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.views.activities.*
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.pixplicity.easyprefs.library.Prefs
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Interstitial routing by remote key, and each screen's exit by its key. */
@RunWith(RobolectricTestRunner::class)
class AdRoutingTest {
    @Before
    fun setUp() {
        boot()
        // Every test starts with rating_num stored as 2.
        Prefs.putInt("rating_num", 2)
        // Every test starts with no loaded AdMob interstitial.
        AdmobInterstitialAds.admobInter = null
    }

    /** AdUtils.showInterAd, reached from a dashboard tile: every key goes on to the screen once. */
    @Test
    fun everyInterKeyReachesTheNextScreenExactlyOnce() {
        val dash = open(DashboardActivity::class.java)
        idle(1000)
        // Upper-case, unknown and empty keys must also reach the screen.
        for (key in listOf("am", "AM", "am_hctr", "al", "am_al", "none", "")) {
            RemoteKeys.lsv_dash_lem_inter_new = key
            // Set to true first so the assert below shows which paths clear it.
            AdmobInterstitialAds.isInterAdOpen = true
            tap(dash, R.id.lemCv); idle(1000)
            assertEquals(key, LiveEarthActivity::class.java.name, started()?.component?.className)
            // started() takes the next launched intent. A null on the second call proves the
            // screen was launched only once.
            assertNull(key, started())
            // Every ad path clears the flag; only the no-ad path leaves it alone.
            assertEquals(key, key == "none" || key == "", AdmobInterstitialAds.isInterAdOpen)
        }

        // A loaded AdMob ad is shown for "am" and for AdMob-then-AppLovin; one that then fails to
        // show still goes on, once.
        for (key in listOf("am", "am_al")) {
            RemoteKeys.lsv_dash_lem_inter_new = key
            // InterstitialAd has no public constructor, so reflection builds one to hand to the ad
            // path.
            val ad = InterstitialAd::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            AdmobInterstitialAds.admobInter = ad
            tap(dash, R.id.lemCv); idle(1000)
            // A callback attached to the ad shows that the loaded ad was used.
            assertNotNull(key, ad.fullScreenContentCallback)
            assertEquals(key, LiveEarthActivity::class.java.name, started()?.component?.className)
            assertNull(key, started())
            assertFalse(key, AdmobInterstitialAds.isInterAdOpen)
        }
    }

    /** Back on each screen goes through its exit key; every key closes the screen. */
    @Test
    fun backClosesEachScreenWhateverItsExitKey() {
        val screens = listOf<Pair<Class<out Activity>, (String) -> Unit>>(
            RouteActivity::class.java to { k -> RemoteKeys.lsv_route_exit_inter_new = k },
            NavigationActivity::class.java to { k -> RemoteKeys.lsv_nav_exit_inter_new = k },
            NearByPlaceActivity::class.java to { k -> RemoteKeys.lsv_place_exit_inter_new = k },
            SaveAddressActivity::class.java to { k -> RemoteKeys.lsv_save_exit_inter_new = k },
            ShareAddressActivity::class.java to { k -> RemoteKeys.lsv_share_exit_inter_new = k },
            SpeedometerActivity::class.java to { k -> RemoteKeys.lsv_speed_exit_inter_new = k },
            PremiumActivity::class.java to { k -> RemoteKeys.lsv_premium_exit_inter_new = k },
            LiveEarthActivity::class.java to { k -> RemoteKeys.lsv_lem_exit_inter_new = k },
        )
        // 8 screens times 4 keys gives 32 opens.
        for ((screen, setKey) in screens) for (key in listOf("am", "al", "am_al", "other")) {
            setKey(key)
            val activity = open(screen)
            idle(1000)
            // Called directly so each screen's own override runs.
            activity.onBackPressed()
            idle(1000)
            assertTrue("${screen.simpleName} $key", activity.isFinishing)
        }
    }
}
