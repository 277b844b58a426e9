/*
 * A single-method callback that both InterstitialAdsAppLovin show methods call to let the caller
 * continue.
 */
package com.example.livesatelliteview.utils

interface InterstitialAppLovinCallback {
    fun onResult()
}
