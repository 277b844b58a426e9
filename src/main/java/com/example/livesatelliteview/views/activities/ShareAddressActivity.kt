/*
 * Shows a map and the street address of the device's location, and lets the user copy, share or
 * save that address. When it is started with a serializable "address" extra, it instead shows that
 * saved address read-only and hides every action control. onCreate fills the view and wires
 * listeners, then asks for the map; onMapReady later either moves to the saved point or installs
 * map-click handling, depending on isShow. Location updates refresh the address text only outside
 * read-only mode. Copy, share and save all refuse to act while the address text is empty or "---".
 * Leaving the screen goes through an interstitial-ad step chosen by a remote key before finish.
 */
package com.example.livesatelliteview.views.activities

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.airbnb.lottie.LottieAnimationView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.database.DB
import com.example.livesatelliteview.database.TaskDao
import com.example.livesatelliteview.models.AddressDetail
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

class ShareAddressActivity : LocationActivity(),OnMapReadyCallback {

    /**
     * Set only when the "address" extra exists; onMapReady dereferences it with !! whenever isShow
     * is true, so onCreate sets the two together.
     */
    var addressDetail: AddressDetail?=null
    private lateinit var db: TaskDao

    var type = 0

    /**
     * Null updates leave the previous text and location unchanged. The stored location is what
     * saveAddressDialog reads for coordinates.
     */
    override fun updateLocation(location: Location?) {
        if (isShow) return
        if (location != null) {
            this.location = location
            // This TextView is the single source that copy, share and save read and check.
            findViewById<TextView>(R.id.address).text = Utils.getCompleteAddressString(applicationContext, location.latitude,location.longitude)
        }
    }

    override fun updateLocationForNavigation(location: LatLng?) {

    }

    override fun updateLocationAltidtude(location: LatLng?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_address)
        // createBannerAd only hides the bannerad frame, so with the flag false the banner area is
        // gone.
        if (!SharePrefData.getInstance().adS_PREFS){
            createBannerAd()
        }
        val bundle: Bundle? = intent.extras //Extract the data…
        // All three branches set the same title; only the saved-address branch also switches to
        // read-only mode.
        bundle?.let {
            if (it.containsKey("address")){
                // Opened with a saved address: show it read-only
                addressDetail = it.getSerializable("address") as AddressDetail
                // isShow = true must be set before the map is ready, because onMapReady and
                // updateLocation both branch on isShow().
                isShow = true
                val address=findViewById<TextView>(R.id.address)
                address.text = addressDetail!!.address
                findViewById<TextView>(R.id.titleText).text = "Share Address"
                // Together these hide the copy, share, save, current-location and zoom controls
                // wired below, leaving the toolbar back arrow as the active control.
                findViewById<View>(R.id.lemCv).visibility = View.GONE
                findViewById<ImageView>(R.id.zoomIn).visibility = View.GONE
                findViewById<ImageView>(R.id.zoomOut).visibility = View.GONE
                findViewById<ImageView>(R.id.currentLoc).visibility = View.GONE
                findViewById<ImageView>(R.id.copyImg).visibility = View.GONE
                findViewById<ImageView>(R.id.save).visibility = View.GONE
                findViewById<ImageView>(R.id.share).visibility = View.GONE
                findViewById<TextView>(R.id.copytxt).visibility = View.GONE
                findViewById<TextView>(R.id.sharetxt).visibility = View.GONE
                findViewById<TextView>(R.id.traffictxt).visibility = View.GONE
            }else{
                findViewById<TextView>(R.id.titleText).text = "Share Address"
            }
        }?:run {
            findViewById<TextView>(R.id.titleText).text = "Share Address"
        }
        // The DAO is needed only by the save dialog.
        db = DB.get(applicationContext)
        findViewById<ImageView>(R.id.toolbarImage).setImageResource(R.drawable.back_arrow)
        findViewById<ImageView>(R.id.toolbarImage).setOnClickListener {
            finishActivity()
        }
        findViewById<LottieAnimationView>(R.id.adRemove).visibility = View.GONE
        // The cast throws if R.id.map is not a SupportMapFragment. getMapAsync calls onMapReady
        // later, so mMap stays null until then.
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        findViewById<ImageView>(R.id.copyImg).setOnClickListener {
            copyAddressToClipBord()
        }
        findViewById<ImageView>(R.id.share).setOnClickListener {
            shareAddressToOther()
        }
        findViewById<TextView>(R.id.sharetxt).setOnClickListener {
            shareAddressToOther()
        }
        findViewById<ImageView>(R.id.save).setOnClickListener {
            saveAddressDialog()
        }
        findViewById<ImageView>(R.id.currentLoc).setOnClickListener {
            goToCurrentLocation()
        }
        findViewById<ImageView>(R.id.zoomIn).setOnClickListener {
            // The map may not be ready yet when the user taps, so a null mMap makes the tap do
            // nothing.
            if (mMap != null)
                mMap!!.animateCamera(CameraUpdateFactory.zoomIn())
        }
        findViewById<ImageView>(R.id.zoomOut).setOnClickListener {
            if (mMap != null)
                mMap!!.animateCamera(CameraUpdateFactory.zoomOut())
        }

        Utils.showMapToast(this)

