/*
 * Shows a bottom-anchored card for a room user, with avatar, counts, level badges,
 * broadcast-experience progress, a tab pager and a row of footer actions. The companion show()
 * guards against duplicates and passes the ids as arguments. onAttach reads those ids back and
 * picks up the host activity's archives context. onViewCreated binds the views, wires tabs and
 * buttons, subscribes to "BroLevel" updates and then starts the presenter. The presenter is handed
 * this dialog as its IAnchorCard, and showUserCard fills the header and caches userCard. The
 * follow, private-chat and mention actions later read that cached card.
 */
package com.galnotec.live.room.archives.view.archives.archorcard

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.android.imageload.v2.ImageLoader
import com.cq.lib.appcompat.ext.view.isGlobalRapidClick
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.appcompat.fActivity
import com.cq.lib.appcompat.getScreenWidth
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.toast.ToastUtils
import com.cq.library.json.JsonUtils
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq.wobo.braodcast.BroadcastLevel
import com.cq.wobo.level.UserLevel
import com.cq.wobo.noble.NobleLevel
import com.cq2.app.FApp
import com.cq2.room.lib.FRoom
import com.cq2.room.lib.ann.RoomHSAnn
import com.cq2.user.lib.FUser
import com.google.android.material.tabs.TabLayoutMediator
import com.dorraro.base.RoomSizeConstants
import com.galnotec.blacklist.model.BlackListHelper
import com.galnotec.live.dialog.FWboDialogParent
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.relation.fans.view.FansActivity
import com.galnotec.live.relation.fllow.view.AttentionActivity
import com.galnotec.live.room.archives.bean.CardUserBen
import com.galnotec.live.room.archives.view.ArchivesDialog
import com.galnotec.live.room.archives.view.IArchivesView_V1
import com.galnotec.live.room.reprot.presenter.ReportPresenter
import com.galnotec.live.user.userpage.view.UserPageActivity
import com.galnotec.room.zt.FRoomManager
import com.galnotec.social.story.info.StoryInfoActivity
import com.rensano.android.activity.R
import com.rensano.android.activity.databinding.LayoutDialogAnchorCardBinding
import com.rensano.dynamic.AVManger
import com.rensano.dynamic.bundle.talk.view.TalkVoteGuideView
import org.json.JSONObject

