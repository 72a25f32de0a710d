/*
 * Lazily created singleton whose init adds a new ShoppingFlutterPlugin to whatever engine it is
 * given, once per call.
 */
package com.welrazo.piaoxingqiu.flutter.methodchannel.channel

import com.weltavan.shopping_flutter.ShoppingFlutterPlugin
import io.flutter.embedding.engine.FlutterEngine

/**
 * Registers the engine-wide plug-ins on an engine.
 */
class ChannelManager private constructor() {
    fun init(engine: FlutterEngine) {
        engine.plugins.add(ShoppingFlutterPlugin())
    }

    companion object {
        /**
         * lazy's default mode is synchronized, so concurrent first calls still build one instance.
         */
        private val instanceLazy = lazy { ChannelManager() }

        fun getInstance() = instanceLazy.value
    }
}
