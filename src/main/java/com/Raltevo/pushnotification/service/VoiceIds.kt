/*
 * Keeps this device subscribed to the release push topic and off the test topic. Whenever Firebase
 * issues a new registration token, the service runs that topic switch again, and the companion
 * function can also be called directly without a service instance.
 */
package com.Raltevo.pushnotification.service

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService

class VoiceIds: FirebaseMessagingService() {

    companion object {
        private const val RELEASE_TOPIC =
            "livesatelliteview.liveearthmap.gpsnavigation.routefinder.livestreetview.liveweathermaps.gps.navigation"
        private const val DEBUG_TOPIC =
            "livesatelliteview.liveearthmap.gpsnavigation.routefinder.livestreetview.liveweathermaps.gps.navigation_test"


        /**
         * Subscribes to the release topic and unsubscribes from the test topic
         */
        fun subscribeToTopic(): Boolean {
            // Returns true once both requests have been issued. The returned tasks are not
            // awaited, so a request that fails later does not change the result.
            try {

                FirebaseMessaging.getInstance().subscribeToTopic(RELEASE_TOPIC)
                FirebaseMessaging.getInstance().unsubscribeFromTopic(DEBUG_TOPIC)


                return true
            } catch (e: Exception) {
                return false
            }
        }
    }
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // The Boolean result is ignored here.
        subscribeToTopic()
    }
}
