/*
 * Looks up a string through the static App, which must already have been created.
 */
package resource

import androidx.annotation.StringRes
import com.weltavan.framework.App

fun getString(@StringRes resId: Int): String = App.getApplication().getString(resId)
