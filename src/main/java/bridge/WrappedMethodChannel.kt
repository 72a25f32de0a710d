package bridge

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * A MethodChannel whose handler gets each call with its result wrapped in a ResultWrapper.
 */
class WrappedMethodChannel(messenger: BinaryMessenger, name: String, handler: Handler) : MethodChannel(messenger, name) {
    interface Handler {
        fun onMethodCallWrapper(call: MethodCall, result: ResultWrapper)
    }

    init {
        // A fresh ResultWrapper per call, so each call's result answers at most once.
        setMethodCallHandler { call, result -> handler.onMethodCallWrapper(call, ResultWrapper(result)) }
    }
}
