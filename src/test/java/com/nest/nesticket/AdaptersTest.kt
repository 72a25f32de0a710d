/*
 * Robolectric tests of the recycler and pager adapters. They check that rows are bound with their
 * position, that a row click passes on the bound item, and that the empty-result holder fills its
 * parent. They also check that the pager's page count follows its view list, and that too few
 * items leaves no pages.
 */
package com.nest.nesticket

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.weltavan.android.baseapp.presenter.adapter.ViewHolderRecyclerAdapter
import com.weltavan.android.baseapp.presenter.adapter.ViewHolderViewPagerAdapter
import com.weltavan.android.baseapp.presenter.viewholder.IRecyclerViewHolder
import com.weltavan.android.baseapp.presenter.viewholder.NoResultViewHolder
import com.weltavan.framework.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pageritem.PagerItemViewHolder
import pagersource.PagerDataSource

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    /**
     * Writes position and item so the test can check both from the row's text.
     */
    class TextHolder : IRecyclerViewHolder<String>(TextView(App.application)) {
        override fun onBindViewData(data: String, position: Int) {
            (itemView as TextView).text = "$position:$data"
        }
    }

    /**
     * Shows the item as the page's text.
     */
    class PageHolder : PagerItemViewHolder<String>(TextView(App.application)) {
        override fun bindViewData(data: String) {
            (rootView as TextView).text = data
        }
    }

    @Test
    fun recyclerAdapterBindsEachItemAndAClickHandsTheBoundItemToTheListener() {
        // setup() drives the activity to resumed, so setContentView below attaches the list to a
        // window.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // The creator's type names the holder twice; erased, it makes the holder the adapter binds.
        @Suppress("UNCHECKED_CAST")
        val adapter = ViewHolderRecyclerAdapter<String, TextHolder>(listOf("a", "b")) { TextHolder() }
        val clicked = mutableListOf<Any?>()
        adapter.setOnViewHolderClickListener { _, data -> clicked += data }
        list.adapter = adapter
        activity.setContentView(list)
        // Measuring and laying out by hand makes the list create and bind its rows now, without
        // waiting for a frame; 500 by 500 leaves room for both rows.
        list.measure(0, 0)
        list.layout(0, 0, 500, 500)

        val rows = (0 until list.childCount).map { list.getChildAt(it) as TextView }
        // Rows are bound in order with their position, so index 0 shows 0:a.
        assertEquals(listOf("0:a", "1:b"), rows.map { it.text.toString() })
        // Clicking the second row must hand its bound item, b, to the listener.
        rows[1].performClick()
        assertEquals(listOf("b"), clicked)

        // A holder over a bare view still gets match-parent params in both directions.
        val empty = NoResultViewHolder(View(activity)).itemView.layoutParams
        assertEquals(listOf(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), listOf(empty.width, empty.height))
    }

    @Test
    fun pagerAdapterBindsOnePagePerViewAndNeedsAnItemForEachView() {
        val pager = ViewPager(App.application)
        // Two views against three items: the extra item has no page.
        val source = object : PagerDataSource<String, PagerItemViewHolder<String>> {
            override fun getViews() = mutableListOf<PagerItemViewHolder<String>>(PageHolder(), PageHolder())
            override fun getDatas() = listOf("first", "second", "extra")
        }
        val adapter = ViewHolderViewPagerAdapter(source)
        // The count follows the view list, so the third item is ignored.
        assertEquals(2, adapter.count)
        // instantiateItem binds the item at that index into the view at that index and returns
        // that view.
        val page = adapter.instantiateItem(pager, 1) as TextView
        assertEquals("second", page.text.toString())
        // The pager's first child is the page just added, and isViewFromObject matches it to
        // itself.
        assertTrue(adapter.isViewFromObject(pager.getChildAt(0), page))

        val views = mutableListOf<PagerItemViewHolder<String>>(PageHolder(), PageHolder())
        // With two views and one item the count is 0 and the given view list is emptied, so every
        // view needs an item.
        assertEquals(0, ViewHolderViewPagerAdapter(views, listOf("only")).count)
        assertTrue(views.isEmpty())
    }
}
