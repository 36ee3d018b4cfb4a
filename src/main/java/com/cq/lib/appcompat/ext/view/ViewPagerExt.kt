package com.cq.lib.appcompat.ext.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 为 [ViewPager2] 添加项的间隔偏移，如果设置一个项的间隔偏移，则全部项都会有偏移效果。
 * @receiver ViewPager2 要添加间隔偏移的 [ViewPager2].
 * @param left  设置左边的偏移值，单位是 px，默认是 0.
 * @param top  设置顶部的偏移值，单位是 px，默认是 0.
 * @param right  设置右边的偏移值，单位是 px，默认是 0.
 * @param bottom  设置底部的偏移值，单位是 px，默认是 0.
 */
fun ViewPager2.addItemOffsets(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    // One decoration instance applies the same four offsets to every page, so per-item spacing
    // can't differ.
    val itemDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            super.getItemOffsets(rect, view, parent, state)
            // Overwrites whatever the superclass wrote; each call to this function stacks another
            // decoration, so offsets from repeated calls add up.
            rect.left = left
            rect.top = top
            rect.right = right
            rect.bottom = bottom
        }
    }
    this.addItemDecoration(itemDecoration)
}

/**
 * 使 [TabLayout] 与 [ViewPager2] 关联
 * @receiver ViewPager2
 * @param tabLayout TabLayout
 * @param titleStrip tab的标题
 */
fun ViewPager2.attachTabLayout(tabLayout: TabLayout, titleStrip: List<CharSequence>) {
    // titleStrip must have at least as many entries as the adapter has pages, or indexing throws
    // when a tab is built.
    TabLayoutMediator(
        tabLayout, this@attachTabLayout
    ) { tab, position -> tab.text = titleStrip[position] }.attach()
}

/**
 * 注册一个 [OnPageChangeCallback] 给 [ViewPager2] ，一般用于添加滑动或页面切换回调监听。
 * @receiver ViewPager2  要注册页面回调的 [ViewPager2].
 * @param onPageScrolled 页面滑动时回调，lambda 模式，参数分别为当前item位置索引，页面的偏移量，页面的偏移像素量。
 * @param onPageSelected 页面切换时回调，lambda 模式，参数为选中页面的位置索引。
 * @param onPageScrolledStateChangedListener  页面滑动状态改变时回调，lambda 模式，参数为新的滑动状态，如闲置、拖动、设置。
 */
fun ViewPager2.registerPageCallback(
    onPageScrolled: ((position: Int, positionOffset: Float, positionOffsetPixels: Int) -> Unit)? = null,
    onPageSelected: ((position: Int) -> Unit)? = null,
    onPageScrolledStateChangedListener: ((state: Int) -> Unit)? = null
): ViewPager2.OnPageChangeCallback {
    // Each unset lambda is skipped with ?., so a callback with all three null registers but does
    // nothing.
    val callBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onPageScrolled?.invoke(
                position, positionOffset, positionOffsetPixels
            )
        }

        override fun onPageSelected(position: Int) {
            onPageSelected?.invoke(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            onPageScrolledStateChangedListener?.invoke(state)
        }
    }
    registerOnPageChangeCallback(callBack)
    // Returned so the caller can pass it to unregisterOnPageChangeCallback; the ViewPager2 keeps
    // it otherwise.
    return callBack
}

/**
 * 注册一个 [OnPageChangeCallback]
 * @receiver ViewPager2
 * @param onSelected 页面切换时回调，lambda 模式，参数为选中页面的位置索引。
 */
fun ViewPager2.registerOnPageSelected(onSelected: (position: Int) -> Unit): ViewPager2.OnPageChangeCallback {
    val callBack = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            onSelected.invoke(position)
        }
    }
    registerOnPageChangeCallback(callBack)
    return callBack
}

/**
 * 页面切换监听方法。
 * @receiver 要添加页面切换监听的 [ViewPager].
 * @param onPageSelected  页面切换时回调函数，lamba 模式，参数为切换后页面位置。
 */
fun ViewPager.addOnPageSelectedListener(onPageSelected: (position: Int) -> Unit) {
    // The listener object isn't returned, so it cannot be removed later with
    // removeOnPageChangeListener.
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            onPageSelected.invoke(position)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
        override fun onPageScrollStateChanged(state: Int) = Unit
    })
}

/**
 * 为省事传入含有全部 [Fragment] 的数组即直接设置 [ViewPager] 的适配器。
 * @receiver ViewPager 需要 Fragments 适配器的 [ViewPager]。
 * @param fm [FragmentManager]
 * @param children 含有 [Fragment] 的数组。
 * @param titleStrip 页面标题
 */
