/*
 * Shows the saved addresses in a list and acts on each row. In onCreate, the rows are read once
 * from the TaskDao into an AddressAdapter, and the activity then registers as the adapter's click
 * listener. From the callbacks, a row can be opened in ShareAddressActivity, copied to the
 * clipboard, shared as plain text, or deleted after confirmation. A delete removes the row from
 * both the database and the adapter's list. The native ad and the exit interstitial follow the
 * same remote-key branching as RouteActivity, here using the lsv_save_* keys.
 */
package com.example.livesatelliteview.views.activities

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.example.livesatelliteview.R
import com.example.livesatelliteview.database.DB
import com.example.livesatelliteview.database.TaskDao
import com.example.livesatelliteview.interfaces.OnSaveLocationItemClickListener
import com.example.livesatelliteview.models.AddressDetail
import com.example.livesatelliteview.utils.AdmobInterstitialAds
import com.example.livesatelliteview.utils.Constants
import com.example.livesatelliteview.utils.InterstitialAdsAppLovin
import com.example.livesatelliteview.utils.InterstitialAppLovinCallback
import com.example.livesatelliteview.utils.NativeAdsApplovin
import com.example.livesatelliteview.utils.NativeAdsDashboard
import com.example.livesatelliteview.utils.NativeAppLovinCallback
import com.example.livesatelliteview.utils.RemoteKeys
import com.example.livesatelliteview.utils.SharePrefData
import com.example.livesatelliteview.views.adapters.AddressAdapter

class SaveAddressActivity : BaseActivity(), OnSaveLocationItemClickListener {

