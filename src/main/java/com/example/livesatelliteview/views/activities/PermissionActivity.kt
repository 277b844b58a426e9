package com.example.livesatelliteview.views.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Button
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.livesatelliteview.R
import com.example.livesatelliteview.utils.SharePrefData

/**
 * First-run screen that asks for the location permission. Whatever the answer, the first run is
 * then marked done, so later starts go from the splash straight to the dashboard.
 */
class PermissionActivity : BaseActivity() {
    /**
     * Only has to match the check in onRequestPermissionsResult.
     */
    private val LOCATION_REQUEST_CODE: Int = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)

        findViewById<Button>(R.id.allowBtn).setOnClickListener {
            if (isGranted()) {
                gotoDashboard()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    LOCATION_REQUEST_CODE
                )
            }
        }
    }

    /**
     * Only fine location counts, so a coarse-only grant makes the next tap ask again.
     */
    private fun isGranted(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * A denial goes on too: the map screens ask again when they need the location.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_REQUEST_CODE) {
            // Any answer arrives here, including a dismissed request with empty results, and all
            // of them go on.
            gotoDashboard()
        }
    }

    private fun gotoDashboard() {
        // Set on both paths, granted or not.
        SharePrefData.getInstance().firstTime = true
        startActivity(Intent(this, DashboardActivity::class.java))
        // Finishing keeps back on the dashboard from returning to this screen.
        finish()
    }
}
