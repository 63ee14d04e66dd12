/*
 * Shows a looping image banner built from a component item's JSON "element" array, with a title
 * line and an "n/total" counter that follow the visible page. When the item is the first component
 * (componentIndex 0), findLayerWrapper walks up the view tree to pick up the enclosing navigation
 * fragments from view tags. Each selected banner page then has a Palette swatch extracted from its
 * image, and setNavColor tints those navigation bars with it. The holder also listens to the
 * second-level nav's ViewPager, and the refreshed flag, shared by setNavColor, the detach callback
 * and onPageSelected, makes the default nav colours come back once the user pages away. Attach and
 * detach callbacks set flags and rebuild a banner that was emptied while detached.
 */
package com.ixnevex.newsmodule.adaptor.component

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.util.Pair
import androidx.palette.graphics.Palette
import androidx.viewpager.widget.ViewPager
import com.hqy.fbnavsk.SecondNav
import com.hqy.nav2.fragment.HqySBFragment
import com.model.EventBusColor
import com.ixnevex.assembly.util.GlideUtils
import com.ixnevex.model.component.ComponentItem
import com.ixnevex.model.news.payTips
import com.ixnevex.model.utils.ViewUtils
import com.ixnevex.newsmodule.R
import com.ixnevex.newsmodule.activity.NavigateActivity
import com.ixnevex.newsmodule.adaptor.basenews.ViewHolderBase
import com.ixnevex.newsmodule.fragment.navigate.HammerNavigateSub
import com.ixnevex.newsmodule.utils.ComponentClickUtils
import com.ixnevex.newsmodule.view.LoopPager
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * Serves as the banner's image factory and page callback, its own item view's attach listener, and
 * a page listener on the second-level nav's ViewPager, all at once.
 */
