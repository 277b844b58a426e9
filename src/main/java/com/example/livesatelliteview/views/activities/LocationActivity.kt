/*
 * An abstract map screen that gets the device's position, lets the user search for an address by
 * typing, by the keyboard's search key or by voice, and marks the result on a Google map. On
 * create it checks location permission and starts MyLocation. The first fix goes to
 * locationChange, which draws it unless isShow is set and then stops MyLocation. Searches are
 * trimmed, geocoded through Utils.getLocationFromAddress and sent either to goToLocation, which
 * redraws the map, or to the subclass's navigation hook. Subclasses must assign mMap and implement
 * the three abstract hooks. Views are looked up by id on every use, and most paths tolerate
 * layouts without the address or search views.
 */
package com.example.livesatelliteview.views.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.example.livesatelliteview.R
import com.example.livesatelliteview.utils.MyLocation
import com.example.livesatelliteview.utils.Utils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import java.util.Locale

abstract class LocationActivity : BaseActivity(), MyLocation.OnLocationUpdate {
    /**
     * Stays null until a subclass assigns it. goToCurrentLocation and goToLocation skip all
     * drawing while it is null, but goToLocation still calls updateLocationAltidtude.
     */
    var mMap: GoogleMap? = null
    /**
     * Matched in onRequestPermissionsResult to pick out the answer to the request made by
     * isGranted.
     */
    private val RECORD_REQUEST_CODE: Int = 1
    protected var myLocation: MyLocation? = null
    /**
     * When true, locationChange does not move the map and map taps are ignored. Nothing in this
     * class sets it, so only subclasses change it.
     */
    protected var isShow = false
    /**
     * Latest fix from MyLocation. goToLocation reads it to put the "Your location" marker back
     * after clearing the map.
     */
    var location: Location? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isGranted also fires the permission request when it returns false. In that case
        // MyLocation is created later, in onRequestPermissionsResult.
        if (isGranted()) {
            myLocation = MyLocation(this.applicationContext, this)
            myLocation!!.start()
        }
    }

    override fun onStart() {
        super.onStart()
        // findViewById returns null when the current layout has no such view, so these listeners
        // are attached only where the field exists.
        if (findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView) != null) {
            findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setOnClickListener {
                // clicking the search field does nothing extra
            }
        }


        // Unlike the search field, this view is not null-checked, so every layout using this class
        // needs R.id.voice or onStart throws.
        findViewById<ImageView>(R.id.voice).setOnClickListener {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say something...")
            try {
                // Request code 0 is the value onActivityResult checks. ActivityNotFoundException
                // means no installed app handles speech recognition.
                startActivityForResult(intent, 0)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    applicationContext,
                    "Sorry! Your device dosn't support speech input",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
        if (findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView) != null) {
            findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setOnEditorActionListener(object :
                TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?, actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only the search action is consumed. Returning false lets the text view
                    // handle other actions normally.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        Utils.hideKeyboard(this@LocationActivity)

                        searchAddress()
                        return true
                    } else {
                        return false
                    }
                }
            })
        }
    }

    /**
     * Empty or blank input shows a toast and stops. Otherwise the trimmed text is the geocoding
     * query, the address label and the marker title. For example, "  Paris " becomes "Paris" in
     * all three.
     */
    private fun searchAddress() {
        if (findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).text.toString()
                .trim().length == 0
        ) {
            Toast.makeText(applicationContext, "Input address first", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val ls = Utils.getLocationFromAddress(
            applicationContext,
            findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).text.toString().trim()
        )
        if (ls == null) {
            Toast.makeText(applicationContext, "Can't find address!", Toast.LENGTH_SHORT).show()

        } else {
            if (findViewById<TextView>(R.id.address) != null) {
                findViewById<TextView>(R.id.address).setText(
                    findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).text.toString()
                        .trim()
                )
            }
            goToLocation(
                ls.latitude,
                ls.longitude,
                findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).text.toString()
                    .trim()
            )
        }
    }

    /**
     * Same input checks and geocoding as searchAddress, but the point goes to
     * updateLocationForNavigation and the map is not redrawn here. The search field is not
     * null-checked, so the layout must contain it.
     */
    fun searchAddressStartBtn() {
        if (findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).getText().toString()
                .trim().length == 0
        ) {
            Toast.makeText(applicationContext, "Input address first", Toast.LENGTH_SHORT)
                .show()
            return
        }
        val ls = Utils.getLocationFromAddress(
            applicationContext,
            findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).getText().toString()
                .trim()
        )
        if (ls == null) {
           Toast.makeText(applicationContext, "Can't find address!", Toast.LENGTH_SHORT).show()

        } else {
            if (findViewById<TextView>(R.id.address) != null) {
                findViewById<TextView>(R.id.address).setText(
                    findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).getText()
                        .toString().trim()
                )
            }
            updateLocationForNavigation(LatLng(ls.latitude, ls.longitude))
        }
    }

    /**
     * The first recognised phrase fills whichever search field the layout has. Geocoding and map
     * movement happen only with autoCompleteTextView; with searchEt the text is just filled in. A
     * blank result returns silently, with no toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                val result =
                    data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView) != null) {
                    findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setText(
                        result!![0]
                    )
                } else if (findViewById<AutoCompleteTextView>(R.id.searchEt) != null) {
                    findViewById<AutoCompleteTextView>(R.id.searchEt).setText(result!![0])
                }

                if (findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView) != null) {
                    if (findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).text.toString()
                            .trim().length == 0
                    ) {

                        return
                    }
                    val ls = Utils.getLocationFromAddress(
                        applicationContext,
                        findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).text.toString()
                            .trim()
                    )
                    if (ls == null) {
                        Toast.makeText(applicationContext, "Can't find address!", Toast.LENGTH_SHORT)
                            .show()

                    } else {
                        if (findViewById<TextView>(R.id.address) != null) {
                            findViewById<TextView>(R.id.address).setText(
                                findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).text.toString()
                                    .trim()
                            )
                        }
                        goToLocation(
                            ls.latitude,
                            ls.longitude,
                            findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).text.toString()
                                .trim()
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the fix, draws it and tells the subclass unless isShow is set, then stops MyLocation
     * after this first fix.
     */
    override fun locationChange(location: Location) {
        this.location = location
        if (!isShow) {
            goToCurrentLocation()
            updateLocation(location)
        }
        if (myLocation != null)
            myLocation!!.stop()
    }

    /**
     * Connection failures and suspensions are ignored, so the map simply gets no position.
     */
    override fun connectionFailed(connectionResult: ConnectionResult) {

    }

    override fun connectionSuspended(cause: Int) {
    }

    /**
     * Stops updates even when no fix ever arrived, because locationChange would otherwise have
     * been the only place they stop.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (myLocation != null)
            myLocation!!.stop()
    }

    /**
     * Gets each fix that locationChange draws. The other two hooks get a searched point:
     * updateLocationAltidtude is called from goToLocation before the map check, and
     * updateLocationForNavigation from the start button search.
     */
    abstract fun updateLocation(location: Location?)
    abstract fun updateLocationAltidtude(location: LatLng?)
    abstract fun updateLocationForNavigation(location: LatLng?)

    /**
     * Does nothing until both the map and a fix exist. Then it replaces all markers with the
     * current position, zooms to level 15, fills the address label by reverse geocoding and
     * empties the search field, which is not null-checked here.
     */
    protected open fun goToCurrentLocation() {
        if (mMap != null && location != null) {

            mMap!!.clear()

            val icon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.marker_loc)
            val currentLatLng = LatLng(location!!.latitude, location!!.longitude)
            mMap!!.addMarker(
                MarkerOptions()
                    .position(currentLatLng)
                    .icon(icon)
                    .title("Your location")
            )
            val update =
                CameraUpdateFactory.newLatLngZoom(currentLatLng, 15f)
            mMap!!.animateCamera(update)
            if (findViewById<TextView>(R.id.address) != null) {
                val strAddress =
                    Utils.getCompleteAddressString(applicationContext, location!!.latitude, location!!.longitude)
                findViewById<TextView>(R.id.address).setText(strAddress)


            }
            findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setText("")

        }
    }

    /**
     * Clears the map, marks the target with the search text as its title and animates to zoom 15.
     */
    protected open fun goToLocation(lat: Double, lng: Double, markerTitle: String) {
        val pos = LatLng(lat, lng)
        updateLocationAltidtude(pos)
        if (mMap != null) {
            val icon: BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.marker_loc)
            mMap!!.clear()
            mMap!!.addMarker(
                MarkerOptions()
                    .position(pos)
                    .icon(icon)
                    .title(markerTitle)
            )
            val update = CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), 15f)
            mMap!!.animateCamera(update)

            // Put back after clear() so that both the target and the user's own position stay
            // visible.
            if (location != null) {
                mMap!!.addMarker(
                    MarkerOptions()
                        .position(LatLng(location!!.latitude, location!!.longitude))
                        .icon(icon)
                        .title("Your location")
                )

            }
        }
    }

    /**
     * Returns true if either the fine or the coarse permission is held. Otherwise it requests both
     * and returns false; the answer arrives later in onRequestPermissionsResult.
     */
    private fun isGranted(): Boolean {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ), RECORD_REQUEST_CODE
            )
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == RECORD_REQUEST_CODE) {
            // Only the first result is checked, which belongs to ACCESS_COARSE_LOCATION because it
            // is listed first in the request.
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder(this)
                    .setTitle("Permission denied")
                    .setMessage("Some function cannot work properly. The application need your location.")
                    .setPositiveButton(
                        "Grant"
                    ) { dialog: DialogInterface, which: Int ->
                        isGranted()
                        // The "Grant" button calls isGranted again, which asks for the permissions
                        // a second time before the dialog closes.
                        dialog.dismiss()
                    }
                    .setNegativeButton("Cancel", null)
                    .show()
            } else {
                // Built with the activity itself as context, while onCreate uses the application
                // context.
                myLocation = MyLocation(this, this)
                myLocation!!.start()
            }
        }
    }

    /**
     * Subclasses call this with the map they receive. A tap clears all markers, reverse-geocodes
     * the point, removes the "Unnamed Road," text and marks the point with that address. For
     * example, "Unnamed Road, Berlin" becomes " Berlin", which is trimmed for the label but not
     * for the search field.
     */
    protected fun setOnMapClick(googleMap: GoogleMap) {
        googleMap.setOnMapClickListener {
            if (!isShow) {
                googleMap.clear()
                val icon: BitmapDescriptor =
                    BitmapDescriptorFactory.fromResource(R.drawable.marker_loc)
                var address = Utils.getCompleteAddressString(applicationContext, it.latitude, it.longitude)
                address = address.replace("Unnamed Road,", "")
                googleMap.addMarker(
                    MarkerOptions().position(LatLng(it.latitude, it.longitude))
                        .icon(icon).title(address)
                )

                if (findViewById<TextView>(R.id.address) != null) {
                    findViewById<TextView>(R.id.address).setText(address.trim())
                }
                findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView).setText(address)
            }
        }
    }
}
