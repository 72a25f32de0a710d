package settings

import android.content.Context
import java.io.File

/**
 * Settings kept as files in the app's files dir; reading one that is absent throws.
 */
object SettingStore {
    /**
     * Reads the whole file as UTF-8 text.
     */
    fun getString(context: Context, name: String): String = File(context.filesDir, name).readText()
}
