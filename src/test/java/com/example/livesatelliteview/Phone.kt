package com.example.livesatelliteview

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.example.livesatelliteview.database.DB
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import games.moisoni.google_iab.BillingConnector
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Test helper: what a phone does that Robolectric leaves out (the manifest's content providers),
 * a clean slate for what the app keeps in statics across tests, and short ways to drive screens.
 */
object Phone {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Call first in each test: starts the manifest's providers and clears kept state. */
    fun boot() {
        // Robolectric does not start the manifest's content providers, so the app would miss what
        // they set up.
        installProviders()
        // These statics would otherwise carry billing and remote-config values from one test into
        // the next.
        BillingConnector.resetForTest()
        System.clearProperty(FirebaseRemoteConfig.VALUES_PROPERTY)
        // Leaves every topic, so topic assertions start from an empty set.
        FirebaseMessaging.getInstance().let { m -> m.subscribedTopics.forEach { m.unsubscribeFromTopic(it) } }
        // Nulls the static appDatabase through reflection so that the next use builds a fresh
        // database.
        DB::class.java.getDeclaredField("appDatabase").apply { isAccessible = true }.set(null, null)
    }

    @Suppress("UNCHECKED_CAST")
    fun installProviders() {
        for (provider in app.packageManager
            .getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(
                Class.forName(provider.name) as Class<out ContentProvider>, provider.authority
            )
        }
    }

    /** Remote-config "server" values for the next fetch. */
    fun serverValues(vararg values: Pair<String, String>) {
        val file = File.createTempFile("remote", ".properties")
        // One key=value line per pair, in properties format, for example "a=1\nb=2".
        file.writeText(values.joinToString("\n") { "${it.first}=${it.second}" })
        System.setProperty(FirebaseRemoteConfig.VALUES_PROPERTY, file.path)
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun idle(millis: Long = 0) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    /** Runs the main looper until [done] holds, as work on other threads posts back (up to 5 s). */
    fun idleUntil(done: () -> Boolean) {
        // Gives up after 5 seconds without failing, so the caller's assertion reports the failure.
        // The 10 ms sleep lets the other thread run.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
    }

    fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Runs work the click posted to the main looper before the caller asserts.
        idle()
    }

    /** The next activity the app asked to start, or null. */
    fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Returns only the latest toast, or null if there is none.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
