/*
 * Lets the user look up a friend by ID, choose an item to receive and one to give, and publish
 * that exchange to the friend. The search key on the ID field calls searchUser. A successful
 * result fills the friend card and records the user's ID on the info group through setTargetId.
 * The publish button later reads that ID back, together with the props chosen in
 * mSelectPropLayout. Dialogs, the free-quota text and the list reload come from the parent
 * Tre2StallPFragment when one hosts this fragment. refreshPublishState runs on every resume,
 * clears the form and restyles the publish button by noble level.
 */
package com.cq.business.treasure2.spot

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment

import com.android.imageload.v2.ImageLoader
import com.cq.business.treasure2.R
import com.cq.business.treasure2.SearchUserInfo
import com.cq.business.treasure2.Tre2Activity
import com.cq.business.treasure2.Tre2Model
import com.cq.business.treasure2.ann.Treasure2HSAnn
import com.cq.business.treasure2.databinding.Tre2FriendFragmentBinding
import com.cq.business.treasure2.spot.utils.getTargetId
import com.cq.business.treasure2.spot.utils.isVip
import com.cq.business.treasure2.spot.utils.setTargetId
import com.cq.lib.appcompat.ext.keyboard.hideKeyboard
import com.cq.lib.appcompat.ext.view.isRapidClick
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.toast.ToastUtils
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.api.NoResult
import com.cq.wobo.level.UserLevel
import com.cq.wobo.noble.NobleLevel
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.lifeOnMain
import com.galnotec.router.VLRouter

class Tre2FriendFragment : Fragment() {

    /**
     * Assigned in onViewCreated, so every method that touches a view needs the view to have been
     * created first.
     */
    lateinit var binding: Tre2FriendFragmentBinding

    /**
     * The friend's ID is recorded here, so publishing only gets past its target check after a
     * successful search. Clearing focus also fires the focus listener, which hides the keyboard.
     */
    private fun showSearchResult(it: SearchUserInfo) {
        binding.mFriendIdErrorTv.text = it.tips
        ImageLoader.getInstance().load(it.userInfo.absAvatar, binding.mFriendAvatarIv)
        binding.mFriendNickTv.text = "${it.userInfo.nickName}(ID:${it.userInfo.userId})"
        val drawable = UserLevel.getLevelDrawable(it.userInfo.consumeLevel)
        binding.mFriendLevelIv.setImageDrawable(drawable)
        val nobleDrawable = NobleLevel.getNobleLevelDrawable(it.userInfo.nobleLevel)
        binding.mFriendNobleLvIv.setImageDrawable(nobleDrawable)
        binding.mFriendNobleLvIv.isGone = nobleDrawable == null
        binding.mFriendInfoGp.visibility = View.VISIBLE
        binding.mFriendInfoGp.setTargetId(it.userInfo.userId)
        binding.mFriendIdEt.clearFocus()
    }

    /**
     * The card is made invisible rather than gone, so the layout keeps its space. Clearing the in
     * prop and the target ID makes publish stop at its checks until a new search and selection.
     */
    fun resetFriendInfo() {
        binding.mFriendIdEt.setText("")
        binding.mFriendInfoGp.isInvisible = true
        binding.mSelectPropLayout.inProp = null
        binding.mFriendInfoGp.setTargetId(null)
    }

    fun searchUser(userId: String) {
        // lifeOnMain ties the request to this fragment's lifecycle and delivers the result on the
        // main thread. Only the success path is handled here.
        Tre2Model.getUserInfo(userId).lifeOnMain(this)
            .subscribe(CallObserverImpl<SearchUserInfo>().apply {
                setSuccessAction {
                    showSearchResult(it)
                }
            })
    }

