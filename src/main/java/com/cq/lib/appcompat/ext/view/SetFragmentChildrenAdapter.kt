/*
 * Adapts a fragments array, assigned after construction, into pages whose count and items come
 * straight from that array.
 */
package com.cq.lib.appcompat.ext.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

// 构造时不传入 FragmentManager
class SetFragmentChildrenAdapter protected constructor() :
    FragmentPagerAdapter(FragmentManager::class.java.cast(null)) {
    /**
     * Must be set before the pager first calls getCount or getItem, since a lateinit read throws
     * until then.
     */
    lateinit var fragments: Array<Fragment>
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
