/*
 * Pages through caller-supplied items in a ViewPager. A handler creates each page's view and is
 * told of selections, and can advance automatically. Items are collected with addItem and shown
 * only after updateLayout. cleanAll empties the pager. Automatic switching advances one page per
 * interval and wraps to the first page after the last.
 */
package com.ixnevex.newsmodule.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class LoopPager(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val viewPager = ViewPager(context)
    private val items = ArrayList<ImageItem>()
    var onLooperPagerHandle: OnLooperPagerHandle? = null
    var onItemClickListener: OnItemClickListener? = null
    /**
     * Read on every schedule, so a change applies from the next switch.
     */
    var switchInterval = 3000
    var autoSwitch = false
        set(value) {
            field = value
            // Removing the pending switch first keeps repeated assignments from starting several
            // loops.
            removeCallbacks(switcher)
            if (value) postDelayed(switcher, switchInterval.toLong())
        }
    private val switcher: Runnable = object : Runnable {
        override fun run() {
            if (!autoSwitch) return
            // Wraps around, e.g. with 3 items the page after index 2 is (2+1)%3 = 0. With one or
            // no items the page stays put but the loop keeps running.
            if (items.size > 1) viewPager.currentItem = (viewPager.currentItem + 1) % items.size
            postDelayed(this, switchInterval.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size
            override fun isViewFromObject(view: View, item: Any) = view === item
            // Every page counts as changed, so notifyDataSetChanged rebuilds all pages from the
            // current items.
            override fun getItemPosition(item: Any) = POSITION_NONE
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val item = items[position]
                // onLooperPagerHandle must be set before items are shown, or this throws.
                val view = onLooperPagerHandle!!.createImageView(context, item)
                // Clicks report the item's own index and data, not its page position.
                view.setOnClickListener { onItemClickListener?.onClick(this@LoopPager, item.index, item.data) }
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selected(position)
        })
    }

    private fun selected(position: Int) {
        // Ignores positions beyond the current items, as after cleanAll.
        if (position >= items.size) return
        onLooperPagerHandle?.onLoopPageSelectedReallyReallyIndex(position)
        onLooperPagerHandle?.onLoopPageSelected(position)
    }

    fun addItem(index: Int, data: Any?) {
        items.add(ImageItem(index, data))
    }

    /** Shows the added items; the current item is announced once the pager is in the window. */
    fun updateLayout() {
        viewPager.adapter!!.notifyDataSetChanged()
        // Posted so the selection is reported after the pager has laid out its pages.
        post { selected(viewPager.currentItem) }
    }

    fun cleanAll() {
        items.clear()
        viewPager.adapter!!.notifyDataSetChanged()
    }

    class ImageItem(val index: Int, val data: Any?)

    interface OnLooperPagerHandle {
        fun onLoopPageSelected(index: Int)
        fun onLoopPageSelectedReallyReallyIndex(index: Int)
        fun displayImage(context: Context, data: ImageItem, view: View)
        fun createImageView(context: Context, imageItem: ImageItem): View
    }

    interface OnItemClickListener {
        fun onClick(pager: LoopPager, index: Int, data: Any?)
    }
}