    /**
     * Returns null when the parent is not a Tre2StallPFragment. Every caller uses a safe call, so
     * its dialogs, texts and reloads are then skipped.
     */
    fun getStallFragment() = parentFragment as? Tre2StallPFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both layouts are bound with Tre2FriendFragmentBinding, so they must carry the same view
        // IDs.
        val layoutRes = if (activity is Tre2Activity) R.layout.tre2_friend_fragment_full else R.layout.tre2_friend_fragment
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onResume() {
        super.onResume()
        refreshPublishState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = Tre2FriendFragmentBinding.bind(view)
        binding.mFriendIdEt.setOnEditorActionListener { v, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val text = v.text.toString()
                if (text.isNotEmpty() && !v.isRapidClick())
                    searchUser(text)
                true
            } else {
                false
            }
        }
        binding.mFriendIdEt.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus)
                v.hideKeyboard()
        }
        // These processors hand back the parent's dialogs, or null when there is no stall parent.
        binding.mSelectPropLayout.setInClickProcessor {
            getStallFragment()?.inViewDialog
        }
        binding.mSelectPropLayout.setOutClickProcessor {
            getStallFragment()?.outViewDialog
        }
        binding.mGuideVipIv.setSafeClickListener {
            getStallFragment()?.confirmDialog?.show()
        }
        binding.mPublishTv.setSafeClickListener {
            Treasure2HSAnn.trackFriendExchangeClick()
            // isVip is the view flag written by refreshPublishState. Users without a noble level
            // are sent to the noble center instead of publishing.
            if (!it.isVip) {
                VLRouter.start("JHSS://MHT/NobleCenter?from=treasure_house", it.context)
                return@setSafeClickListener
            }
            // The checks run in order: in prop, then out prop, then target. Any missing one shows
            // the same toast and stops.
            val inProp = binding.mSelectPropLayout.inProp
            if (inProp == null) {
                ToastUtils.showIgnoringTokenError("请选择好友、得到和换出的材料")
                return@setSafeClickListener
            }
            val outProp = binding.mSelectPropLayout.outProp
            if (outProp == null) {
                ToastUtils.showIgnoringTokenError("请选择好友、得到和换出的材料")
                return@setSafeClickListener
            }
            val targetId = binding.mFriendInfoGp.getTargetId()
            if (targetId == null) {
                ToastUtils.showIgnoringTokenError("请选择好友、得到和换出的材料")
                return@setSafeClickListener
            }
            // The exchange is sent only from the parent's publish dialog callback. Each Pair is
            // (goodsId, count), and the out side is passed before the in side.
            getStallFragment()?.showPublishDialog {
                if (FUser.isEnabledForUser())
                    return@showPublishDialog
                Tre2Model.addExchange(
                    4,
                    targetId,
                    Pair(outProp.goodsId, binding.mSelectPropLayout.outPropCount),
                    Pair(inProp.goodsId, binding.mSelectPropLayout.inPropCount)
                ).lifeOnMain(this@Tre2FriendFragment)
                    .subscribe(CallObserverImpl<NoResult>().apply {
                        // On success the form is cleared and the parent's data reloads. The wallet
                        // counter is refreshed only under Tre2Activity.
                        setSuccessAction {
                            ToastUtils.showIgnoringTokenError("发布成功")
                            resetFriendInfo()
                            getStallFragment()?.loadData()
                            if (activity is Tre2Activity) {
                                //刷新钱包金额的事件
                                FUser.getCounters().refresh("MoneyTg")
                            }
                            Treasure2HSAnn.trackFriendExchangeResult(1)
                        }
                        // The tracked result is 1 on success and 0 on error.
                        setErrorAction { _, _ ->
                            Treasure2HSAnn.trackFriendExchangeResult(0)
                        }
                    })
            }
        }
    }

    fun refreshPublishState(){
        // Returns early while the view has not been created yet.
        if (!this::binding.isInitialized)
            return
        resetFriendInfo()
        // A noble level above zero counts as VIP. At level 0 the guide icon shows and the button
        // gets empty text and the open-VIP background. At level 3 the guide hides, and the button
        // shows the parent's buildFreeText with the publish background.
        val isVip = FUser.getNobleLevel() > 0
        binding.mGuideVipIv.isGone = isVip
        binding.mPublishTv.text = if (isVip)
            getStallFragment()?.let { it.buildFreeText() } ?: ""
        else ""
        binding.mPublishTv.isVip = isVip
        binding.mPublishTv.setBackgroundResource(
            if (isVip)
                R.drawable.tre2_publish_icon_bg
            else R.drawable.tre2_friend_open_vip_icon
        )
        // Passes null when there is no stall parent.
        binding.mSelectPropLayout.setTipContent(getStallFragment()?.goodsContent())
    }

}
