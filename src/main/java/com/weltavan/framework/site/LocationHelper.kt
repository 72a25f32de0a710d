package com.weltavan.framework.site

import log.LogUtil

/**
 * Holds the app's location lookup; the code here starts none, so there is nothing to stop but
 * the log line.
 */
class LocationHelper private constructor() {
    fun onDestroy() {
        LogUtil.d("LocationHelper", "onDestroy")
    }

    companion object {
        /**
         * One instance, made on first getInstance.
         */
        private val instanceLazy = lazy { LocationHelper() }

        fun getInstance() = instanceLazy.value
    }
}