class Component26Holder(itemView: View) : ViewHolderBase(itemView),
    LoopPager.OnLooperPagerHandle,
    View.OnAttachStateChangeListener,
    ViewPager.OnPageChangeListener {
    /**
     * These are read from the item's "other_field" object in bindViewHolder; title_line falls back
     * to 1 when that key is absent.
     */
    private var title_line: Int = 1
    var contentLayout: View = itemView.findViewById(R.id.contentLayout)
    var banner: LoopPager = itemView.findViewById(R.id.banner)
    /**
     * bannerTitles and bannerImages are parallel lists indexed by the banner item index;
     * bindViewHolder clears and refills both together.
     */
    internal var bannerTitles: MutableList<CharSequence> = ArrayList()
    internal var bannerImages: MutableList<String> = ArrayList()
    var position: TextView = itemView.findViewById(R.id.position)
    var tv_banner_title: TextView = itemView.findViewById(R.id.tv_banner_title)

    /**
     * Stays null until the first bind; the attach and page-select callbacks return early while it
     * is null.
     */
    var componentItem: ComponentItem? = null
    private var is_loop: Int = 0
    private var is_auto: Int = 0
    private var keep_time: Int = 0
    private var title_position: Int = 0
    /**
     * findLayerWrapper fills these from ancestor view tags; each stays null when no ancestor
     * carries the matching tag.
     */
    var secondNav: SecondNav? = null
    var secondNavRootView: View? = null
    var thirdNav: HammerNavigateSub? = null
    var thirdNavRootView: View? = null
    var topLevelNav: HqySBFragment? = null

    /**
     * When the holder no longer has a parent, the banner is emptied and stopped instead of
     * updated; otherwise index 2 of five titles shows the third title and "3/5".
     */
    override fun onLoopPageSelectedReallyReallyIndex(index: Int) {
        if (itemView.parent == null) {
            banner.cleanAll()
            banner.autoSwitch = false
            return
        }
        tv_banner_title.text = bannerTitles.get(index)
        position.text = "${index + 1}/${bannerTitles.size}"
    }

    /**
     * setNavColor sets refreshed after whitening the second nav's tabs, and detaching sets it too;
     * onPageSelected restores the default colours only while it is true.
     */
    var refreshed = false
    var removed = false
    /**
     * pageIndex belongs to the second nav's pager; the page that holds topLevelNav is tinted again
     * from the current banner page, and any other page restores the defaults.
     */
    override fun onPageSelected(pageIndex: Int) {
        if (secondNav != null) {
            if (topLevelNav != null && secondNav!!.contentFragmentAdapter != null
                && secondNav!!.contentFragmentAdapter.list != null
            ) {
                val indexOf = secondNav!!.contentFragmentAdapter.list.indexOf(topLevelNav)
                if (pageIndex == indexOf) {
                    val currentItem = banner.viewPager.currentItem
                    onLoopPageSelected(currentItem)
                    secondNav!!.setTableBottomDivideVisible(false)
                    return
                }
            }
            //跳出了Second，执行
            if (!refreshed) {
                return
            }
            // Cleared first so the restore below runs once per tinting.
            refreshed = false
            //已经返回了，执行
            secondNav!!.setTableBottomDivideVisible(true)
            secondNav!!.setTableColor()
            secondNav!!.updateEditColor()
            secondNav!!.refreshColor()
            secondNav!!.resetTopBackGroundHeight()
            secondNav!!.mRootView?.findViewById<View?>(R.id.table_layout)?.setBackgroundColor(Color.WHITE)
            // With the holder gone from its parent, the listener is taken off 500 later through a
            // post, not inside this callback.
            if (itemView.parent == null) {
                secondNav!!.mRootView?.postDelayed(object : Runnable {
                    override fun run() {
                        removedHandle()
                    }
                }, 500)
            }
        }
    }

    /**
     * Setting refreshed here lets the next page change away from the banner's tab restore the
     * colours even if setNavColor never ran.
     */
    override fun onViewDetachedFromWindow(v: View?) {
        Log.w("FUCK", "onViewDetachedFromWindow")
        removed = true
        refreshed = true
    }

    /**
     * The loop callbacks turn autoSwitch off when they empty a detached banner, so it is used here
     * as the sign to rebind.
     */
    override fun onViewAttachedToWindow(v: View?) {
        Log.w("FUCK", "onViewAttachedToWindow")
        removed = false
        if (componentItem == null) return
        // A banner emptied while detached is built again from its item.
        if (!banner.autoSwitch) bindViewHolder(componentItem!!)
        // Only the first component tracks the nav pager; removing before adding keeps this holder
        // registered once.
        if (componentItem!!.componentIndex != 0) return
        findLayerWrapper()
        secondNav?.viewPager?.removeOnPageChangeListener(this)
        secondNav?.viewPager?.addOnPageChangeListener(this)
    }

    /**
     * data.index selects the URL, so it must fall within the range bindViewHolder filled.
     */
    override fun displayImage(context: Context, data: LoopPager.ImageItem, view: View) {
        val ivImage = view.findViewById<ImageView>(R.id.image_banner)
        GlideUtils.loadUrl(
            bannerImages[data.index],
            ivImage,
            null,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        )
    }

    override fun createImageView(context: Context, imageItem: LoopPager.ImageItem): View {
        val view = LayoutInflater.from(context).inflate(R.layout.cpt26_banner_item, null, false)
        // The index tag is what onLoopPageSelected uses to find this page again through
        // findViewWithTag.
        view.tag = imageItem.index
        displayImage(context, imageItem, view)
        return view
    }

    override fun onLoopPageSelected(index: Int) {
        if (itemView.parent == null) {
            banner.cleanAll()
            banner.autoSwitch = false
            return
        }
        if (componentItem == null) return
        // Components other than the first never tint; runFind is cleared and the pager listener
        // dropped.
        if (componentItem!!.componentIndex != 0) {
            //不是首页，执行
            runFind = false
            secondNav?.viewPager?.removeOnPageChangeListener(this)
            return
        }

        findLayerWrapper()
        try {
            // A missing page or image view throws a NullPointerException, which the catch below
            // swallows, leaving the colours unchanged.
            val imageView: ImageView = banner.viewPager.findViewWithTag<View>(index)
                .findViewById<ImageView>(R.id.image_banner)
            if (imageView.drawable != null) {
                if (imageView.drawable is BitmapDrawable) {
                    val drawable = imageView.drawable as BitmapDrawable
                    // Palette generates asynchronously from at most 10 colours and prefers the
                    // vibrant swatch over the muted one; setNavColor checks the nav's current page
                    // again because the result can arrive after it has changed.
                    Palette.from(drawable.bitmap).maximumColorCount(10).generate(object :
                        Palette.PaletteAsyncListener {
                        override fun onGenerated(palette: Palette?) {
                            if (palette == null) return
                            val vibrantSwatch = palette.vibrantSwatch
                            val mutedSwatch = palette.mutedSwatch
                            val targetSwatch = vibrantSwatch ?: mutedSwatch
                            setNavColor(targetSwatch)
                        }
                    })
                } else {
                    return
                }
            } else {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * thirdNav is tinted before the special_effect check, so a value of 1 only keeps the second
     * and top-level bars unchanged.
     */
    fun setNavColor(targetSwatch: Palette.Swatch?) {
        if (targetSwatch == null) return
        thirdNav?.setNavigateBgColor(targetSwatch.rgb)
        var special_effect = 0
        secondNav?.navigate?.let { special_effect = it.special_effect }
        if (special_effect == 1) return
        // Without a second nav, only the top-level fragment's background is tinted.
        if (secondNav == null && topLevelNav != null) {
            topLevelNav!!.top_back_ground?.setBackgroundColor(targetSwatch.rgb)
        } else if (secondNav != null && topLevelNav != null) {
            val currentItem = secondNav!!.viewPager?.currentItem
            val indexOf = secondNav!!.contentFragmentAdapter?.list?.indexOf(topLevelNav)
            // A swatch that arrives while the second nav shows another page is dropped.
            if (currentItem != indexOf) {
                return
            }
            // The first tint whitens tabs and line and marks refreshed, so onPageSelected later
            // knows to restore them.
            if (!refreshed) {
                refreshed = true
                secondNav!!.setSecondTabColors(Pair.create(Color.WHITE, Color.WHITE))
                secondNav!!.setLineColor(Color.WHITE)
                secondNav!!.updateEditColor()
                secondNav!!.refreshColor()
            }
            secondNav!!.top_back_ground?.setBackgroundColor(targetSwatch.rgb)
            secondNav!!.top_back_ground?.setImageDrawable(null)
            if (secondNav?.navigate?.special_effect != 1) {
                secondNav!!.mRootView?.findViewById<View?>(R.id.table_layout)?.setBackgroundColor(targetSwatch.rgb)
                //宿主是NavigateActivity时，通知其导航栏颜色
                if (ViewUtils.searchTintContextHostActivity(secondNav!!.context) is NavigateActivity) {
                    EventBus.getDefault().post(EventBusColor(targetSwatch.rgb))
                }
            }
            secondNav!!.setTableBottomDivideVisible(false)
        }
    }

    /**
     * Limits findLayerWrapper to one walk; onLoopPageSelected clears it for components other than
     * the first.
     */
    var runFind = false

    /**
     * Walks from the item's parent up to the decor view; secondNav and thirdNav end with the
     * outermost tagged ancestor, while topLevelNav keeps the innermost because it is set only
     * while null.
     */
    fun findLayerWrapper() {
        if (runFind) return
        runFind = true
        //从itemView的parent开始向上查找外层的导航fragment，直到activity的decorView
        val activity = ViewUtils.searchTintContextHostActivity(itemView.context)
        var findingView: View? = itemView.parent as View?
        while (findingView != null && findingView !== activity.window.decorView) {
            if (findingView.getTag(R.id.secondNavTag) != null) {
                secondNav = findingView.getTag(R.id.secondNavTag) as SecondNav?
                secondNavRootView = secondNav?.view
                secondNav?.viewPager?.addOnPageChangeListener(this)
            }
            if (findingView.getTag(R.id.thirdNavTag) != null) {
                thirdNav = findingView.getTag(R.id.thirdNavTag) as HammerNavigateSub?
                thirdNavRootView = thirdNav?.view
            }
            if (findingView.getTag(R.id.topLevelNav) != null && topLevelNav == null) {
                topLevelNav = findingView.getTag(R.id.topLevelNav) as HqySBFragment?
            }
            findingView = findingView.parent as View?
        }
    }

    fun bindViewHolder(_componentItem: ComponentItem) {
        // Rebinding the same instance is skipped, so changes inside that same object are not
        // re-read, unless the banner was emptied while detached.
        if (_componentItem === componentItem && banner.autoSwitch) return
        componentItem = _componentItem
        banner.cleanAll()
        banner.autoSwitch = true
        bannerTitles.clear()
        bannerImages.clear()
        val context: Context = this.context
        val windowWidth = context.resources.displayMetrics.widthPixels.toFloat()
        // The height follows the screen width, e.g. 1080 px wide gives 1080 / 2.2130694 ≈ 488 px.
        val height: Int =
            (windowWidth / 2.2130694F).toInt()
        // With no layout params yet, the height is applied in a one-shot pre-draw listener that
        // removes itself before it sets the params.
        if (contentLayout.layoutParams == null) {
            contentLayout.viewTreeObserver?.addOnPreDrawListener( // 绘图之前的监听接口
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        //获取contentLayout，并移除监听
                        contentLayout.viewTreeObserver?.removeOnPreDrawListener(this)
                        val params =
                            contentLayout.layoutParams
                        params.height = height
                        contentLayout.layoutParams = params
                        return true
                    }
                })
        } else {
            val params: ViewGroup.LayoutParams = contentLayout.layoutParams
            params.height = height
            contentLayout.layoutParams = params
        }

        // An exception part way through is only printed, which leaves the lists and banner holding
        // the items added so far.
        try {
            val whole = componentItem!!.orginDataObject
            val otherField = whole.optJSONObject("other_field")
            if (otherField != null) {
                title_line = otherField.optInt("title_line", 1)
                is_loop = otherField.optInt("is_loop")
                is_auto = otherField.optInt("is_auto")
                keep_time = otherField.optInt("keep_time")
                title_position = otherField.optInt("title_position")
            }
            val jsonArray = whole.optJSONArray("element")
            var i = 0
            // Each element gives a title built by payTips and an image URL from "icon"; banner
            // item i gets both at the same index as the lists.
            while (jsonArray != null && i < jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                bannerTitles.add(
                    payTips(
                        jsonObject, itemView.context,
                        itemView.context.resources.getString(R.string.pay_a_pei),
                        itemView.resources.getDimension(
                            R.dimen.pay_label_size
                        ),
                        itemView.resources.getDimension(R.dimen.pay_label_bgradius)
                            .toInt()
                    )
                )

                bannerImages.add(jsonObject.optString("icon"))

                val data = Data()
                data.title = bannerTitles[i]
                data.url = bannerImages[i]
                banner.addItem(i, data)
                i++
            }
            // Called once after every item has been added.
            banner.updateLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs from the delayed post in onPageSelected.
     */
    fun removedHandle() {
        secondNav?.viewPager?.removeOnPageChangeListener(this)
    }

    /**
     * Required by ViewPager.OnPageChangeListener; only page selection is used.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }


    init {
        // A click reads the element at the clicked index from the item's raw JSON, not from the
        // parallel lists, and passes it to ComponentClickUtils.
        banner.onItemClickListener = object : LoopPager.OnItemClickListener {
            override fun onClick(pager: LoopPager, index: Int, data: Any?) {
                componentItem?.let {
                    val objects = it.orginDataObject
                    val jsonArray = objects.optJSONArray("element")
                    val jsonObject = jsonArray!!.optJSONObject(index)
                    ComponentClickUtils.OpenItemComponent(
                        itemView.context,
                        componentItem,
                        jsonObject
                    )
                }
            }
        }

        // Auto switching starts on with an interval of 3000, and the holder registers for attach
        // changes of its own item view.
        banner.onLooperPagerHandle = this
        banner.autoSwitch = true
        banner.switchInterval = 3000
        itemView.addOnAttachStateChangeListener(this)
    }

    /**
     * Holds one banner item's title and image URL for LoopPager.addItem.
     */
    internal class Data {
        var title: CharSequence? = null
        var url: String? = null
    }
}