        // Setting a listener makes the card clickable, so taps on it are consumed instead of
        // reaching views behind it.
        findViewById<CardView>(R.id.toolsCv).setOnClickListener {

        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        if (isShow){
            // name!! throws for a saved entry with a null name; entries written by
            // saveAddressDialog always carry a non-empty name.
            goToLocation(addressDetail!!.latitude,addressDetail!!.longitude,addressDetail!!.name!!)
        }else {
            // Map taps are handled only in live mode; read-only mode just centres on the saved
            // point.
            setOnMapClick(googleMap)
        }
    }


    private fun copyAddressToClipBord(){
        // The same two-value guard appears in shareAddressToOther and saveAddressDialog, so all
        // three actions agree on when an address is usable.
        if (findViewById<TextView>(R.id.address).text!="" && findViewById<TextView>(R.id.address).text!="---"){
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

            // Creates a new text clip holding the shown address
            val dragData = ClipData.newPlainText(
                "Copy text", findViewById<TextView>(R.id.address).text
            )
            clipboard.setPrimaryClip(dragData)
            Toast.makeText(applicationContext, "Copy to clipboard", Toast.LENGTH_LONG).show()
        }else{
            Toast.makeText(applicationContext, "Address is not ready", Toast.LENGTH_LONG).show()
        }
    }

    private fun shareAddressToOther(){
        if (findViewById<TextView>(R.id.address).text!="" && findViewById<TextView>(R.id.address).text!="---"){
            val sharingIntent = Intent(Intent.ACTION_SEND).apply {
                // Inside apply the implicit Intent receiver wins, so this sets the Intent's MIME
                // type, not the activity's type field.
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT,"Share using")
                // The shared text is the address, a blank line, then a store link built from this
                // app's package name.
                putExtra(Intent.EXTRA_TEXT,"${ findViewById<TextView>(R.id.address).text} \n\nLive Satellite View: http://play.google.com/store/apps/details?id=$packageName")}
            // createChooser always shows the app picker rather than a remembered default.
            startActivity(Intent.createChooser(sharingIntent, "Share using"))
        }else{
            Toast.makeText(applicationContext, "Address is not ready", Toast.LENGTH_LONG).show()
        }
    }

    private fun saveAddressDialog(){
        if (findViewById<TextView>(R.id.address).text!="" && findViewById<TextView>(R.id.address).text!="---"){
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog takes 90% of the screen width, e.g. 1080 px wide gives (1080 *
            // 0.90).toInt() = 972 px.
            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            // A transparent window background lets the dialog layout's own shape show without the
            // default frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(R.layout.dialog_save_address)
            // The size is applied after setContentView so the window uses this width with
            // content-wrapped height.
            dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.findViewById<TextView>(R.id.saveAddressDialog).setOnClickListener {
                // An empty name shows a toast and returns, leaving the dialog open for another
                // try.
                if (dialog.findViewById<EditText>(R.id.name).text.toString().isEmpty()){
                    Toast.makeText(applicationContext,"Enter name of save address!",Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val addressDetail =AddressDetail()
                addressDetail.name = dialog.findViewById<EditText>(R.id.name).text.toString()
                addressDetail.address = findViewById<TextView>(R.id.address).text.toString()
                // With no location received yet, the entry is stored with 0.0 coordinates while
                // still keeping the displayed address text.
                addressDetail.latitude = if (location==null) 0.0 else location!!.latitude
                addressDetail.longitude = if (location==null) 0.0 else location!!.longitude
                db.insertAddress(addressDetail)
                Toast.makeText(applicationContext,"Address saved!",Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
            dialog.show()
        }else{
            Toast.makeText(applicationContext, "Address is not ready", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The route is chosen from the remote key. A key containing AM (any case) shows AdMob first,
     * then AppLovin only if the key equals AM_AL and the callback passes true. A key equal to AL
     * shows AppLovin only. Any other key finishes at once. In the ad branches finish runs only
     * from the callbacks.
     */
    fun finishActivity() {

        if (RemoteKeys.lsv_share_exit_inter_new.contains(Constants.AM, true)) {
            AdmobInterstitialAds.showAdmobInterstitial(this, RemoteKeys.lsv_share_exit_inter_new,
                object : AdmobInterstitialAds.InterstitialAdsCallBack {
                    override fun onResult(showAppLovin: Boolean) {
                        // For example, a key equal to AM_AL with showAppLovin false skips AppLovin
                        // and finishes directly.
                        if (RemoteKeys.lsv_share_exit_inter_new == Constants.AM_AL && showAppLovin) {
                            InterstitialAdsAppLovin.showInterstitial(
                                this@ShareAddressActivity, RemoteKeys.lsv_share_exit_inter_new,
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
        } else if (RemoteKeys.lsv_share_exit_inter_new == Constants.AL) {
            InterstitialAdsAppLovin.showInterstitial(
                this, RemoteKeys.lsv_share_exit_inter_new,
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
     * super is not called, so back presses close the screen only through finishActivity's ad flow.
     */
    override fun onBackPressed() {
        finishActivity()
    }

    fun createBannerAd() {
        findViewById<FrameLayout>(R.id.bannerad).visibility = View.GONE
    }
}
