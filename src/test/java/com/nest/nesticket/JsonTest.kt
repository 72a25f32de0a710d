/*
 * Runs the same round-trip and bad-input checks over two JsonHelper classes, the framework's and
 * the shopping plug-in's, then checks FlutterUtil.mapToJson on nested maps and lists. A Show with
 * a name and price is written out and read back both alone and in a list.
 */
package com.nest.nesticket

import com.welrazo.piaoxingqiu.flutter.FlutterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.weltavan.framework.utils.JsonHelper as FrameworkJson
import com.weltavan.shopping_flutter.JsonHelper as ShoppingJson

@RunWith(RobolectricTestRunner::class)
class JsonTest {
    class Show {
        var name: String? = null
        var price = 0
    }

    @Test
    fun bothJsonHelpersRoundTripAndGiveNullForNoOrBadInput() {
        val show = Show().apply { name = "Opera"; price = 380 }
        // Each Triple holds one helper's object-to-string, string-to-object and string-to-list
        // functions, so the loop applies identical checks to both helpers.
        val helpers = listOf(
            Triple(FrameworkJson::convertObject2String, { s: String? -> FrameworkJson.convertString2Object(s, Show::class.java) },
                { s: String? -> FrameworkJson.convertString2List(s, Show::class.java) }),
            Triple(ShoppingJson::convertObject2String, { s: String? -> ShoppingJson.convertString2Object(s, Show::class.java) },
                { s: String? -> ShoppingJson.convertString2List(s, Show::class.java) })
        )
        for ((toJson, toShow, toList) in helpers) {
            val back = toShow(toJson(show))!!
            assertEquals("Opera", back.name)
            assertEquals(380, back.price)
            val shows = toList(toJson(listOf(show, Show().apply { name = "Ballet"; price = 120 })))!!
            assertEquals(listOf("Opera" to 380, "Ballet" to 120), shows.map { it.name to it.price })
            // Null, empty and truncated JSON each yield null from the object reader; the input
            // doubles as the failure message.
            for (input in listOf(null, "", "{\"name\":")) assertNull(input, toShow(input))
            assertNull(toList("[{\"name\":"))
        }
    }

    @Test
    fun mapToJsonKeepsNestingWritesNumbersPlainSkipsNullsAndStopsAtANonStringKey() {
        // Expected: 1.0E10 is written as 10000000000, the null-valued "none" key is left out, and
        // the nested map and list keep their shape.
        val json = FlutterUtil.mapToJson(
            linkedMapOf("big" to 1.0E10, "none" to null, "nested" to mapOf("list" to listOf(1, "x", mapOf("k" to true))))
        )
        assertEquals("""{"big":10000000000,"nested":{"list":[1,"x",{"k":true}]}}""", json.toString())

        // linkedMapOf keeps insertion order, so "first" is written, the Int key 2 ends the
        // conversion, and "later" never appears.
        val stopped = FlutterUtil.mapToJson(linkedMapOf<Any, Any>("first" to "kept", 2 to "stop", "later" to "dropped"))
        assertEquals("""{"first":"kept"}""", stopped.toString())
    }
}