fun ViewPager.setFragmentPages(fm: FragmentManager, children: Array<Fragment>, titleStrip: List<CharSequence>) {
    // Keeps every page alive off screen, so all fragments stay attached; with n pages the limit is
    // n.
    offscreenPageLimit = children.size
    val adapter: FragmentPagerAdapter = object : FragmentPagerAdapter(fm) {
        override fun getCount(): Int = children.size

        // Returns the same pre-built instance for a position instead of creating one, so the array
        // owns the fragments.
        override fun getItem(position: Int): Fragment = children[position]

        override fun getPageTitle(position: Int): CharSequence {
            // titleStrip must be at least as long as children.
            return titleStrip[position]
        }
    }
    this.adapter = adapter
}

/**
 * 设置在 [Fragment] 中实现的 [ViewPager2] 子 [Fragment]
 * @receiver ViewPager2
 * @param fragment [Fragment]
 * @param children 子 Fragment 列表
 */
fun ViewPager2.setFragmentChildren(fragment: Fragment, children: List<Fragment>) {
    // Caches as many item views as there are pages, so scrolling back does not rebind them.
    setCacheSize(children.size)
    val adapter = object : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            // Hands out the pre-built instance; FragmentStateAdapter expects createFragment to be
            // able to supply the page again after its fragment is removed.
            return children[position]
        }

        override fun getItemCount(): Int {
            return children.size
        }
    }
    this.adapter = adapter
}

/**
 * 设置在 [FragmentActivity] 中实现的 ViewPager2 子 Fragment。
 * @receiver ViewPager2
 * @param activity [FragmentActivity]
 * @param children 子 Fragment 列表
 */
fun ViewPager2.setActivityChildren(activity: FragmentActivity, children: List<Fragment>) {
    setCacheSize(children.size)
    val adapter = object : FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            return children[position]
        }

        override fun getItemCount(): Int {
            return children.size
        }
    }
    this.adapter = adapter
}

/**
 * 让 [ViewPager2] 预先创建两侧 [limit] 页，露出邻页的轮播能立即画出它们
 */
fun ViewPager2.setOffscreenLimit(limit: Int = 1) {
    offscreenPageLimit = limit
}

/**
 * 在 [ViewPager2] 中设置缓存数量
 * @receiver ViewPager2
 * @param size 缓存数
 */
fun ViewPager2.setCacheSize(size: Int) {
    // Relies on the first child of ViewPager2 being its internal RecyclerView; if it isn't, the
    // call does nothing.
    val recyclerView = this[0]
    if (recyclerView is RecyclerView) {
        recyclerView.setItemViewCacheSize(size)
    }
}

/**
 * 为 [ViewPager] 设置 View 视图子布局适配器。
 * @receiver ViewPager 需要 View 进行适配的 ViewPager.
 * @param children [View] 子布局的数组
 */
fun ViewPager.setViewChildren(children: Array<View>) {
    adapter = object : PagerAdapter() {
        override fun getCount(): Int = children.size
        // The object returned from instantiateItem is the view itself, so identity comparison
        // matches page to view.
        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val child = children[position]
            // A view already having a parent would make addView throw, so each view may sit in
            // only one container.
            container.addView(child)
            return child
        }

        // The cast holds because instantiateItem always returns a View.
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }
}

/**
 * 设置带有标题的 ViewPager View 子布局适配器。
 * @receiver ViewPager 当前要适配的ViewPager
 * @param children [View] 子布局的数组
 * @param titleStrip 标题
 */
fun ViewPager.setViewChildrenWithTitles(children: Array<View>, titleStrip: List<CharSequence>) {
    adapter = object : PagerAdapter() {
        override fun getCount(): Int = children.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

        override fun getPageTitle(position: Int): CharSequence {
            return titleStrip[position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val child = children[position]
            container.addView(child)
            return child
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }
}

/**
 * 设置 [ViewPager2] 滑动速度
 * @receiver ViewPager2
 * @param time 滑动速度，以毫秒为单位，默认为 600 毫秒，竖着的 ViewPager 也是用这个方法设置速度
 */
fun ViewPager2.setPageScrollSpeed(time: Int = 600) {
    // The new manager copies the current orientation, so vertical pagers keep scrolling
    // vertically.
    val vp2SpeedLinearLayoutManager = Vp2SpeedLinearLayoutManager(this, time)
    vp2SpeedLinearLayoutManager.injectLayoutManager()
}
