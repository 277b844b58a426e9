/*
 * Robolectric tests of the live earth map, navigation, nearby places and route screens, with
 * FakeGeocoder standing in for Geocoder, so only the places a test adds resolve by name. A reverse
 * lookup returns the last place added. Helpers share the driving steps. fix sends a GPS location
 * through the shadow LocationManager. tool finds a labelled button. search types text and fires
 * the keyboard's search action. confirm presses the dialog's navigate button and returns the
 * started intent. toastAfter clears old toasts first, so the text it returns comes from the action
 * alone.
 */
package com.example.livesatelliteview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.example.livesatelliteview.Phone.app
import com.example.livesatelliteview.Phone.boot
import com.example.livesatelliteview.Phone.idle
import com.example.livesatelliteview.Phone.idleUntil
import com.example.livesatelliteview.Phone.open
import com.example.livesatelliteview.Phone.started
import com.example.livesatelliteview.Phone.tap
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.views.activities.LiveEarthActivity
import com.example.livesatelliteview.views.activities.NavigationActivity
import com.example.livesatelliteview.views.activities.NearByPlaceActivity
import com.example.livesatelliteview.views.activities.RouteActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CountDownLatch

/** The live earth map, navigation, nearby places and the route finder. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class MapScreensTest {
    @Before
    fun setUp() = boot()

    /**
     * simulateLocation hands the fix to listeners registered on the shadow LocationManager. idle()
     * then runs the work the screen posts in response.
     */
    private fun fix(lat: Double, lng: Double) {
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        idle()
    }

    /** The tool button in toolsCv whose label is [label]; its click goes to the layout's onClick. */
    private fun tool(screen: Activity, label: Int): View {
        // The buttons sit in the first child of toolsCv. single throws when no button, or more
        // than one button, carries the label.
        val column = (screen.findViewById<ViewGroup>(R.id.toolsCv)).getChildAt(0) as ViewGroup
        return (0 until column.childCount).map { column.getChildAt(it) }
            .single { it is Button && it.text == screen.getString(label) }
    }

    private fun search(screen: Activity, id: Int, text: String) {
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action handling, just as
        // the keyboard's search key would.
        screen.findViewById<TextView>(id).apply { setText(text); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        idle()
    }

    /** Presses the confirm dialog's navigate button and returns what it started. */
    private fun confirm(): Intent? {
        // This assumes the latest dialog is the confirm dialog. If it is not, findViewById returns
        // null and the click throws.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.navigate).performClick()
        idle()
        return started()
    }

    private fun toastAfter(action: () -> Unit): String? {
        // Clearing toasts first makes Phone.toast() return null when the action shows no toast,
        // instead of a stale text.
        ShadowToast.reset()
        action()
        return Phone.toast()
    }

    /**
     * Reads the whole raw resource as a String in the default charset, so it can be compared with
     * the map style JSON.
     */
    private fun raw(id: Int) = app.resources.openRawResource(id).use { String(it.readBytes()) }

    @Test
    fun liveEarthShowsSatelliteMarksCurrentLocationAndItsToolsWork() {
        // Fine location is granted before opening, so the screen can receive the simulated fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = open(LiveEarthActivity::class.java)
        idle()
        val map = screen.mMap!!
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)

        fix(48.85, 2.35)
        // A fix at 48.85, 2.35 adds one "Your location" marker and moves the camera there at zoom
        // 15. zoomIn and zoomOut each change the zoom by 1.
        assertEquals(listOf("Your location"), map.markers.map { it.title })
        assertEquals(LatLng(48.85, 2.35), map.cameraTarget)
        assertEquals(15f, map.cameraZoom)
        tap(screen, R.id.zoomIn)
        assertEquals(16f, map.cameraZoom)
        tap(screen, R.id.zoomOut)
        assertEquals(15f, map.cameraZoom)

        val type = tool(screen, R.string.lbl_map_type)
        // Starting from satellite, four clicks give normal, satellite, terrain, normal. The cycle
        // wraps from terrain back to normal.
        val types = (1..4).map { type.performClick(); map.mapType }
        assertEquals(listOf(GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE,
            GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL), types)

        val night = tool(screen, R.string.lbl_night_mode)
        // Night mode loads the night style with the normal type. A second click restores the
        // default style and the satellite type.
        night.performClick()
        assertEquals(raw(R.raw.night_map_style), map.mapStyle.json)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
        night.performClick()
        assertEquals(raw(R.raw.default_map_style), map.mapStyle.json)
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.mapType)

        val traffic = tool(screen, R.string.lbl_traffic)
        val close = screen.findViewById<View>(R.id.close)
        // Traffic on shows the close button and trafficImg. Close turns traffic off and hides the
        // button, and the next traffic tap turns it on again.
        traffic.performClick()
        assertTrue(map.isTrafficEnabled)
        assertEquals(View.VISIBLE, close.visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.trafficImg).visibility)
        close.performClick()
        assertFalse(map.isTrafficEnabled)
        assertEquals(View.GONE, close.visibility)
        traffic.performClick()
        assertTrue("after close the next tap turns traffic on again", map.isTrafficEnabled)
    }

    @Test
    fun liveEarthSearchesByTextVoiceAndMapTapThenExitsOnBack() {
        FakeGeocoder.place("Eiffel Tower", 48.8584, 2.2945)
        FakeGeocoder.place("Big Ben", 51.5007, -0.1246)
        // This place is added last, so the map-tap reverse lookup below returns it.
        FakeGeocoder.place("Unnamed Road, Main St", 10.0, 20.0)
        val screen = open(LiveEarthActivity::class.java)
        idle()
        val map = screen.mMap!!
        val field = screen.findViewById<TextView>(R.id.autoCompleteTextView)

        // The padded text still finds "Eiffel Tower", even though FakeGeocoder matches names
        // exactly, so the screen trims input before the lookup.
        search(screen, R.id.autoCompleteTextView, "  Eiffel Tower ")
        assertEquals("Eiffel Tower", map.markers.single().title)
        assertEquals(LatLng(48.8584, 2.2945), map.cameraTarget)

        tap(screen, R.id.voice)
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        // Two candidates are returned, and only the first, "Big Ben", fills the field and drives
        // the lookup.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Big Ben", "big bang")))
        idle()
        assertEquals("Big Ben", field.text.toString())
        assertEquals("Big Ben", map.markers.single().title)
        assertEquals(LatLng(51.5007, -0.1246), map.markers.single().position)

        val mapView = screen.supportFragmentManager.findFragmentById(R.id.map)!!.requireView()
        // An ACTION_UP on the map fragment's view triggers a reverse lookup. That lookup returns
        // "Unnamed Road, Main St", and the expected text shows the "Unnamed Road, " part is
        // dropped.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        idle()
        assertEquals("Main St", field.text.toString().trim())
        assertEquals("Main St", map.markers.single().title.trim())

        // The exit interstitial key is set before back. The screen then finishes.
        RemoteKeys.lsv_lem_exit_inter_new = "am"
        screen.onBackPressed()
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun navigationGeocodesDestinationAndStartsGoogleNavigation() {
        FakeGeocoder.place("Times Square", 40.758, -73.9855)
        val screen = open(NavigationActivity::class.java)
        screen.findViewById<TextView>(R.id.autoCompleteTextView).text = "Times Square"
        tap(screen, R.id.startBtn)
        val go = confirm()!!
        assertEquals(Intent.ACTION_VIEW, go.action)
        // The navigation intent has the form google.navigation:q=<lat>,<lng>, with the coordinates
        // of the geocoded destination, and it is aimed at the Maps app package.
        assertEquals("google.navigation:q=40.758,-73.9855", go.dataString)
        assertEquals("com.google.android.apps.maps", go.`package`)
    }

    @Test
    fun nearbyTileOrTypedQueryOpensMapsSearchAroundCurrentLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = open(NearByPlaceActivity::class.java)
        idle()
        fix(1.5, 2.5)

        tap(screen, R.id.fuelImg)
        val tile = confirm()!!
        // The geo URI combines the current fix (1.5, 2.5) with the tile's query word. A typed
        // query produces the same form.
        assertEquals("geo:1.5,2.5?q=fuel", tile.dataString)
        assertEquals("com.google.android.apps.maps", tile.`package`)

        search(screen, R.id.searchEt, "pizza")
        assertEquals("geo:1.5,2.5?q=pizza", confirm()!!.dataString)
    }

    @Test
    fun routeGeocodesBothEndsAndOffersDirectionsChooser() {
        FakeGeocoder.place("Home", 51.5, -0.12)
        FakeGeocoder.place("Work", 48.85, 2.35)
        val screen = open(RouteActivity::class.java)
        screen.findViewById<EditText>(R.id.pickupEd).setText("Home")
        // The trailing space in "Work " still matches, so both ends are trimmed before geocoding.
        screen.findViewById<EditText>(R.id.destEd).setText("Work ")
        // While the latch is held, name lookups answer on another thread only after countDown. The
        // tap therefore returns before any result, with no toast and no dialog yet.
        FakeGeocoder.held = CountDownLatch(1)
        tap(screen, R.id.submitBtn)
        // The screen is not held up while the lookups wait on the network.
        assertNull(Phone.toast())
        assertNull(ShadowDialog.getLatestDialog())
        FakeGeocoder.held.countDown()
        // idleUntil polls the looper, up to 5 s, until both answers have posted back and the
        // confirm dialog is showing.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val chooser = confirm()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // saddr carries Home's coordinates and daddr carries Work's coordinates.
        assertEquals("http://maps.google.com/maps?f=d&hl=en&saddr=51.5,-0.12&daddr=48.85,2.35", view.dataString)
        // After confirming, the pickup field is empty.
        assertEquals("", screen.findViewById<EditText>(R.id.pickupEd).text.toString())
    }

    @Test
    fun emptyOrUnknownAddressesOnlyToastInSearchNavigationAndRoute() {
        FakeGeocoder.place("Home", 51.5, -0.12)
        val earth = open(LiveEarthActivity::class.java)
        idle()
        // Blank input toasts "Input address first". An unknown name toasts "Can't find address!"
        // and adds no marker.
        assertEquals("Input address first", toastAfter { search(earth, R.id.autoCompleteTextView, "   ") })
        assertEquals("Can't find address!", toastAfter { search(earth, R.id.autoCompleteTextView, "Atlantis") })
        assertTrue(earth.mMap!!.markers.isEmpty())

        val nav = open(NavigationActivity::class.java)
        val destination = nav.findViewById<TextView>(R.id.autoCompleteTextView)
        assertEquals("Input address first", toastAfter { tap(nav, R.id.startBtn) })
        destination.text = "Atlantis"
        assertEquals("Can't find address!", toastAfter { tap(nav, R.id.startBtn) })

        val route = open(RouteActivity::class.java)
        route.findViewById<EditText>(R.id.pickupEd).setText("Home")
        // With only the pickup set, the route screen toasts "Can't find address!", not "Input
        // address first".
        assertEquals("Can't find address!", toastAfter { tap(route, R.id.submitBtn) })
        route.findViewById<EditText>(R.id.destEd).setText("Atlantis")
        // idleUntil waits in case the toast for the unknown destination is posted after the tap
        // returns.
        assertEquals("Can't find address!", toastAfter { tap(route, R.id.submitBtn); idleUntil { Phone.toast() != null } })
        // None of these failures shows the confirm dialog.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
