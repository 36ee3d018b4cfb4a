/*
 * Shows two car pages in a ViewPager2 with swiping turned off. A radio group switches the page,
 * its background layer and an analytics event together. The balance label is first filled from
 * FUser.getMoney() when the view is created. After that, the MoneyBalance subscription made in
 * onAttach updates it through the same setAmount. A help page is pushed onto the child back stack,
 * and hidden-state changes are passed on to every child fragment.
 */
package com.cq.business.car2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.cq.business.car2.ann.CarHSAnn
import com.cq.business.car2.child.Car2HelperFragment
import com.cq.business.car2.child.Car2KXFragment
import com.cq.business.car2.child.Car2QYFragment
import com.cq.business.car2.databinding.Car2FragmentBinding
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser

class Car2Fragment : Fragment(R.layout.car2_fragment) {
    /**
     * Assigned from the binding in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogContainer: ViewDialogContainer

    private lateinit var mBinding: Car2FragmentBinding



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding = Car2FragmentBinding.bind(view)
        dialogContainer = mBinding.dialogContainer
        // The adapter returns these same instances, so position 0 is the KX page and 1 the QY
        // page, matching the indices the radio listener passes to setCurrentItem.
        val fragments = listOf(
            Car2KXFragment(),
            Car2QYFragment(),
        )
        setAmount(FUser.getMoney())
        // Only the two known button ids are handled; any other id leaves the page and backgrounds
        // unchanged.
        mBinding.rg.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.btnKX) {
                mBinding.vp2.setCurrentItem(0, false)
                mBinding.kxBg.isVisible = true
                mBinding.qyBg.isVisible = false
                CarHSAnn.trackVisit("酷炫座驾页面按钮")
            } else if (checkedId == R.id.btnQY) {
                mBinding.vp2.setCurrentItem(1, false)
                mBinding.kxBg.isVisible = false
                mBinding.qyBg.isVisible = true
                CarHSAnn.trackVisit("权益座驾页面按钮")
            }
        }
        // With swiping off, the radio group is the only way to change the page, so the backgrounds
        // stay in step with it.
        mBinding.vp2.isUserInputEnabled = false
        mBinding.vp2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size
            override fun createFragment(position: Int): Fragment = fragments[position]
        }
        mBinding.btnHelp.setSafeClickListener {
            // The help fragment goes into fragment_container on top of the pager and onto the back
            // stack, so Back removes it.
            childFragmentManager.beginTransaction()
                .add(R.id.fragment_container, Car2HelperFragment())
                .addToBackStack(null)
                .commit()
            CarHSAnn.trackVisit("？说明按钮")
        }
    }



    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The moneyBalance field of each MoneyBalance update is parsed as a Long and handed to
        // setAmount, with this fragment passed as the subscriber.
        FRoom.createConverter("MoneyBalance")
            .parseLong("moneyBalance")
            .setSuccessCallback(::setAmount)
            .subscribeOn(this)

    }

    /**
     * A fragment does not pass onHiddenChanged down to its children by itself, so each child, the
     * pager pages and the help page alike, receives the parent's hidden state here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // 将显示状态同步给子页面
        for (fragment in childFragmentManager.fragments) {
            fragment.onHiddenChanged(hidden)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setAmount(amount: Long) {
        // The raw number is shown without grouping or units, e.g. 12345 is shown as 12345.
        mBinding.tvAmount.text = "$amount"
    }


}
