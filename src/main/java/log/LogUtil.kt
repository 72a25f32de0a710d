/*
 * Log wrappers that accept a null message and log it as empty text.
 */
package log

import android.util.Log

object LogUtil {
    fun e(tag: String, msg: String?, tr: Throwable? = null) {
        Log.e(tag, msg ?: "", tr)
    }

    fun d(tag: String, msg: String?, tr: Throwable? = null) {
        Log.d(tag, msg ?: "", tr)
    }
}
