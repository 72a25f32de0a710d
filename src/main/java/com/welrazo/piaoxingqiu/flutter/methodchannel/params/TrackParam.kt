/*
 * Holds a tracked event's name and properties plus login fields, all nullable.
 */
package com.welrazo.piaoxingqiu.flutter.methodchannel.params

class TrackParam {
    var event: String? = null
    var properties: Any? = null
    var showEntrance: String? = null
    var userId: String? = null
    var cellphone: String? = null
}
