/*
 * Hosts two child fragments behind a two-tab title radio group, loads the publish config and goods
 * list, and answers config questions for the children. On view creation it binds views, selects
 * the stall tab and schedules the first load 300 ms later. It reloads whenever it is unhidden. A
 * loaded config is stored on the root view with setConfig and read back with getConfig by the
 * dialog and text helpers, which fall back when nothing is loaded yet. All dialogs share
 * mVDContainer, which loadData clears before each load.
 */
package com.cq.business.treasure2.spot

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.cq.business.treasure2.PublishConfig
import com.cq.business.treasure2.PublishPropInfo
import com.cq.business.treasure2.R
import com.cq.business.treasure2.Tre2Model
import com.cq.business.treasure2.databinding.Tre2StallPFragmentBinding
import com.cq.business.treasure2.dialog.ConfirmTre2Dialog
import com.cq.business.treasure2.dialog.TipsDialogHelper
import com.cq.business.treasure2.spot.dialog.SelectInViewDialog
import com.cq.business.treasure2.spot.dialog.SelectOutViewDialog
import com.cq.business.treasure2.spot.utils.getConfig
import com.cq.business.treasure2.spot.utils.setConfig
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.utils.Helper
import com.cq.library.utils.Image
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.rxjava.rxlife.lifeOnMain
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlin.Pair

@NBSInstrumented
class Tre2StallPFragment : Fragment(R.layout.tre2_stall_p_fragment) {

    companion object {
        /**
         * A null manager is ignored. The new instance is put on the back stack, so the
         * popBackStack in onBackClicked removes it again.
         */
        fun show(fm: FragmentManager?) {
            fm ?: return
            fm.beginTransaction()
                .add(R.id.tre2_fragment_container, Tre2StallPFragment())
                .addToBackStack(null)
                .commit()
        }

        /**
         * mBtRb shows stallFragment and hides friendFragment, and mJhRb does the reverse. Any
         * other id returns before touching the background or the transaction. The shown child is
         * added on its first selection and only shown after that, so it is not recreated.
         */
        private fun switchChildFragment(fragment: Tre2StallPFragment, group: RadioGroup, id: Int) {
            val (hideFragment, showFragment) = when (id) {
                R.id.mBtRb -> {
                    group.setBackgroundResource(R.drawable.tre2_baitan_title_icon)
                    fragment.friendFragment to fragment.stallFragment
                }
                R.id.mJhRb -> {
                    group.setBackgroundResource(R.drawable.tre2_jiaohuan_title_icon)
                    fragment.stallFragment to fragment.friendFragment
                }
                else -> return
            }
            // childFragmentManager throws when the fragment is not attached, so the switch is
            // dropped in that case.
            val manager = try {
                fragment.childFragmentManager
            } catch (ignore: Throwable) {
                return
            }
            val transaction = manager.beginTransaction()
            // Hiding is guarded because a child that was never selected has not been added yet.
            if (hideFragment.isAdded) {
                transaction.hide(hideFragment)
            }
            if (showFragment.isAdded) {
                transaction.show(showFragment)
            } else {
                transaction.add(R.id.mChildFragmentLayout, showFragment)
            }
            transaction.commit()
            // Runs the commit at once, so the child is attached before the listener returns rather
            // than on a later frame.
            manager.executePendingTransactions()
        }

        private fun onBackClicked(fragment: Tre2StallPFragment, view: View) {
            fragment.parentFragmentManager.popBackStack()
        }

        private fun appendPublishPrice(
            fragment: Tre2StallPFragment,
            config: PublishConfig,
            spannable: Helper
        ) {
            // If the drawable cannot be loaded, only the price text is appended. Otherwise the
            // icon is sized to 13dp and shifted by 2dp before the text.
            val image = ContextCompat.getDrawable(
                fragment.binding.root.context,
                R.drawable.wdqb_tg
            )?.let(::Image)
            if (image != null) {
                image.setSize(fragment.binding.root.context.dipToPx(13f))
                image.setTop(fragment.binding.root.context.dipToPx(2f))
                spannable.builder.append(image.build())
            }
            spannable.appendText("糖果*${config.publishPrice}个/每次")
        }

        /**
         * Stores the config on the root view first, so getConfig sees it from now on. The child
         * updates are posted to the main scheduler, so they run after this callback. Both
         * selection dialogs get the same goods list.
         */
        private fun onConfigLoaded(fragment: Tre2StallPFragment, pair: Pair<PublishConfig, List<PublishPropInfo>>) {
            fragment.binding.root.setConfig(pair.first)
            XScheduler.getMainScheduler().post {
                fragment.stallFragment.applyConfig(pair.first)
                fragment.friendFragment.refreshPublishState()
            }
            fragment.inViewDialog.setData(pair.second)
            fragment.outViewDialog.setData(pair.second)
            fragment.binding.mLoadingView.isGone = true
        }

        private fun buildSelectInDialog(fragment: Tre2StallPFragment): SelectInViewDialog {
            return SelectInViewDialog(fragment.binding.mVDContainer)
        }

        private fun buildSelectOutDialog(fragment: Tre2StallPFragment): SelectOutViewDialog {
            return SelectOutViewDialog(fragment.binding.mVDContainer)
        }

        private fun buildConfirmDialog(fragment: Tre2StallPFragment): ConfirmTre2Dialog {
            return TipsDialogHelper.createNobleExchangeDialog(fragment.binding.mVDContainer)
        }

        private fun buildSecondConfirmDialog(fragment: Tre2StallPFragment): ConfirmTre2Dialog {
            return TipsDialogHelper.createContinuePublishDialog(fragment.binding.mVDContainer)
        }
    }

