/*
 * Wraps a single string, js, in an immutable Serializable object.
 */
package com.welrazo.piaoxingqiu.flutter.methodchannel.params

import java.io.Serializable

class JsBridgeParam(val js: String) : Serializable
