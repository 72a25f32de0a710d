/*
 * Wraps a method-channel result so that only the first of success, error or notImplemented reaches
 * it, posted through the shared handler.
 */
package bridge

import com.welrazo.piaoxingqiu.flutter.FlutterUtil
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Answers the wrapped result once, on the main thread; later answers are dropped.
 */
class ResultWrapper(private val result: MethodChannel.Result) : MethodChannel.Result {
    private val answered = AtomicBoolean(false)

    override fun success(value: Any?) = answer { it.success(value) }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
        answer { it.error(errorCode, errorMessage, errorDetails) }

    override fun notImplemented() = answer { it.notImplemented() }

    private fun answer(block: (MethodChannel.Result) -> Unit) {
        // compareAndSet flips the flag exactly once across threads, so a second answer, even a
        // racing one, returns here without posting anything.
        if (answered.compareAndSet(false, true)) {
            FlutterUtil.handler.post { block(result) }
        }
    }
}
