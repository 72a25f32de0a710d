/*
 * Steps an engine binding goes through: attach, detach and forwarded activity results.
 */
package com.welrazo.piaoxingqiu.flutter.manager.engine

import android.content.Intent

interface EngineLifecycle {
    fun attach()

    fun detach()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
