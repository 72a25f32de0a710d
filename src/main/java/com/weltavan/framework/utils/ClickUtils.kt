package com.weltavan.framework.utils

import android.os.SystemClock

object ClickUtils {
    private const val MIN_CLICK_INTERVAL = 500L
    /**
     * Starts one interval back so the first tap passes even right after boot, when elapsedRealtime
     * is near 0.
     */
    private var lastClickTime = -MIN_CLICK_INTERVAL

    /**
     * False for a tap that follows the last accepted one within MIN_CLICK_INTERVAL.
     */
    fun clickEnable(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A rejected tap does not reset the window.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return false
        lastClickTime = now
        return true
    }
}
