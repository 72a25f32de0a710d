/*
 * Exercises ShoppingFlutterPlugin's JS bridge channel. callJs runs a script in the plug-in's
 * WebView and answers with the value its callback receives. injectJs loads a blank page and holds
 * its scripts until that page has finished. Other methods answer not implemented. Robolectric does
 * not run JavaScript, so the test records scripts and delivers results itself.
 */
package com.nest.nesticket

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import android.webkit.ValueCallback
import android.webkit.WebView
import com.weltavan.framework.App
import com.weltavan.shopping_flutter.ShoppingFlutterPlugin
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
        // The answer stays empty here; it is filled only when the evaluation callback receives a
        // value.
        val answer = engine.dartExecutor.binaryMessenger.call(JS_CHANNEL, "callJs", mapOf("js" to "1+1"))
        assertEquals("javascript:1+1", webView.lastEvaluatedJavascript)
        // Acts as the WebView returning "2" for the script, which the bridge passes on to Dart
        // unchanged.
        webView.lastEvaluatedJavascriptCallback.onReceiveValue("2")
        assertEquals("2", answer.value)
    }

    @Test
    fun injectJsRunsEachScriptOnceTheBlankPageHasFinished() {
        launch()
        val scripts = mutableListOf<Pair<String, ValueCallback<String>?>>()
        // This WebView records each script with its callback instead of evaluating it.
        val webView = object : WebView(App.application) {
            override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
                scripts += script to resultCallback
            }
        }
        // Reflection puts the recording WebView in place of the plug-in's private one.
        ShoppingFlutterPlugin::class.java.getDeclaredField("webView").apply { isAccessible = true }
            .set(engine.plugins.get(ShoppingFlutterPlugin::class.java), webView)
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        val first = Answer()
        val second = Answer()
        engine.dartExecutor.binaryMessenger.invokeMethod(JS_CHANNEL, MethodCall("injectJs", mapOf("js" to "window.ready=1")), first)
        engine.dartExecutor.binaryMessenger.invokeMethod(JS_CHANNEL, MethodCall("injectJs", mapOf("js" to "window.more=2")), second)
        // injectJs has loaded data into the view, yet no script has run before the page-finished
        // step.
        assertNotNull(shadowOf(webView).lastLoadData)
        assertTrue(scripts.isEmpty())

        // Idling lets the page finish, after which both queued scripts run in call order.
        idleMainLooper()
        assertEquals(listOf("window.ready=1", "window.more=2"), scripts.map { it.first })
        // A null script result answers "true", while a non-null result such as "2" is passed
        // through.
        scripts[0].second!!.onReceiveValue(null)
        scripts[1].second!!.onReceiveValue("2")
        assertEquals(listOf("true", "2"), listOf(first.value, second.value))
    }

    @Test
    fun otherMethodsAreNotImplemented() {
        launch()
        assertTrue(engine.dartExecutor.binaryMessenger.call(JS_CHANNEL, "reload").notImplemented)
    }
}