    /**
     * Assigned in onCreate before the listener is attached, so every row callback can rely on it.
     */
    lateinit var addressAdapter: AddressAdapter
    /**
     * Used both for the first read and for deletes, so the list and the table stay in step.
     */
    lateinit var db: TaskDao


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_save_address)



        if (!SharePrefData.getInstance().adS_PREFS){
           createBannerAd()
        }

        findViewById<ImageView>(R.id.toolbarImage)
            .setImageDrawable(getDrawable(R.drawable.back_arrow))
        findViewById<TextView>(R.id.titleText).text = "Save Address"
        findViewById<LottieAnimationView>(R.id.adRemove).visibility = View.GONE

        findViewById<ImageView>(R.id.toolbarImage).setOnClickListener { finishActivity() }

        findViewById<ImageView>(R.id.noAdView).setOnClickListener {
            startActivity(Intent(this, PremiumActivity::class.java))
        }

        findViewById<RecyclerView>(R.id.recyclerViewe).layoutManager =
            LinearLayoutManager(
                this
            )


        //initialize database
        db = DB.get(this)
        // The list is read once here and only reflects the table as of onCreate; later changes
        // come only from this screen's deletes.
        val data = ArrayList<AddressDetail>()
        data.addAll(db.getAllAddress())

        addressAdapter = AddressAdapter(data)
        findViewById<RecyclerView>(R.id.recyclerViewe).adapter = addressAdapter

        // Routes each row action to onClick, onCopy, onDelete or onShare below.
        addressAdapter.onSaveLocationItemClickListener = this




        val admobNativeView = findViewById<FrameLayout>(R.id.admobNativeView)
        loadnativeAds(admobNativeView)

    }

    private fun loadnativeAds(adView: FrameLayout) {
        // A key containing Constants.AM goes through NativeAdsDashboard, a key equal to
        // Constants.AL goes straight to AppLovin, and any other value loads no ad.
        if(RemoteKeys.lsv_save_native_new.contains(Constants.AM)){
            NativeAdsDashboard.showAd(this,
                RemoteKeys.lsv_save_native_new,
                adView,
                object : NativeAdsDashboard.NativeAdsCallBack {
                    override fun onAdLoaded() {
                        findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.admobNativeView)?.visibility = View.VISIBLE
                    }

                    override fun onAdFailed() {
                        // Only the exact Constants.AM_AL value retries with AppLovin; any other
                        // failing key hides the whole ad area.
                        if(RemoteKeys.lsv_save_native_new==Constants.AM_AL){
                            loadAppLovinNativeAd(adView)
                        }else{
                            findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.GONE
                        }
                    }

                })
        }else if(RemoteKeys.lsv_save_native_new==Constants.AL){

            loadAppLovinNativeAd(adView)

        }
    }

    /**
     * On success only mainAdLayout is made visible, and on failure it is hidden.
     */
    private fun loadAppLovinNativeAd(adView: FrameLayout) {
        NativeAdsApplovin.showNativeAd(this,
            this,
            RemoteKeys.lsv_save_native_new,
            adView,
            object : NativeAppLovinCallback {
                override fun onLoaded() {
                    findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.VISIBLE
                }

                override fun onFailed() {
                    findViewById<ConstraintLayout>(R.id.mainAdLayout).visibility = View.GONE
                }

            })
    }

    /**
     * The whole AddressDetail travels as the "address" extra, so the receiving screen reads it
     * under that same key.
     */
    override fun onClick(addressDetail: AddressDetail?) {
        startActivity(
            Intent(applicationContext, ShareAddressActivity::class.java)
                .putExtra("address", addressDetail)
        )
    }

    override fun onCopy(addressDetail: AddressDetail?) {
        val clipboardManager: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The !! throws NullPointerException if the adapter passes a null item.
        val clipData: ClipData = ClipData.newPlainText("Copy text", addressDetail!!.address)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(applicationContext, "Copy to clipboard", Toast.LENGTH_LONG).show()
    }

    /**
     * Nothing is deleted until the user presses Delete; Cancel has a null listener, so it only
     * closes the dialog.
     */
    override fun onDelete(addressDetail: AddressDetail?, position: Int) {
        val builder = AlertDialog.Builder(this)
        builder.apply {
            setTitle("Delete")
            setMessage("Are you sure to delete this address?")
            setPositiveButton("Delete", DialogInterface.OnClickListener {
                dialog, id ->

                /*--------------Delete address from database-----------------*/
                db.deleteAddress(addressDetail!!.id)
                // The database row is removed by id first, and then this same object is removed
                // from the adapter, so the screen matches the table without a reload.
                addressAdapter.removeFromList(addressDetail)
                Toast.makeText(applicationContext, "Address removed!", Toast.LENGTH_SHORT).show()
                dialog.dismiss()

            })
            setNegativeButton("Cancel", null)
        }
        builder.show()
    }

    override fun onShare(addressDetail: AddressDetail?) {
        // ACTION_SEND with text/plain offers any app that accepts text; the address is sent as the
        // body and "Share using" as the subject.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share using")
        intent.putExtra(Intent.EXTRA_TEXT, addressDetail!!.address)
        startActivity(Intent.createChooser(intent, "Share using"))
    }

    /**
     * The exit key is matched ignoring case. With Constants.AM_AL, the AppLovin interstitial is
     * also shown when showAppLovin is true. A key equal to Constants.AL shows only the AppLovin
     * interstitial, and any other key finishes immediately.
     */
    fun finishActivity(){

        if (RemoteKeys.lsv_save_exit_inter_new.contains(Constants.AM, true)) {
            AdmobInterstitialAds.showAdmobInterstitial(this,
                RemoteKeys.lsv_save_exit_inter_new,
                object :
                    AdmobInterstitialAds.InterstitialAdsCallBack {
                    override fun onResult(showAppLovin: Boolean) {
                        if (RemoteKeys.lsv_save_exit_inter_new == Constants.AM_AL&&showAppLovin) {
                            InterstitialAdsAppLovin.showInterstitial(this@SaveAddressActivity,
                                RemoteKeys.lsv_save_exit_inter_new,
                                object : InterstitialAppLovinCallback {
                                    override fun onResult() {
                                        finish()
                                    }

                                })
                        }else{
                            finish()
                        }
                    }

                })
        }else if (RemoteKeys.lsv_save_exit_inter_new == Constants.AL) {
            InterstitialAdsAppLovin.showInterstitial(this,
                RemoteKeys.lsv_save_exit_inter_new,
                object : InterstitialAppLovinCallback {
                    override fun onResult() {
                        finish()
                    }

                })
        }else{
            finish()
        }
    }

    /**
     * Back skips super.onBackPressed(), so the only exit is through finishActivity().
     */
    override fun onBackPressed() {
        finishActivity()
    }

    /**
     * Only hides the banner container; no ad is loaded here.
     */
    fun createBannerAd(){
        findViewById<FrameLayout>(R.id.bannerad).visibility = View.GONE

    }

}