    /**
     * Both children are created with the host and live as long as it does, so switching tabs keeps
     * their state.
     */
    val stallFragment = Tre2StallFragment()
    val friendFragment = Tre2FriendFragment()

    lateinit var binding: Tre2StallPFragmentBinding
        private set

    /**
     * Built on first access and reads binding, so it must not be touched before onViewCreated.
     * LazyThreadSafetyMode.NONE means no locking.
     */
    val inViewDialog: SelectInViewDialog by lazy(LazyThreadSafetyMode.NONE) {
        buildSelectInDialog(this)
    }
    val outViewDialog: SelectOutViewDialog by lazy(LazyThreadSafetyMode.NONE) {
        buildSelectOutDialog(this)
    }
    val confirmDialog: ConfirmTre2Dialog by lazy(LazyThreadSafetyMode.NONE) {
        buildConfirmDialog(this)
    }
    val secondConfirmDialog: ConfirmTre2Dialog by lazy(LazyThreadSafetyMode.NONE) {
        buildSecondConfirmDialog(this)
    }

    /**
     * Shows the loading view and clears the dialog container before the request. lifeOnMain(this)
     * ties the subscription to this fragment and delivers the result on the main thread. Only
     * success is handled here.
     */
    fun loadData() {
        binding.mLoadingView.isVisible = true
        binding.mVDContainer.clear()
        Tre2Model.getConfigAndGoods().lifeOnMain(this)
            .subscribe(CallObserverImpl<Pair<PublishConfig, List<PublishPropInfo>>>().apply {
                onSuccess { onConfigLoaded(this@Tre2StallPFragment, it) }
            })
    }

    /**
     * nextAnim is ignored. Entering always uses the open animation and leaving uses the close
     * animation.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter)
            AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        else
            AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again triggers a full reload, so the config and goods are fetched fresh
        // each time.
        if (!hidden) {
            loadData()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Tre2StallPFragmentBinding.bind(view)
        binding.mBackIv.setOnClickListener { onBackClicked(this, it) }
        // The listener is registered before the check below, so selecting mBtRb runs
        // switchChildFragment and adds stallFragment.
        binding.mTitleRg.setOnCheckedChangeListener { group, id ->
            switchChildFragment(this, group, id)
        }
        binding.mTitleRg.check(R.id.mBtRb)
        // The first load is delayed by 300 ms instead of starting right after binding.
        XScheduler.getMainScheduler()
            .postDelayed({ loadData() }, 300, TimeUnit.MILLISECONDS)
    }

    /**
     * Returns null until a config has loaded.
     */
    fun goodsContent(): String? {
        return binding.root.getConfig()?.goodsContent
    }

    /**
     * With no config loaded, the callback runs right away and no dialog is shown. The prices are
     * converted with toInt.
     */
    fun showPublishDialog(callback: () -> Unit) {
        val config = binding.root.getConfig()
        if (config == null) {
            callback()
            return
        }
        TipsDialogHelper.showFriendPublishDialog(
            binding.mVDContainer,
            config.publishPrice.toInt(),
            config.freeNum.toInt(),
            callback
        )
    }

    /**
     * Works like showPublishDialog but also passes topPrice and the isTop flag to the confirm
     * dialog.
     */
    fun showTopPublishDialog(isTop: Boolean, callback: () -> Unit) {
        val config = binding.root.getConfig()
        if (config == null) {
            callback()
            return
        }
        TipsDialogHelper.showPublishConfirm(
            binding.mVDContainer,
            config.publishPrice.toInt(),
            config.topPrice.toInt(),
            config.freeNum.toInt(),
            isTop,
            callback
        )
    }

    /**
     * Returns null without a config. If freeNum is below 1, it builds the candy icon plus the
     * per-use price. Otherwise it returns the free-count text, for example freeNum 2 and freeMax 5
     * give "今日免费2/5".
     */
    fun buildFreeText(): CharSequence? {
        return binding.root.getConfig()?.let {
            if (it.freeNum < 1) {
                buildSpannable { appendPublishPrice(this@Tre2StallPFragment, it, this) }
            } else {
                "今日免费" + it.freeNum + "/" + it.freeMax
            }
        }
    }
}