class AnchorCardDialog : FWboDialogParent(R.layout.layout_dialog_anchor_card),
    IAnchorCard {

    companion object {

        /**
         * Returns without showing when the userId is not positive, when isGlobalRapidClick(500)
         * reports a rapid click, or when a fragment with the tag is already present, so a double
         * tap opens only one card.
         */
        @JvmStatic
        fun show(
            activity: FragmentActivity,
            userId: Long,
            roomId: Long,
        ) {

            if (userId <= 0) {
                return
            }
            if (isGlobalRapidClick(500)) {
                return
            }
            val fm = activity.supportFragmentManager
            val tag = "#RoomAnchorCardDialog"
            if (fm.findFragmentByTag(tag) != null) {
                return
            }

            AnchorCardDialog()
                .apply {
                    // The ids travel in the fragment arguments so they are still there if the
                    // dialog is recreated; onAttach reads them back into userId and roomId.
                    Bundle()
                        .apply {
                            putLong("userId", userId)
                            putLong("roomId", roomId)
                            arguments = this
                        }
                }
                .show(fm, tag)

            // Commits the show at once, so a second call right after this one finds the tag
            // through findFragmentByTag and returns early.
            fm.executePendingTransactions()
        }
    }

    /**
     * Stays null until showUserCard runs, so isFollowing, the chat and mention actions, and
     * changeUserInfoFollow must all handle a missing card.
     */
    private var userCard: CardUserBen? = null

    private lateinit var mBinding: LayoutDialogAnchorCardBinding

    private var archivesContext: IArchivesView_V1.ArchivesContext? = null

    /**
     * Built on first access with no synchronization, and handed this dialog as its view.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        AnchorCardPresenter(this)
    }

    override var roomId: Long = 0L
        private set

    override var userId: Long = 0L
        private set

    /**
     * Abroad builds get two tabs and others get three. The adapter takes its item count from this
     * list, so tabFragments needs at least as many entries.
     */
    private val tabTitles = if (FApp.isAbroad()) {
        listOf("成就", "点亮")
    } else {
        listOf("成就", "点亮", "动态")
    }

    private val tabFragments = if (FApp.isAbroad()) {
        listOf(
            AnchorCardLightenFragment(),
            AnchorCardAchievementsFragment()
        )
    } else {

        listOf(
            AnchorCardLightenFragment(),
            AnchorCardAchievementsFragment(),
            AnchorCardStoryFragment()
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = context.fActivity

        // Null when the host activity does not implement ArchivesContext; the private chat and
        // mention actions then do nothing because they call it through ?.
        archivesContext = activity as? IArchivesView_V1.ArchivesContext

        // Without arguments, both ids keep their default of 0.
        arguments?.apply {
            userId = getLong("userId")
            roomId = getLong("roomId")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The stream is restored and audio play closed only while AVManger reports room state.
        if (AVManger.getInstance().isRoomState) {
            //恢复视频流质量
                AVManger.getInstance().recoveryLiveStudio()
                AVManger.getInstance().closeAudioPlay()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // mBinding must be assigned before initView, the vote callback and the BroLevel callback,
        // because all of them write to it.
        mBinding = LayoutDialogAnchorCardBinding.bind(view)

        initView()

        loadVoteGuide()

        // Each "BroLevel" message is parsed as a JSON object and passed to onBroadLevelUpdate; the
        // subscription is given this dialog through subscribeOn(this).
        FRoom
            .createConverter("BroLevel")
            .parseJsonObject()
            .setSuccessCallback(this::onBroadLevelUpdate)
            .subscribeOn(this)

        // Runs last, so every view and listener exists before the presenter can deliver data.
        presenter.onViewCreate()
    }


    override fun show(
        transaction: FragmentTransaction,
        tag: String?
    ): Int {
        return super.show(transaction, tag)
    }

    private fun loadVoteGuide() {
        // The vote view is made visible only inside this callback; tapping it opens the story with
        // the returned url and id, and the close action does nothing here.
        presenter.loadTalkRecommend { id, avatar, showContent, storyUrl ->
            mBinding.viewVote.visibility = View.VISIBLE
            mBinding.viewVote.setVoteContent(showContent)
            mBinding.viewVote.setImageUrl(ImageUrlConstants.getAvatarLargeUrl(avatar))
            mBinding.viewVote.setClickCallBack(object : TalkVoteGuideView.ClickCallBack {
                override fun toStoryClick() {
                    StoryInfoActivity.launch(context!!, storyUrl, id.toString(), false)
                }

                override fun closeClick() {
                }

            })
        }
    }

    fun isFollowing(): Boolean {

        // With no card loaded, the user counts as not followed.
        val relationType = userCard?.relation ?: return false

        // A relation of 2 or more counts as following. changeUserInfoFollow writes 3 or 1, so
        // after a toggle this test flips as expected.
        return relationType >= 2
    }

    private fun initView() {

        mBinding.tvReport.setSafeClickListener {

            ReportPresenter.start(context, userId, roomId)
        }
        // For the user FUser.isTargetUser matches, the report button is hidden but keeps its space
        // (INVISIBLE) and is also made unclickable.
        mBinding.tvReport.visibility = if (FUser.isTargetUser(userId)) View.INVISIBLE else View.VISIBLE
        mBinding.tvReport.isClickable = !FUser.isTargetUser(userId)
        // Each tab's label is looked up by its position in tabTitles.
        val tabLayoutMediator = TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }
        mBinding.viewShowSelf.setSafeClickListener {
            dismiss()
            ArchivesDialog.showArchives(archivesContext, userId, roomId)
            //跳转到资料卡
        }
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this@AnchorCardDialog) {
            override fun createFragment(position: Int): Fragment {
                return tabFragments[position]
            }

            override fun getItemCount(): Int {
                return tabTitles.size
            }
        }

        // Attached only after the adapter is set, so the mediator can build one tab per adapter
        // item.
        tabLayoutMediator.attach()
        // The lambdas are, in order, open user page, private chat, mention, and follow toggle.
        // Private chat stops for guests or blacklisted users without dismissing the dialog.
        mBinding.viewFoot.bind(userId, {
            UserPageActivity.launch(context, it)
        }, {
            if (GuestModel.checkGuestLogin(context)) {
                return@bind
            }

            if (BlackListHelper.getInstance().isBlacked(userId)) {
                ToastUtils.showIgnoringTokenError("该用户在您的黑名单中，解除\n黑名单后才能查看个人信息哦")
                return@bind
            }

            userCard?.apply {
                archivesContext?.openPrivateChat(userId, nickName)
            }
            dismiss()
        }, {
            userCard?.apply {
                archivesContext?.mentionUser("@ $nickName")
            }
            dismiss()
        }, {
            // 已关注时取消关注(2)，否则关注(1)
            val following = isFollowing()
            // The outcome is reported back through changeUserInfoFollow; only the unfollow path is
            // also reported to RoomHSAnn.
            presenter.toggleAttention(if (following) 2 else 1, this::changeUserInfoFollow)
            if (following) RoomHSAnn.reportRoomClick("主播名片卡取消关注按钮点击")
        })
        initBroadExp()
    }

    private fun initBroadExp() {
        val roomInfo = FRoomManager.getActivity(mBinding.root.context).getRoomInfo()
        val nextExp = roomInfo.broad.nextExp
        val nowExp = roomInfo.broad.nowExp
        // The guard skips the division when both values are 0, leaving the bar unchanged.
        // Multiplying by 100 before the Long division keeps the percentage: nowExp 30, nextExp 70
        // gives 3000 / 100 = 30.
        if (nowExp + nextExp > 0L) {
            mBinding.progressBar.progress = (nowExp * 100 / (nowExp + nextExp)).toInt()
        }
        mBinding.tvBroadExp.text = "还需$nextExp"
    }

    /**
     * The avatar is loaded and the card cached, and the footer's follow state is then refreshed
     * from the new relation.
     */
    override fun showUserCard(userData: CardUserBen) {
        ImageLoader.getInstance()
            .load(
                ImageUrlConstants.getAvatarMediumUrl(userData.avatar),
                mBinding.imgAvatar
            )
        userCard = userData
        mBinding.viewFoot.updateFollow(isFollowing())
        mBinding.tvName.text = userData.nickName
        mBinding.tvFollow.setSafeClickListener {
            AttentionActivity.start(mBinding.tvFollow.context, userId)
        }
        // The count goes on its own bold size-14 line, with the label appended below it.
        mBinding.tvFollow.text = buildSpannable {
            Text("${userData.attentionCount}\n")
                .apply {
                    size(14)
                    bold()
                    this@buildSpannable.text.append(toSpannable())
                }
            appendText("关注")
        }
        mBinding.tvFans.text = buildSpannable {
            Text("${userData.fansCount}\n")
                .apply {
                    size(14)
                    bold()
                    this@buildSpannable.text.append(toSpannable())
                }
            appendText("粉丝")
            // The fans click listener is registered inside the builder block, so it is set again
            // each time a card arrives.
            mBinding.tvFans.setSafeClickListener {
                FansActivity.start(mBinding.tvFans.context, userId)
            }
        }
        if (userData.regional.isNullOrEmpty()) {
            mBinding.tvCity.visibility = View.GONE
        } else {
            mBinding.tvCity.visibility = View.VISIBLE
            mBinding.tvCity.text = userData.regional
        }
        if (userData.familyName.isNullOrEmpty()) {
            mBinding.tvUnion.visibility = View.GONE
        } else {
            mBinding.tvUnion.visibility = View.VISIBLE
            mBinding.tvUnion.text = userData.familyName
        }
        mBinding.imgBroadLevel.setImageDrawable(
            BroadcastLevel.getLevelDrawable(userData.broadLevel)
        )
        mBinding.imgTreasureLevel
            .setImageDrawable(
                UserLevel.getLevelDrawableWithStar(userData.level, userData.consumeStar)
            )
        val nobleDrawable = NobleLevel.getNobleLevelDrawable(
            userData.nobleLevel,
            userData.nobleMarkId
        )
        // The noble badge is hidden when NobleLevel returns no drawable for this level and mark.
        mBinding.imgNobleLevel.visibility = if (nobleDrawable != null) View.VISIBLE else View.GONE
        mBinding.imgNobleLevel.setImageDrawable(nobleDrawable)
    }


    override fun setWindowBackground(
        params: WindowManager.LayoutParams,
        window: Window,
        isTransparent: Boolean,
    ) {
        // The isTransparent argument is ignored and true is always passed. The window is then
        // sized to the full screen width and the room dialog height, and pinned to the bottom.
        super.setWindowBackground(params, window, true)
        params.width = requireActivity().getScreenWidth()
        params.height = RoomSizeConstants.getDialogHeight(requireActivity())
        params.gravity = Gravity.BOTTOM
    }

    private fun onBroadLevelUpdate(result: JSONObject) {
        val nowExp = JsonUtils.getLong(result, "nowExp")
        val nextExp = JsonUtils.getLong(result, "nextExp")
        val oldLevel = JsonUtils.getInt(result, "oldBroadLevel")
        val newLevel = JsonUtils.getInt(result, "broadLevel")

        // The level icon is replaced only when the level changed; the progress and remaining text
        // are recomputed the same way as in initBroadExp.
        if (oldLevel != newLevel) {
            mBinding.imgBroadLevel.setImageDrawable(BroadcastLevel.getLevelDrawable(newLevel))
        }
        if (nowExp + nextExp > 0L) {
            mBinding.progressBar.progress = (nowExp * 100 / (nowExp + nextExp)).toInt()
        }
        mBinding.tvBroadExp.text = "还需$nextExp"
    }

    private fun changeUserInfoFollow(isFollow: Boolean) {
        // With no cached card, the method returns before updating the footer, so its follow state
        // stays as it was.
        userCard?.apply {
            if (isFollow) {
                this.relation = 3
            } else {
                this.relation = 1
            }
        } ?: return

        mBinding.viewFoot.updateFollow(isFollow)
    }
}
