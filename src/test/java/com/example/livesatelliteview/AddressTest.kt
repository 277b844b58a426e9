/*
 * Robolectric tests for the share-address and saved-address screens, the Room DAO reached through
 * DB.get, and AddressAdapter. FakeGeocoder is registered as a shadow, and FakeGeocoder.place sets
 * the address that the screens are expected to show. Location fixes come from the shadowed
 * LocationManager, and Phone helpers open screens, tap views, run the looper and read back toasts
 * and started intents. Screens are driven the way a user would drive them, and results are checked
 * in the views, the clipboard, the share chooser and the database.
 */
package com.example.livesatelliteview

import android.Manifest
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.livesatelliteview.Phone.app
import com.example.livesatelliteview.Phone.boot
import com.example.livesatelliteview.Phone.idle
import com.example.livesatelliteview.Phone.open
import com.example.livesatelliteview.Phone.started
import com.example.livesatelliteview.Phone.tap
import com.example.livesatelliteview.Phone.toast
import com.example.livesatelliteview.database.DB
import com.example.livesatelliteview.models.AddressDetail
import com.example.livesatelliteview.views.activities.SaveAddressActivity
import com.example.livesatelliteview.views.activities.ShareAddressActivity
import com.example.livesatelliteview.views.adapters.AddressAdapter
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Share address and saved addresses, with the Room DAO and the list adapter. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class AddressTest {
    /**
     * Every test starts from boot(); the DAO test calls it a second time partway through.
     */
    @Before
    fun setUp() = boot()

    /**
     * id defaults to 0, which the DAO test treats as not yet assigned. The adapter test passes
     * explicit ids.
     */
    private fun detail(name: String?, address: String?, lat: Double, lng: Double, id: Int = 0) =
        AddressDetail().apply { this.id = id; this.name = name; this.address = address; latitude = lat; longitude = lng }

    private fun addressOf(screen: ShareAddressActivity) = screen.findViewById<TextView>(R.id.address).text.toString()

    /**
     * Reads the first item of the primary clip and fails if nothing was copied.
     */
    private fun clipboard() =
        app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()

    /**
     * started() takes the next started intent, as the routing tests' assertNull after it shows, so
     * each call checks exactly one share. The text sits in the chooser's wrapped intent.
     */
    private fun sharedText(): String? {
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
    }

    /**
     * The fix carries fixed times, 10_000 ms and 10_000_000_000 ns, both 10 s. idle() then lets
     * the location listeners run.
     */
    private fun feedFix(lat: Double, lng: Double) {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lng; time = 10_000; elapsedRealtimeNanos = 10_000_000_000
            })
        idle()
    }

    private fun rows(list: SaveAddressActivity): RecyclerView = list.findViewById(R.id.recyclerViewe)

    /**
     * findViewHolderForAdapterPosition is null for a row that has not been laid out, so callers
     * idle first after changes.
     */
    private fun row(list: SaveAddressActivity, i: Int): View =
        rows(list).findViewHolderForAdapterPosition(i)!!.itemView

    private fun names(list: SaveAddressActivity) = (0 until rows(list).adapter!!.itemCount)
        .map { row(list, it).findViewById<TextView>(R.id.name).text.toString() }

    @Test
    fun fixGivesAddressToCopyShareAndSaveUnderAName() {
        FakeGeocoder.place("1 Main St, Springfield", 40.0, -75.0)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = open(ShareAddressActivity::class.java)
        idle()
        // The fix uses the coordinates that were just placed, so the reverse lookup returns that
        // address.
        feedFix(40.0, -75.0)
        assertEquals("1 Main St, Springfield", addressOf(screen))
        assertEquals("Your location", screen.mMap!!.markers.single().title)

        tap(screen, R.id.copyImg)
        assertEquals("1 Main St, Springfield", clipboard())
        tap(screen, R.id.share)
        assertTrue(sharedText()!!.startsWith("1 Main St, Springfield"))

        // Saving asks for a name in a dialog. The stored row must then hold that name with the
        // address and the fix coordinates.
        tap(screen, R.id.save)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.name).setText("Home")
        dialog.findViewById<View>(R.id.saveAddressDialog).performClick()
        assertFalse(dialog.isShowing)
        val saved = DB.get(app).allAddress.single()
        assertEquals(listOf("Home", "1 Main St, Springfield", 40.0, -75.0),
            listOf(saved.name, saved.address, saved.latitude, saved.longitude))

        // A new list screen reads it from the database.
        assertEquals(listOf("Home"), names(open(SaveAddressActivity::class.java)))
    }

    @Test
    fun liveScreenNeedsAnAddressTakesMapTapsAndRefusesAnEmptyName() {
        // No permission is granted and no fix arrives, so copy, share and save each only toast and
        // no dialog opens.
        val screen = open(ShareAddressActivity::class.java)
        idle()
        for (id in listOf(R.id.copyImg, R.id.share, R.id.save)) {
            tap(screen, id)
            assertEquals("Address is not ready", toast())
        }
        assertEquals(null, ShadowDialog.getLatestDialog())

        FakeGeocoder.place("Unnamed Road, Harbour Rd", 1.0, 2.0)
        // A DOWN then UP at the centre of the map view counts as a map tap. The screen is expected
        // to show "Harbour Rd" with one marker.
        val map = screen.supportFragmentManager.findFragmentById(R.id.map)!!.requireView()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            map.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, map.width / 2f, map.height / 2f, 0))
        idle()
        assertEquals("Harbour Rd", addressOf(screen))
        assertEquals(1, screen.mMap!!.markers.size)

        tap(screen, R.id.save)
        val dialog = ShadowDialog.getLatestDialog()
        // An empty name keeps the dialog open and stores nothing.
        dialog.findViewById<View>(R.id.saveAddressDialog).performClick()
        assertEquals("Enter name of save address!", toast())
        assertTrue(dialog.isShowing)
        assertTrue(DB.get(app).allAddress.isEmpty())
    }

    @Test
    fun savedListOpensReadOnlyCopiesSharesAndDeletesAfterConfirming() {
        // Insert order is list order: Home at row 0, Work at row 1.
        val dao = DB.get(app)
        dao.insertAddress(detail("Home", "1 Main St", 40.0, -75.0))
        dao.insertAddress(detail("Work", "9 Side Rd", 41.0, -74.0))
        val list = open(SaveAddressActivity::class.java)
        assertEquals(listOf("Home", "Work"), names(list))

        row(list, 1).findViewById<View>(R.id.copyAddress).performClick()
        assertEquals("9 Side Rd", clipboard())
        row(list, 0).findViewById<View>(R.id.shareAddress).performClick()
        assertEquals("1 Main St", sharedText())

        // The row click must start ShareAddressActivity. The test then opens that intent itself,
        // with permission granted, to check the read-only view.
        row(list, 0).performClick()
        val opened = started()!!
        assertEquals(ShareAddressActivity::class.java.name, opened.component?.className)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val view = open(ShareAddressActivity::class.java, opened)
        idle()
        val marker = view.mMap!!.markers.single()
        assertEquals("Home", marker.title)
        assertEquals(LatLng(40.0, -75.0), marker.position)
        assertEquals("1 Main St", addressOf(view))
        // In the read-only view every editing and map control is hidden.
        for (id in listOf(R.id.copyImg, R.id.share, R.id.save, R.id.currentLoc, R.id.zoomIn, R.id.lemCv))
            assertEquals(View.GONE, view.findViewById<View>(id).visibility)
        feedFix(10.0, 10.0) // read-only: a live fix changes neither the address nor the marker
        assertEquals("1 Main St", addressOf(view))
        assertEquals(listOf("Home"), view.mMap!!.markers.map { it.title })

        row(list, 0).findViewById<View>(R.id.deleteAddress).performClick()
        // Confirms the delete; idle() lets the removal and its toast land.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Address removed!", toast())
        assertEquals(listOf("Work"), dao.allAddress.map { it.name })
        idle(100) // the list lays out again
        assertEquals(listOf("Work"), names(list))
    }

    @Test
    fun daoGivesNewIdsKeepsNullsDeletesOnlyThatIdAndSurvivesReopen() {
        val dao = DB.get(app)
        dao.insertAddress(detail("A", "a", 1.0, 2.0))
        dao.insertAddress(detail(null, null, 3.0, 4.0))
        val all = dao.allAddress
        // Two distinct nonzero ids show that the DAO assigned fresh keys rather than keeping the
        // default 0.
        assertEquals(2, all.map { it.id }.filter { it != 0 }.toSet().size)
        assertEquals(listOf(null, null, 3.0, 4.0), all[1].let { listOf(it.name, it.address, it.latitude, it.longitude) })

        dao.deleteAddress(all[0].id)
        // An id 100 past a real one matches no row, so only all[0] goes.
        dao.deleteAddress(all[1].id + 100)
        boot() // drops the DB singleton: the next get reopens the file and validates its schema
        assertEquals(listOf(all[1].id), DB.get(app).allAddress.map { it.id })
    }

    @Test
    fun adapterRemovesSameItemThenSameIdAndIgnoresUnknown() {
        val a = detail("a", "", 0.0, 0.0, 1)
        val b = detail("b", "", 0.0, 0.0, 2)
        val c = detail("c", "", 0.0, 0.0, 3)
        val data = arrayListOf(a, b, c)
        val adapter = AddressAdapter(data)
        // Removing b by the same object leaves a and c.
        adapter.removeFromList(b)
        assertEquals(listOf(a, c), data)
        // A different object with c's id 3 still removes c, so removal matches on id.
        adapter.removeFromList(detail("other", "", 0.0, 0.0, 3))
        assertEquals(listOf(a), data)
        // Id 7 matches nothing, so the list keeps its one item.
        adapter.removeFromList(detail("none", "", 0.0, 0.0, 7))
        assertEquals(1, adapter.itemCount)
    }
}
