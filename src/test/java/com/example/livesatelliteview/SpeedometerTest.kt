package com.example.livesatelliteview

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import com.example.livesatelliteview.Phone.app
import com.example.livesatelliteview.Phone.boot
import com.example.livesatelliteview.Phone.idle
import com.example.livesatelliteview.Phone.open
import com.example.livesatelliteview.Phone.tap
import com.example.livesatelliteview.views.activities.SpeedometerActivity
import com.github.anastr.speedviewlib.SpeedView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The speedometer, its max speed and its metres/km distance. */
@RunWith(RobolectricTestRunner::class)
class SpeedometerTest {
    private lateinit var screen: SpeedometerActivity
    private var clock = 0L

    @Before
    fun setUp() {
        boot()
        // The permission is granted before the screen opens, so the screen can start location
        // updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        screen = open(SpeedometerActivity::class.java)
    }

    /** A GPS fix at latitude [lat] (longitude 0) moving at [metresPerSecond]. */
    private fun fix(lat: Double, metresPerSecond: Float) {
        // Each fix is 10 s after the last. Its time is in ms and elapsedRealtimeNanos gives the
        // same instant in ns: 10 000 ms becomes 10 000 000 000 ns.
        clock += 10_000
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = 0.0; speed = metresPerSecond
                time = clock; elapsedRealtimeNanos = clock * 1_000_000
            })
        idle()
    }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun gauge() = screen.findViewById<SpeedView>(R.id.speedView).speed

    /** The distance shown, as (value, unit). */
    private fun distance() = text(R.id.speedTextView4).split(" ").let { it[0].toDouble() to it[1] }

    @Test
    fun playTakesFixesIntoGaugeSpeedMaxAndDistanceAndStopwatchRunsUntilStop() {
        assertEquals("Play", text(R.id.startBtn))
        tap(screen, R.id.startBtn)
        assertEquals("Stop", text(R.id.startBtn))
        idle() // location client connects
        fix(0.0, 10f)
        // 10 m/s × 3.6 = 36 km/h.
        assertEquals(36f, gauge())
        assertEquals("36", text(R.id.speedTextView))
        assertEquals("36Km/h", text(R.id.speedTextView6))
        // The first fix has no earlier point, so the distance is 0 m.
        assertEquals(0.0 to "m", distance())

        idle(5000)
        // 5000 ms idle shows as 5 s. After Stop, 4 more seconds leave the stopwatch at 5.
        assertEquals(5L, screen.stopwatch!!.elapsedTimeSecs)
        tap(screen, R.id.startBtn)
        assertEquals("Play", text(R.id.startBtn))
        assertEquals(0f, gauge())
        idle(4000)
        assertEquals(5L, screen.stopwatch!!.elapsedTimeSecs)
    }

    @Test
    fun maxKeepsTheHighestPerRideStillFixesOnlyMoveGaugeAndDistanceSwitchesToKm() {
        tap(screen, R.id.startBtn)
        idle()
        fix(0.0, 20f)
        // 0.0045° of latitude × about 111 km per degree ≈ 500 m.
        fix(0.0045, 10f) // about 500 m from the first fix
        assertEquals("36", text(R.id.speedTextView))
        // speedTextView6 keeps the ride's maximum: 20 m/s × 3.6 = 72 km/h.
        assertEquals("72Km/h", text(R.id.speedTextView6))
        distance().let { assertTrue(it.toString(), it.second == "m" && it.first in 400.0..600.0) }

        fix(0.0135, 10f) // about 1500 m
        // 1500 m is shown as about 1.5 km.
        distance().let { assertTrue(it.toString(), it.second == "km" && it.first in 1.4..1.6) }

        fix(0.0135, 0f) // standing still: gauge to 0, the readouts keep their values
        assertEquals(0f, gauge())
        assertEquals("36", text(R.id.speedTextView))
        assertEquals("km", distance().second)

        tap(screen, R.id.startBtn)
        tap(screen, R.id.startBtn) // played again before the stopped client's delayed disconnect
        // The 4 s idle lets the stopped client's delayed disconnect run. The new ride must still
        // receive fixes.
        idle(4000)
        fix(0.0135, 5f) // a new ride starts its own max and its own distance
        // 5 m/s × 3.6 = 18 km/h. The earlier 72 is not carried over.
        assertEquals("18Km/h", text(R.id.speedTextView6))
        assertEquals(0.0 to "m", distance())
        fix(0.0190, 5f); fix(0.0135, 5f) // out about 610 m and back: the path, not the straight line
        // 0.0055° ≈ 610 m out and 610 m back ≈ 1.22 km.
        distance().let { assertTrue(it.toString(), it.second == "km" && it.first in 1.1..1.35) }
    }
}
