/*
 * Checks that UniqueIdGenerator keeps one id in the "UniqueIdPreferences" preferences across
 * calls, new instances and getInstance. It also checks that a stored empty value is replaced with
 * a new non-empty id.
 */
package com.nest.nesticket

import android.content.Context
import com.weltavan.framework.App
import dev.sytetia.plus.device_info.UniqueIdGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UniqueIdGeneratorTest {
    @Test
    fun oneIdIsKeptAcrossCallsAndInstancesAndAStoredEmptyOneIsReplaced() {
        val id = UniqueIdGenerator(App.application).getUniqueId()
        assertTrue(id.isNotEmpty())
        // A second instance returns the same id, so the id comes from storage and not from one
        // instance.
        assertEquals(id, UniqueIdGenerator(App.application).getUniqueId())
        assertEquals(UniqueIdGenerator.getInstance(App.application).getUniqueId(), UniqueIdGenerator.getInstance(App.application).getUniqueId())

        // commit() writes at once, so the next generator reads the empty value.
        App.application.getSharedPreferences("UniqueIdPreferences", Context.MODE_PRIVATE).edit().putString("unique_id_key", "").commit()
        val replaced = UniqueIdGenerator(App.application).getUniqueId()
        assertTrue(replaced.isNotEmpty())
        // The replacement differs from the first id, so a new one was made and not restored from
        // elsewhere.
        assertNotEquals(id, replaced)
    }
}
