package com.example.livesatelliteview.utils

import android.app.Activity
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object Utils {

    /**
     * How long a lookup may wait for the geocoding service before it counts as failed.
     */
    private const val GEOCODE_TIMEOUT_SECONDS = 10L

    /**
     * Hides the soft keyboard from whichever view has focus, or from a throwaway view when none
     * does.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showMapToast(activity: Activity) {
        Toast.makeText(activity, "Tap on the map to get the address", Toast.LENGTH_SHORT).show()
    }

    /**
     * Geocodes a typed address to the coordinates of the first match. Returns null when nothing
     * matches or the geocoder fails (no backend, no network, timeout).
     */
    fun getLocationFromAddress(context: Context, address: String): LatLng? {
        // One result is asked for because only the first is used.
        val found = firstResult(
            context,
            { geocoder, listener -> geocoder.getFromLocationName(address, 1, listener) },
            { geocoder -> geocoder.getFromLocationName(address, 1) }
        ) ?: return null
        return LatLng(found.latitude, found.longitude)
    }

    /**
     * Reverse-geocodes a point to the first match's address lines joined with ", ", for example
     * "Unnamed Road, Springfield, USA". Returns "" when nothing matches or the geocoder fails.
     */
    fun getCompleteAddressString(context: Context, latitude: Double, longitude: Double): String {
        val found = firstResult(
            context,
            { geocoder, listener -> geocoder.getFromLocation(latitude, longitude, 1, listener) },
            { geocoder -> geocoder.getFromLocation(latitude, longitude, 1) }
        ) ?: return ""
        // maxAddressLineIndex is -1 when the match has no lines, which makes the range empty and
        // the result "". Three lines give indices 0..2.
        return (0..found.maxAddressLineIndex).mapNotNull { found.getAddressLine(it) }
            .joinToString(", ")
    }

    /**
     * The first geocoder result, or null on no result, error or timeout. From Android 13 on the
     * listener form is used (the blocking form is deprecated there); the caller's thread waits for
     * the answer, which the geocoder delivers on another thread.
     */
    @Suppress("DEPRECATION")
    private fun firstResult(
        context: Context,
        withListener: (Geocoder, Geocoder.GeocodeListener) -> Unit,
        blocking: (Geocoder) -> List<Address>?
    ): Address? {
        return try {
            // The catch also covers the IOException of the blocking form and the
            // IllegalArgumentException thrown for an out-of-range latitude or longitude.
            val geocoder = Geocoder(context, Locale.getDefault())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // countDown and await order the callback's write of result before the read below,
                // even though the write happens on another thread.
                val done = CountDownLatch(1)
                var result: Address? = null
                withListener(geocoder, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) {
                        result = addresses.firstOrNull()
                        done.countDown()
                    }

                    override fun onError(errorMessage: String?) {
                        done.countDown()
                    }
                })
                // Blocks the caller for up to 10 s. On timeout await returns false and result
                // stays null.
                done.await(GEOCODE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                result
            } else {
                blocking(geocoder)?.firstOrNull()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
