/*
 * Hosts two car pages in a ViewPager2 that only the radio group can switch, shows the user's
 * balance and opens a help fragment on top. onCreate must run before setAmount, since mBinding is
 * lateinit, and it exposes dialogContainer so child pages can show dialogs inside this activity.
 */
package com.cq.business.car2.full

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.cq.business.car2.R
import com.cq.business.car2.child.Car2HelperFragment
import com.cq.business.car2.databinding.Car2ActivityBinding
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.libs.view.dialog.ViewDialogContainer
import com.cq2.user.lib.FUser
import com.galnotec.live.immerse2.Xiu8Activity

// 座驾2 的一级页面（主页面）
class Car2Activity: Xiu8Activity(){
    fun setAmount(amount:Long){
        mBinding.tvAmount.setText(amount.toString())
    }
    /**
     * Assigned in onCreate and read by Car2QYFullFragment through findDialogContainer.
     */
    lateinit var dialogContainer:ViewDialogContainer
    lateinit var mBinding: Car2ActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = Car2ActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        dialogContainer=mBinding.dialogContainer

        // Position 0 is the KX page and position 1 the QY page, which matches the indexes the
        // radio listener passes to setCurrentItem.
        val fragmentList= listOf(Car2KXFullFragment(),Car2QYFullFragment())
        mBinding.rg.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId==R.id.btnKX) {
                mBinding.vp2.setCurrentItem(0,false)
                mBinding.kxBg.visibility= View.VISIBLE
                mBinding.qyBg.visibility= View.GONE
            }else if(checkedId==R.id.btnQY){
                mBinding.vp2.setCurrentItem(1,false)
                mBinding.kxBg.visibility= View.GONE
                mBinding.qyBg.visibility= View.VISIBLE
            }
        }
        with(mBinding.vp2){
            // Swiping is off, so the page and the matching background only change together, in the
            // radio listener.
            isUserInputEnabled=false
            adapter=object : FragmentStateAdapter(this@Car2Activity){
                override fun createFragment(position: Int): Fragment {
                    return fragmentList[position]
                }

                override fun getItemCount(): Int {
                    return fragmentList.size
                }
            }
        }
        mBinding.btnHelp.setSafeClickListener{
            // Added to the back stack so Back removes the help fragment before it closes the
            // activity.
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, Car2HelperFragment())
                .addToBackStack(null)
                .commit()
        }
        // Shows the current value at once, and the LiveData below then updates it while this
        // activity's lifecycle is active.
        setAmount(FUser.getMoney())
        FUser.getCounters().getLiveData<Long>("MoneyXb").observe(this){
            setAmount(it)
        }
    }
    override fun onToolBarLeftIconClick() {
        this.finish()
    }

    companion object
}
