package com.example.livesatelliteview.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.util.Locale

/**
 * Measures elapsed time across start/stop pairs and reports it as "HH:MM:SS" once a second on the
 * main looper while running.
 */
class Stopwatch(private val listener: StopWatchListener) {

    interface StopWatchListener {
        fun onTick(time: String)
    }

    private val handler = Handler(Looper.getMainLooper())

    /** Time from runs that have already been stopped. */
    private var accumulated = 0L

    /** When the current run started; only meaningful while running. */
    private var runStartedAt = 0L

    private var running = false

    private val ticker = object : Runnable {
        override fun run() {
            if (running) {
                listener.onTick(formatElapsed())
                // The tick reposts itself every 1000 ms while running. The first tick is posted at
                // once by start.
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
     */
    private val elapsedTime: Long
        get() = accumulated + if (running) SystemClock.elapsedRealtime() - runStartedAt else 0L

    /**
     * Hours do not wrap. 3,725,000 ms gives 1 h, 2 min, 5 s, shown as "01:02:05", and 100 hours
     * shows as "100".
     */
    val elapsedTimeHour: Long
        get() = elapsedTime / 3_600_000

    val elapsedTimeMin: Long
        get() = elapsedTime / 60_000 % 60

    val elapsedTimeSecs: Long
        get() = elapsedTime / 1000 % 60

    /** Starts or resumes counting; a second start while running does nothing. */
    fun start() {
        if (running) return
        runStartedAt = SystemClock.elapsedRealtime()
        running = true
        // Clearing any queued tick first keeps a single tick chain.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    /** Pauses counting and ticking; the elapsed time is kept. */
    fun stop() {
        if (!running) return
        accumulated += SystemClock.elapsedRealtime() - runStartedAt
        running = false
        handler.removeCallbacks(ticker)
    }

    /** Sets the elapsed time back to zero; a running stopwatch keeps running from zero. */
    fun restart() {
        accumulated = 0L
        // While stopped, this start time is replaced by the next start, so only the zeroed total
        // matters.
        runStartedAt = SystemClock.elapsedRealtime()
    }

    private fun formatElapsed(): String =
        String.format(Locale.US, "%02d:%02d:%02d", elapsedTimeHour, elapsedTimeMin, elapsedTimeSecs)
}
