/*
 * Declares a two-method callback for reporting whether a native ad loaded or failed.
 */
package com.example.livesatelliteview.utils

interface NativeAppLovinCallback {
     fun onLoaded()
     fun onFailed()
}
