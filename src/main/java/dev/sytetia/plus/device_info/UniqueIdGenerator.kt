/*
 * Returns a random UUID string created on first use and stored in private shared preferences, so
 * later calls return the same value. A volatile, double-checked singleton shares one instance
 * across callers.
 */
package dev.sytetia.plus.device_info

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class UniqueIdGenerator(private val context: Context) {

    private val preferences: SharedPreferences by lazy { context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) }

    fun getUniqueId(): String {
        // A missing value and an empty stored value both count as absent, and either one makes a
        // new ID.
        var uuid = preferences.getString(prefsKey, "") ?: ""

        if (uuid.isEmpty()) {
            uuid = createUniqueId()
            preferences.edit().putString(prefsKey, uuid).apply()
        }

        return uuid
    }

    private fun createUniqueId(): String {
        return UUID.randomUUID().toString()
    }


    companion object {
        @Volatile
        private var instance: UniqueIdGenerator? = null

        /**
         * 获取单例对象
         */
        fun getInstance(context: Context): UniqueIdGenerator {
            return instance ?: synchronized(this) {
                // Later calls ignore their context argument, so the first caller's context is the
                // one kept.
                instance ?: UniqueIdGenerator(context).also { instance = it }
            }
        }

        private const val prefsName = "UniqueIdPreferences"

        private const val prefsKey = "unique_id_key"
    }
}
