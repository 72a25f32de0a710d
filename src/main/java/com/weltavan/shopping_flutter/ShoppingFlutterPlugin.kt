package com.weltavan.shopping_flutter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.Base64
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.welrazo.piaoxingqiu.flutter.methodchannel.params.JsBridgeParam
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** ShoppingFlutterPlugin */
class ShoppingFlutterPlugin: FlutterPlugin, MethodCallHandler {
  private lateinit var channel: MethodChannel
  private lateinit var applicationContext:Context
  private lateinit var webView: WebView

  // / The MethodChannel that will the communication between Flutter and native Android
  // /
  // / This local reference serves to register the plugin with the Flutter Engine and unregister it
  // / when the Flutter Engine is detached from the Activity
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    val binaryMessenger = flutterPluginBinding.binaryMessenger
    channel = MethodChannel(binaryMessenger, "flutter.channel.shopping.js.bridge")
    channel.setMethodCallHandler(this)
    applicationContext = flutterPluginBinding.applicationContext
    // One WebView built on the application context is shared by all calls for the engine's
    // lifetime; onDetachedFromEngine destroys it.
    webView = WebView(applicationContext)
    Log.e("JsBridgeChannel", "onAttachedToEngine")
    webView.settings.apply {
      setBuiltInZoomControls(true);
      setSupportZoom(true);
      javaScriptEnabled = true
    }
    webView.webChromeClient = ConsoleChromeClient()
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    webView.destroy()
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Arguments are round-tripped through JSON so any map shape from Flutter becomes a typed
    // JsBridgeParam; a null param leaves js null.
    val paramStr= JsonHelper.convertObject2String(call.arguments)
    val param = JsonHelper.convertString2Object(paramStr, JsBridgeParam::class.java)
    when(call.method){
      "callJs" -> {
        evaluateJs(applicationContext, param?.js, result)
      }
      "injectJs" -> {
        injectJsFile(param?.js, result)
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  class ConsoleChromeClient: WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
      Log.e("JsBridgeChannel", "consoleMessage ${consoleMessage?.message()}")
      return super.onConsoleMessage(consoleMessage)
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun evaluateJs(context: Context?, js: String?, result: Result?) {
    // Null context returns without replying to result; null js is answered with an error.
    context?: return
    js?: return noJs(result)
    try {
      // The result is answered only when the script callback fires.
      webView.evaluateJavascript("javascript:$js"){ jsResult ->
        logJsResult(result,jsResult)
      }
    }catch (e: Exception){
      Log.e("JsBridgeChannel", e.message?:"")
    }
  }
  private fun noJs(result: Result?) {
    result?.error("JsBridgeChannel", "js is null", null)
  }
  private fun logJsResult(result: Result?, js: String?) {
    Log.e("JsBridgeChannel", "js result:$js")
    result?.success(js)
  }
  @SuppressLint("SetJavaScriptEnabled")
  private fun injectJsFile(js: String?, result:Result?) {
    js?: return noJs(result)
    Log.e("JsBridgeChannel", "injectJs jsFile length:${js.length}")
    try {
      runAfterPageLoad {
        webView.evaluateJavascript(js, JsResultCallback(result))
      }
    }catch (e: Exception){
      Log.e("JsBridgeChannel", e.message?:"")
    }
  }

  /**
   * Set only by PageLoadClient after its first finished page; never reset.
   */
  var pageLoaded = false
  private val pendingBlocks = mutableListOf<() -> Unit>()
  private fun runAfterPageLoad(block : ()->Unit) {
    if(pageLoaded){
      block()
      return
    }
    // The first injection loads a blank page and defers the blocks to onPageFinished, since the
    // WebView has no document to run script in until a page finishes loading; later ones wait
    // with it.
    pendingBlocks += block
    if (pendingBlocks.size > 1) return
    webView.webViewClient = PageLoadClient({ pendingBlocks.toList().forEach { it() }; pendingBlocks.clear() }, this)
    "<html>\n                    <body>\n                   </body>\n                    </html>".toByteArray(
      Charsets.UTF_8).apply {
      val encoded = Base64.encodeToString(this, Base64.DEFAULT)
      // The page is loaded twice, once through the analytics hook and once directly, so
      // onPageFinished may fire more than once; the pending blocks run only the first time.
      JSHookAop.loadData(webView, encoded, "text/html", "base64")
      webView.loadData(encoded, "text/html", "base64")
    }
  }

  class PageLoadClient(private val block:() ->Unit,private val plugin:ShoppingFlutterPlugin):WebViewClient(){
    override fun onLoadResource(view: WebView?, url: String?) {
      super.onLoadResource(view, url)
      Log.e("JsBridgeChannel", "injectJs onLoadResource $url")
    }

    override fun onPageFinished(view: WebView, url: String) {
      super.onPageFinished(view, url)
      Log.e("JsBridgeChannel", "injectJs onPageFinished $url")
      // The block runs before pageLoaded is set, so later calls that arrive after the flag is set
      // execute at once instead of replacing this client.
      block()
      plugin.pageLoaded = true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      super.onPageStarted(view, url, favicon)
      Log.e("JsBridgeChannel", "injectJs onPageStarted $url")
    }

    override fun onReceivedError(
      view: WebView?,
      request: WebResourceRequest?,
      error: WebResourceError?
    ) {
      super.onReceivedError(view, request, error)
      Log.e("JsBridgeChannel", "injectJs onReceivedError $error")
    }

    override fun onReceivedHttpError(
      view: WebView?,
      request: WebResourceRequest?,
      errorResponse: WebResourceResponse?
    ) {
      super.onReceivedHttpError(view, request, errorResponse)
      Log.e("JsBridgeChannel", "injectJs onReceivedHttpError $errorResponse")
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
      super.onReceivedSslError(view, handler, error)
      Log.e("JsBridgeChannel", "injectJs onReceivedSslError $error")
    }
  }

  class JsResultCallback(private val result:Result?): ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
      // A null script value is reported to Flutter as the string "true".
      result?.success(value?:"true")
    }
  }
}
