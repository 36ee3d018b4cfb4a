/*
 * Base fragment for a two-tab screen. It binds the shared container layout, wires the back, left
 * and right buttons, and lets subclasses supply titles and pages through setupTabs. Pages change
 * only through the buttons, and each button swaps the tab background image and sets the pager
 * index.
 */
package com.cq.business.tul.child

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulFragmentChildContainerBinding
import com.cq.lib.appcompat.ext.view.setFragmentChildren
import com.cq.lib.appcompat.ext.view.setSafeClickListener

/**
 * 双标签页容器基类
 */
open class TulChildBaseFragment : Fragment(R.layout.tul_fragment_child_container) {

    lateinit var mBinding: TulFragmentChildContainerBinding

    var titles: Pair<String, String>? = null

    /**
     * Plays the open animation on every entering transition and the close animation on every
     * exiting one, including back-stack pops, whatever transit or nextAnim is.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        else AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = TulFragmentChildContainerBinding.bind(view)

        mBinding.btnBack.setSafeClickListener() {
            // Pops the back-stack entry that the subclasses' show methods add, which removes this
            // page.
            parentFragmentManager.popBackStack()
        }

        mBinding.btnLeft.setSafeClickListener() {
            mBinding.ivTabBg.setImageResource(R.drawable.tul_pic_55)
            mBinding.vp2.currentItem = 0
        }

        mBinding.btnRight.setSafeClickListener() {
            mBinding.ivTabBg.setImageResource(R.drawable.tul_pic_56)
            mBinding.vp2.currentItem = 1
        }
        // Swiping is turned off, so the left and right buttons are the only way to switch pages.
        mBinding.vp2.setUserInputEnabled(false)
    }

    /**
     * Needs onViewCreated to have run first, since mBinding is lateinit. The first title and
     * fragment become page 0, the left button, and the second become page 1, the right button.
     */
    fun setupTabs(
        titles: Pair<String, String>,
        fragments: List<Fragment>,
    ) {
        this.titles = titles
        mBinding.btnLeft.text = titles.first
        mBinding.btnRight.text = titles.second

        mBinding.vp2.setFragmentChildren(this, fragments)
    }
}
