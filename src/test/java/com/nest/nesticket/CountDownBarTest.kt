/*
 * Drives CountDownBar on Robolectric's main looper. A start time in milliseconds is split into
 * day, hour, minute and second fields shown as two digits, each second of looper time counts down
 * by one, and the listener is told when the countdown finishes. The cdb_dateFormat attribute
 * decides which unit views are shown.
 */
package com.nest.nesticket

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.weltavan.framework.App
import com.weltavan.framework.utils.countdown.widget.CountDownBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CountDownBarTest {
    private val calls = mutableListOf<String>()
    private val listener = object : CountDownBar.CountDownListener {
        override fun onCancel() {
            calls += "cancel"
        }

        override fun onFinish() {
            calls += "finish"
        }
    }

    private fun CountDownBar.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun CountDownBar.shown() = listOf(R.id.tvDay, R.id.tvHour, R.id.tvMinute, R.id.tvSecond).map { text(it) }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun showsEachUnitAndTicksDown() {
        val bar = CountDownBar(App.application)
        // ((26*60+3)*60+2)*1000 = 93,782,000 ms, that is 26 h 3 min 2 s, which shows as 1 day, 2
        // h, 3 min, 2 s: "01","02","03","02".
        bar.startCountDown(((26 * 60 + 3) * 60 + 2) * 1000L, listener)
        assertEquals(listOf("01", "02", "03", "02"), bar.shown())
        idleFor(1)
        // One second of idle looper time takes exactly one second off the display.
        assertEquals(listOf("01", "02", "03", "01"), bar.shown())
    }

    @Test
    fun finishingTellsTheListenerAndARestartReportsNoCancel() {
        val bar = CountDownBar(App.application)
        bar.startCountDown(5000, listener)
        // The second start replaces the 5 s countdown; after 2 s the listener has heard one finish
        // and no cancel.
        bar.startCountDown(1000, listener)
        idleFor(2)
        assertEquals(listOf("finish"), calls)
    }

    @Test
    fun dateFormatTwoHidesDaysAndHours() {
        val attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.cdb_dateFormat, "2").build()
        val bar = CountDownBar(App.application, attributes)
        val hidden = listOf(R.id.tvDay, R.id.ivDay, R.id.tvDayName, R.id.tvHour, R.id.ivHour, R.id.tvHourDiv)
        // With format "2" all six day and hour views are GONE, while the minute view stays
        // VISIBLE.
        assertEquals(List(6) { View.GONE }, hidden.map { bar.findViewById<View>(it).visibility })
        assertEquals(View.VISIBLE, bar.findViewById<View>(R.id.tvMinute).visibility)
    }
}
