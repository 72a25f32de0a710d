package com.nest.nesticket

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsBridgeTest {
    @Test
    fun callJsAnswersWithTheScriptsValue() {
        launch()
        val webView = shadowOf(jsBridgeWebView())
        val answer = engine.dartExecutor.binaryMessenger.call(JS_CHANNEL, "callJs", mapOf("js" to "1+1"))
        assertEquals("javascript:1+1", webView.lastEvaluatedJavascript)
        webView.lastEvaluatedJavascriptCallback.onReceiveValue("2")
        assertEquals("2", answer.value)
    }

    @Test
    fun injectJsRunsTheScriptOnceTheBlankPageHasFinished() {
        launch()
        val webView = shadowOf(jsBridgeWebView())
        webView.performSuccessfulPageLoadClientCallbacks()
        val answer = Answer()
        engine.dartExecutor.binaryMessenger.invokeMethod(JS_CHANNEL, MethodCall("injectJs", mapOf("js" to "window.ready=1")), answer)
        assertNotNull(webView.lastLoadData)
        assertNull(webView.lastEvaluatedJavascript)

        idleMainLooper()
        assertEquals("window.ready=1", webView.lastEvaluatedJavascript)
        webView.lastEvaluatedJavascriptCallback.onReceiveValue(null)
        assertEquals("true", answer.value)
    }

    @Test
    fun otherMethodsAreNotImplemented() {
        launch()
        assertTrue(engine.dartExecutor.binaryMessenger.call(JS_CHANNEL, "reload").notImplemented)
    }
}
