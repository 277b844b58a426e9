/*
 * Sets up a full-screen Google Map that opens in satellite view and adds on-screen controls for
 * zoom, current location, night style, map-type cycling and a traffic layer. onCreate wires the
 * toolbar and buttons, then requests the map; onMapReady stores it in mMap, and every control acts
 * on it through safe calls. Three fields (mapType, trafficEnabled, isNightMode) hold toggle state
 * between taps. Leaving, by the toolbar arrow or the back button, always goes through
 * finishActivity, which may show an interstitial before calling finish().
 */
package com.example.livesatelliteview.views.activities

import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.lottie.LottieAnimationView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.utils.AdmobInterstitialAds
import com.example.livesatelliteview.utils.Constants
import com.example.livesatelliteview.utils.InterstitialAdsAppLovin
import com.example.livesatelliteview.utils.InterstitialAppLovinCallback
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.utils.Utils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions

class LiveEarthActivity : LocationActivity(), OnMapReadyCallback {
    /**
     * Selects the type the next setMapType call applies: 0 gives normal, 1 satellite, 2 terrain.
     * setNightMode changes the map type without touching this counter.
     */
    var mapType = 0
    var trafficEnabled = false
    var isNightMode = false
    /**
     * The location argument is ignored. This override and the altitude one only hide the keyboard.
     */
    override fun updateLocation(location: Location?) {
        Utils.hideKeyboard(this)
    }

    override fun updateLocationForNavigation(location: LatLng?) {}
    override fun updateLocationAltidtude(location: LatLng?) {
        Utils.hideKeyboard(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_earth)
        // The banner container is hidden only when this preference flag is false. When it is true,
        // the container keeps the visibility set by the layout.
        if (!SharePrefData.getInstance().adS_PREFS) {
            createBannerAd()
        }
        findViewById<ImageView>(R.id.toolbarImage)
            .setImageDrawable(getDrawable(R.drawable.back_arrow))
        findViewById<TextView>(R.id.titleText).text = "Live Earth Map"
        findViewById<LottieAnimationView>(R.id.adRemove).visibility = View.GONE
        // The arrow uses the same exit path as the back button, so any exit interstitial is shown
        // here too.
        findViewById<ImageView>(R.id.toolbarImage).setOnClickListener { view -> finishActivity() }
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // onMapReady runs later, not during this call. Until it does, mMap is null and the zoom
        // and traffic handlers below do nothing.
        mapFragment.getMapAsync(this)
        Utils.showMapToast(this)
        findViewById<ImageView>(R.id.currentLoc).setOnClickListener { view ->
            goToCurrentLocation()
        }
        findViewById<ImageView>(R.id.zoomIn).setOnClickListener { view ->
            mMap?.animateCamera(CameraUpdateFactory.zoomIn())
        }
        findViewById<ImageView>(R.id.zoomOut).setOnClickListener { view ->
            mMap?.animateCamera(CameraUpdateFactory.zoomOut())
        }
        findViewById<CardView>(R.id.toolsCv).setOnClickListener { view -> }
        // Mirrors the "off" branch of setTrafficEnabled, so the flag, the map layer and both icons
        // stay in step whichever control turns traffic off.
        findViewById<ImageView>(R.id.close).setOnClickListener { view ->
            mMap?.isTrafficEnabled = false
            trafficEnabled = false
            findViewById<ImageView>(R.id.trafficImg).visibility = View.GONE
            findViewById<ImageView>(R.id.close).visibility = View.GONE
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // The !! throws a NullPointerException if a null map is delivered.
        mMap = googleMap!!
        googleMap.mapType = GoogleMap.MAP_TYPE_SATELLITE
        setOnMapClick(googleMap)
    }

    /**
     * Toggles between the raw night style on the normal type and the default style on the
     * satellite type. The type switch matters because the night style is applied to the normal
     * map.
     */
    fun setNightMode(view: View) {
        if (!isNightMode) {
            isNightMode = true
            val style: MapStyleOptions =
                MapStyleOptions.loadRawResourceStyle(this, R.raw.night_map_style)
            mMap?.setMapStyle(style)
            mMap?.mapType =
                GoogleMap.MAP_TYPE_NORMAL
        } else {
            isNightMode = false
            val style: MapStyleOptions =
                MapStyleOptions.loadRawResourceStyle(this, R.raw.default_map_style)
            mMap?.setMapStyle(style)
            mMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
        }
    }

    // Cycles the map through normal, satellite and terrain views.
    fun setMapType(view: View) {
        // The map opens in satellite view with mapType 0, so taps give normal, then satellite,
        // then terrain, and then repeat. Any value outside 0 to 2 leaves the map unchanged.
        when (mapType) {
            0 -> {
                mMap?.mapType =
                    GoogleMap.MAP_TYPE_NORMAL
                mapType = 1
            }

            1 -> {
                mMap?.mapType =
                    GoogleMap.MAP_TYPE_SATELLITE
                mapType = 2
            }

            2 -> {
                mMap?.mapType =
                    GoogleMap.MAP_TYPE_TERRAIN
                mapType = 0
            }
        }
    }

    fun setTrafficEnabled(view: View) {
        // Flips the traffic layer and shows or hides the traffic image and its close button
        // together, keeping them consistent with the flag.
        if (trafficEnabled) {
            mMap?.isTrafficEnabled = false
            trafficEnabled = false
            findViewById<ImageView>(R.id.trafficImg).visibility = View.GONE
            findViewById<ImageView>(R.id.close).visibility = View.GONE
        } else {
            mMap?.isTrafficEnabled = true
            trafficEnabled = true
            findViewById<ImageView>(R.id.trafficImg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
        }
    }

    // Shows an exit interstitial from the configured network before closing.
    fun finishActivity() {
        // A key containing Constants.AM, in any case, shows AdMob first. Only a key exactly equal
        // to AM_AL, with showAppLovin true, then chains AppLovin. A key equal to AL shows AppLovin
        // alone, and any other key finishes at once. On the ad paths, finish() runs only inside
        // the callbacks.
        if (RemoteKeys.lsv_lem_exit_inter_new.contains(Constants.AM, true)) {
            AdmobInterstitialAds.showAdmobInterstitial(this,
                RemoteKeys.lsv_lem_exit_inter_new,
                object : AdmobInterstitialAds.InterstitialAdsCallBack {
                    override fun onResult(showAppLovin: Boolean) {
                        if (RemoteKeys.lsv_lem_exit_inter_new == Constants.AM_AL && showAppLovin) {
                            InterstitialAdsAppLovin.showInterstitial(
                                this@LiveEarthActivity,
                                RemoteKeys.lsv_lem_exit_inter_new,
                                object : InterstitialAppLovinCallback {
                                    override fun onResult() {
                                        finish()
                                    }
                                })
                        } else {
                            finish()
                        }
                    }
                })
        } else if (RemoteKeys.lsv_lem_exit_inter_new == Constants.AL) {
            InterstitialAdsAppLovin.showInterstitial(this,
                RemoteKeys.lsv_lem_exit_inter_new,
                object : InterstitialAppLovinCallback {
                    override fun onResult() {
                        finish()
                    }
                })
        } else {
            finish()
        }
    }

    /**
     * super.onBackPressed is not called, so closing depends entirely on finishActivity reaching
     * finish().
     */
    override fun onBackPressed() {
        finishActivity()
    }

    /**
     * Only hides the banner container.
     */
    fun createBannerAd() {
        findViewById<FrameLayout>(R.id.bannerad).visibility = View.GONE
    }
}
