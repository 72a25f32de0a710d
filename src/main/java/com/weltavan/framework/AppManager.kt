/*
 * Holds app-wide push and cloud-property state in one lazily created instance reached through
 * get(), and reads the stored location text.
 */
package com.weltavan.framework

import android.content.Context
import log.LogUtil
import settings.SettingStore

class AppManager private constructor() {
    /**
     * Java callers see the setter as setPushClientOID.
     */
    @set:JvmName("setPushClientOID")
    var pushClientID: String? = null

    var isCloudPropertiesDone = false


    /**
     * Returns an empty string, after logging the message, when reading the setting throws.
     */
    fun getLocationString(context: Context = App.getApplication()): String {
        return try {
            SettingStore.getString(context, "location.json")
        } catch (e: Exception) {
            LogUtil.e("Exception", e.message)
            ""
        }
    }


    companion object {
        const val TAG = "NMWAppManager"

        /**
         * Built on the first get() call; lazy's default locking makes concurrent first calls share
         * one instance.
         */
        private val instance: AppManager by lazy { AppManager() }

        @JvmStatic
        fun get(): AppManager {
            return instance
        }
    }
}
