/*
 * Renders the personal-center user card and sends its taps to other screens. The init block
 * inflates the layout and wires the click handlers once. bindUser then fills the texts, level
 * progress, avatar and level badge from a LoginUser, and can be called again on each refresh.
 * Handlers read the user id from FUser at tap time, not from the last bound user. The bound user's
 * broadcaster flag decides whether the story entry shows and which set of level badges is used.
 */
package com.galnotec.live.user.center.v2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.android.imageload.v2.ImageLoader
import com.cq.business.loginbasic.login.LoginUser
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.library.utils.SpanHelper
import com.cq.wobo.braodcast.BroadcastLevel
import com.cq.wobo.level.UserLevel
import com.cq2.app.FApp
import com.cq2.user.lib.FUser
import com.galnotec.live.login.guest.GuestModel
import com.galnotec.live.relation.fans.view.FansActivity
import com.galnotec.live.relation.fllow.view.AttentionActivity
import com.galnotec.live.setting.setting.v2.SettingActivityV2
import com.galnotec.live.user.center.ann.PersonalHSAnn
import com.galnotec.live.user.userpage.view.UserPageActivity
import com.galnotec.social.story.dynamics.MineAndThumbsUpAcitivity
import com.rensano.android.activity.databinding.PersonalCenterCarViewBinding
import java.util.Locale

/**
 * 用户信息卡片
 */
class PersonalCarView @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    private var binding: PersonalCenterCarViewBinding

    init {
        // The two-argument inflate attaches the inflated views under this FrameLayout as their
        // parent.
        binding = PersonalCenterCarViewBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundColor(Color.TRANSPARENT)

        // Settings opens without a guest check, unlike the other entries, and its click is
        // reported after navigation starts.
        binding.btnSet.setSafeClickListener(l = { view ->
            SettingActivityV2.start(context)
            PersonalHSAnn.reportClick("my_functionlist_area", "09-设置")
        })

        // The story entry reports no click; when checkGuestLogin returns true, the tap ends
        // without opening the story list.
        binding.personalCenterNewState.setSafeClickListener(l = { view ->
            if (GuestModel.checkGuestLogin(context)) {
                return@setSafeClickListener
            }
            MineAndThumbsUpAcitivity.start(context)
        })

        // 关注
        binding.personalCenterAttention.setSafeClickListener(l = { view ->
            PersonalHSAnn.reportClick("my_info_area", "02-关注")
            if (GuestModel.checkGuestLogin(context)) {
                // A true result ends the tap after the click has already been reported; the fans
                // handler below works the same way.
                return@setSafeClickListener
            }
            AttentionActivity.start(context, FUser.getUserId())
        })

        // 粉丝
        binding.personalCenterFans.setSafeClickListener(l = { view ->
            PersonalHSAnn.reportClick("my_info_area", "03-粉丝")
            if (GuestModel.checkGuestLogin(context)) {
                return@setSafeClickListener
            }
            FansActivity.start(context, FUser.getUserId())
        })
        // Tapping elsewhere on the card opens the current user's page. Here triggerGuestLogin,
        // given a label, is used instead of checkGuestLogin, and a true result cancels navigation.
        binding.root.setSafeClickListener(l = { view ->
            PersonalHSAnn.reportClick("my_info_area", "01-用户头像")
            if (GuestModel.triggerGuestLogin(context, "我的个人信息")) {
                return@setSafeClickListener
            }
            UserPageActivity.launch(context, FUser.getUserId())
        })
    }

    fun bindUser(user: LoginUser) {
        // The story entry and its separator are shown only for broadcasters when FApp.isAbroad()
        // is false; both other branches hide them together.
        if (user.isBroadcaster()) {
            if (!FApp.isAbroad()) {
                binding.personalCenterNewState.visibility = View.VISIBLE
                binding.personalCenterNewStateSeparator.visibility = View.VISIBLE
                // Counts above 99 are capped: 150 shows as 99+, while 99 shows as 99.
                val storyCount = if (user.storyCount > 99) "99+" else user.storyCount.toString()
                // Builds a two-line text with the count above its label; the fans and attention
                // texts below use the same chain.
                binding.personalCenterNewState.text = SpanHelper.empty()
                        .newSpan(storyCount)
                        .setStyle(Typeface.BOLD)
                        .appendText("\n")
                        .appendText("动态")
                        .setColor(Color.parseColor("#727272"))
                        .setSize(10)
                        .build()
            } else {
                binding.personalCenterNewState.visibility = View.GONE
                binding.personalCenterNewStateSeparator.visibility = View.GONE
            }
        } else {
            binding.personalCenterNewState.visibility = View.GONE
            binding.personalCenterNewStateSeparator.visibility = View.GONE
        }

        // The percentage is exp out of exp plus upExp, truncated: exp 300 and upExp 700 give
        // 300*100.0/1000 = 30. If both are 0, the division yields NaN, which toInt turns into 0.
        var level_percent = (user.exp * 100.0 / (user.exp + user.upExp)).toInt()
        binding.personalCenterLevelPro.progress = level_percent
        binding.personalCenterLevelPro.max = 100
        binding.personalCenterLevelProContent.text = String.format(Locale.CHINA, "还差%d经验", user.upExp)
        // Shows the nickname followed by the user id in parentheses, with the id styled smaller
        // and in its own color.
        binding.personalCenterNick.text = SpanHelper.of(user.nickName)
                .newSpan(String.format("(%s)", user.userId))
                .setSize(12)
                .setColor(Color.parseColor("#FF3C6B"))
                .build()

        binding.personalCenterFans.text = SpanHelper.empty()
                .newSpan(user.fansCount.toString())
                .setStyle(Typeface.BOLD)
                .appendText("\n")
                .appendText("粉丝")
                .setColor(Color.parseColor("#727272"))
                .setSize(10)
                .build()

        binding.personalCenterAttention.text = SpanHelper.empty()
                .newSpan(user.attentionCount.toString())
                .setStyle(Typeface.BOLD)
                .appendText("\n")
                .appendText("关注")
                .setColor(Color.parseColor("#727272"))
                .setSize(10)
                .build()

        ImageLoader.getInstance()
                .load(ImageUrlConstants.getAvatarMediumUrl(user.avatar), binding.personalCenterUserAvatar)

        binding.personalCenterSignTv.text = String.format(Locale.CHINA, "个人签名: %s",
                user.getSignInfoShowed())

        // The level badge follows the same isBroadcaster flag: broadcaster levels for broadcasters,
        // user levels otherwise.
        if (user.isBroadcaster()) {
            binding.personalCenterLevel.setImageDrawable(BroadcastLevel.getLevelDrawable(user.broadLevel))
        } else {
            binding.personalCenterLevel.setImageDrawable(UserLevel.getLevelDrawable(user.level))
        }
    }
}
