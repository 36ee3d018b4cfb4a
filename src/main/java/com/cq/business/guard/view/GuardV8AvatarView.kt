/*
 * Shows the guard header. The broadcaster's avatar is loaded once at construction. Each bindData
 * call then shows the viewer's own avatar (only when isGuard is 1), the viewer's closeness taken
 * from the member list, the content text, and up to three member avatars with a member count. When
 * the room is not live, tapping the content background toggles an expanded flag, flips the arrow
 * and forwards the click to listener.
 */
package com.cq.business.guard.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.cq.business.guard.R
import com.cq.business.guard.databinding.ViewGuardV8AvatarBinding
import com.cq.business.guard.model.GuardV8Bean
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser

@SuppressLint("ViewConstructor")
class GuardV8AvatarView(
    context: Context,
    attr: AttributeSet?
) : ConstraintLayout(context, attr) {

    /**
     * Changed only by the content-background click. It drives the arrow rotation, which is 180
     * when expanded and 0 otherwise.
     */
    private var expanded = false
    private val binding = ViewGuardV8AvatarBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Receives this view on each toggle click. When it is null, a click only rotates the arrow.
     */
    var listener: View.OnClickListener? = null

    init {
        val imageLoader = ImageLoader.getInstance()
        imageLoader.load(ImageUrlConstants.getAvatarMediumUrl(FRoom.getBroadAvatar()), binding.guardV8BroadAvatar)
    }

    fun bindData(data: GuardV8Bean) {
        binding.guardV8UserAvatar.run {
            // When the viewer is not a guard, an empty URL is loaded, so display falls back to the
            // guard_v8_pic_71 drawables passed in ImageOptions.
            val url = if (data.isGuard == 1) ImageUrlConstants.getAvatarMediumUrl(FUser.getAvatar()) else ""
            ImageLoader.getInstance().load(ImageConfig.create(this, url, ImageOptions.create(R.drawable.guard_v8_pic_71, R.drawable.guard_v8_pic_71)))
        }
        // Finds the current user in the member list. If the user is absent, the closeness shown is
        // 0.
        val self = data.list.find { it.userId == FUser.getUserId() }
        binding.tvGuardV8Num.text = "专属亲密度: ${self?.closeValue ?: 0L}"
        // The user group is hidden while the room is live.
        binding.userGroup.isGone = FRoom.isLive()
        binding.tvGuardV8Text.text = data.content
        setTop3(data)
    }

    fun setAvatarsVisible(visible: Boolean) {
        // All three slots are hidden first, so avatars left over from a longer earlier list do not
        // linger. setTop3 re-shows only the slots it fills.
        binding.fListAvatar1.isGone = true
        binding.fListAvatar2.isGone = true
        binding.fListAvatar3.isGone = true
        binding.tvGuardV8Size.isGone = !visible
        // The arrow also stays hidden while live, which matches setTop3 binding the toggle only
        // when not live.
        binding.ivGuardV8Arow.isGone = !visible || FRoom.isLive()
    }

    @SuppressLint("SetTextI18n")
    fun setTop3(data: GuardV8Bean) {
        val size = data.list.size
        if (size > 0) {
            setAvatarsVisible(true)
            binding.tvGuardV8Size.text = "有${size}人加入"
            // Example: with 5 members, the count shows 5 and only members 1 to 3 get avatar slots.
            val list = if (size > 3) data.list.subList(0, 3) else data.list
            list.forEachIndexed { index, it ->
                if (index == 0) {
                    binding.fListAvatar1.isVisible = true
                    ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(it.avatar), binding.ivListAvatar1)
                }
                if (index == 1) {
                    binding.fListAvatar2.isVisible = true
                    ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(it.avatar), binding.ivListAvatar2)
                }
                if (index == 2) {
                    binding.fListAvatar3.isVisible = true
                    ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(it.avatar), binding.ivListAvatar3)
                }
            }
            // The click listener is set again on every call. The expanded flag keeps its value
            // across rebinds.
            if (!FRoom.isLive()) {
                binding.tvGuardV8ContentBg.setSafeClickListener {
                    expanded = !expanded
                    binding.ivGuardV8Arow.rotation = if (expanded) 180f else 0f
                    listener?.onClick(this@GuardV8AvatarView)
                }
            }
        } else {
            // An empty list hides the count, the arrow and all avatar slots.
            setAvatarsVisible(false)
        }
    }

}
