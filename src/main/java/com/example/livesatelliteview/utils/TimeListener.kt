/*
 * Runs a callback once after the given milliseconds using a CountDownTimer whose 1500 ms ticks do
 * nothing. No handle is kept or returned, so the timer cannot be cancelled.
 */
package com.example.livesatelliteview.utils

import android.os.CountDownTimer

object TimeListener {
    fun setTimer(time: Long, isFinish: () -> Unit) {
        val timer = object : CountDownTimer(
            time,
            1500L
        ) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
              isFinish()
            }
        }
        timer.start()
    }
}
