/*
 * Robolectric tests of where the app goes at start. SplashActivity leads to PermissionActivity
 * until the SharePrefData flag firstTime is true, and to DashboardActivity after that. When the
 * server value direct_open is "off", the splash shows a consent checkbox instead, and its continue
 * button needs the box checked. Answering the permission request sets firstTime and opens the
 * dashboard. The splash cases also check that a destroyed splash starts nothing when its delay
 * would have ended.
 */
package com.example.livesatelliteview

import android.Manifest
import android.view.View
import android.widget.CheckBox
import com.example.livesatelliteview.Phone.boot
import com.example.livesatelliteview.Phone.idle
import com.example.livesatelliteview.Phone.open
import com.example.livesatelliteview.Phone.started
import com.example.livesatelliteview.Phone.tap
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.views.activities.DashboardActivity
import com.example.livesatelliteview.views.activities.PermissionActivity
import com.example.livesatelliteview.views.activities.PrivacyActivity
import com.example.livesatelliteview.views.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start, the consent controls and the permission screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = boot()

    @Test
    fun directOpenGoesToPermissionOnFirstRunAndDashboardAfter() {
        val splash = open(SplashActivity::class.java)
        // idle(3000) is enough here for the splash to move on and finish.
        idle(3000)
        assertEquals(PermissionActivity::class.java.name, started()?.component?.className)
        assertTrue(splash.isFinishing)

        // firstTime set to true is read as the first run being done.
        SharePrefData.getInstance().firstTime = true
        open(SplashActivity::class.java)
        idle(3000)
        assertEquals(DashboardActivity::class.java.name, started()?.component?.className)

        // A splash left in the app-open delay opens nothing afterwards.
        Robolectric.buildActivity(SplashActivity::class.java).setup().pause().stop().destroy()
        idle(9000)
        assertNull(started())
    }

    @Test
    fun consentPathShowsControlsAfterTimerAndNeedsTheBox() {
        // Set before any splash opens, so each splash below reads direct_open as "off" and takes
        // the consent path.
        Phone.serverValues("direct_open" to "off", "lsv_splash_inter_new" to "none")
        // A splash left while its countdown runs is not touched when the countdown would end.
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(2000)
        left.pause().stop().destroy()
        // 2000 plus 8000 matches the time the live splash below needs before its box shows, so the
        // left splash is checked at the same point.
        idle(8000)
        assertEquals(View.GONE, left.get().findViewById<View>(R.id.checkboxnew).visibility)

        val splash = open(SplashActivity::class.java)
        idle(2000)
        assertEquals("off", RemoteKeys.direct_open)
        val box = splash.findViewById<CheckBox>(R.id.checkboxnew)
        // Still hidden 2000 into the countdown, and visible only once the further 8000 has passed.
        assertEquals(View.GONE, box.visibility)
        idle(8000)
        assertEquals(View.VISIBLE, box.visibility)

        box.isChecked = false
        tap(splash, R.id.lets)
        assertEquals("Please accept our Privacy Policy", Phone.toast())
        assertEquals(null, started())

        // The policy link works while the box is still unchecked.
        tap(splash, R.id.privacytext)
        assertEquals(PrivacyActivity::class.java.name, started()?.component?.className)

        box.isChecked = true
        tap(splash, R.id.lets)
        assertTrue(SharePrefData.getInstance().privacy)
        assertEquals(PermissionActivity::class.java.name, started()?.component?.className)
    }

    @Test
    fun permissionAnswerMarksFirstRunDoneAndOpensDashboard() {
        val screen = open(PermissionActivity::class.java)
        tap(screen, R.id.allowBtn)
        val request = shadowOf(screen).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(Phone.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Each 0 is PackageManager.PERMISSION_GRANTED, and the shadow grant above makes later
        // permission checks agree with this result.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0, 0))
        assertTrue(SharePrefData.getInstance().firstTime)
        assertEquals(DashboardActivity::class.java.name, started()?.component?.className)
        assertTrue(screen.isFinishing)
    }
}
