/*
 * Holds a page's root view and binds one data item into it.
 */
package pageritem

import android.view.View

abstract class PagerItemViewHolder<T>(val rootView: View) {
    abstract fun bindViewData(data: T)
}
