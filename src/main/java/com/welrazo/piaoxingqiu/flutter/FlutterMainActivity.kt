/*
 * Creates a fresh Flutter engine for each activity instance and hands it, with the route extra, to
 * EngineBindings. Activity results and destruction are then passed on to those bindings.
 */
package com.welrazo.piaoxingqiu.flutter

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.welrazo.piaoxingqiu.flutter.manager.engine.EngineBindings
import io.flutter.embedding.engine.FlutterEngine

/**
 * The launcher: runs the Flutter engine and its channels while this activity lives.
 */
class FlutterMainActivity : FragmentActivity() {
    private lateinit var engineBindings: EngineBindings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The route extra may be absent, and then null is passed on; every instance uses the same
        // engine id.
        engineBindings = EngineBindings(this, FlutterEngine(this), ENGINE_ID, intent.getStringExtra(EXTRA_ROUTE))
        engineBindings.attach()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first so the activity's fragments see the result before the bindings do.
        engineBindings.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Bindings are detached before the superclass finishes destruction.
        engineBindings.detach()
        super.onDestroy()
    }

    companion object {
        const val ENGINE_ID = "main"
        const val EXTRA_ROUTE = "route"
    }
}
