/*
 * Builds one combo gift banner that slides in from the left and updates in place as more gifts of
 * the same combo arrive. postGiftMsg fills the avatar, name, gift, count image and background, and
 * restarts a 3 s idle timeout. It then hands the message to VAnimatorHolder, which runs the slide
 * once and queues the gift pop and count bounce behind it. The view is dismissed by the idle
 * timeout or by scheduleDismiss, whichever fires first. Dismissal clears uuid and removes the
 * view, and detaching cancels both timers and fires any listener from setOnDetachedListener.
 */
package com.galnotec.live.room.giftcontinue2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.imageload.v2.ImageLoader
import com.cq.framework.v3.os.scheduler.XScheduler
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.env.constants.ImageUrlConstants
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg
import com.rensano.android.activity.R
import com.rensano.ximageview.XImageView

/**
 * 描述：x缤纷view
 */
@SuppressLint("ViewConstructor")
class NewCxView(
    context: Context,
    private var uuid: String
) : FrameLayout(context), Handler.Callback {

    /**
     * Message what 0 is the idle timeout and what 1 is the scheduled dismiss; both are handled by
     * handleMessage on the main looper.
     */
    private val handler = Handler(Looper.getMainLooper(), this)

    // 第一个连送的view入场时间
    var firstInTimeMillis = Long.MAX_VALUE
        /**
         * Holds the earliest post time; it starts at Long.MAX_VALUE so that the first minOf in
         * postGiftMsg replaces it.
         */
        private set

    // 入场平移距离
    private val slideDistance: Int

    private val bgImage: ImageView
    private val avatarImage: XImageView
    private val nickNameText: TextView
    private val giveText: TextView
    private val giftNameText: TextView
    private val giftView: CxGiftView
    private val numImage: ImageView

    private val animatorHolder = VAnimatorHolder(this)

    // x缩放动画
    private var bounceAnimator: ValueAnimator? = null

    /**
     * 负责view入场动画
     */
    private class VAnimatorHolder(private val mView: NewCxView) {
        /**
         * Created on the first show only and never restarted, so the slide plays once per view.
         */
        private var animator: ValueAnimator? = null
        /**
         * The latest action wins, and it runs when the slide ends, so the gift pop and count
         * bounce wait until the banner is in place.
         */
        private var pendingAction: Runnable? = null

        fun show(info: RoomGiftMsg) {
            var anim = animator
            if (anim == null) {
                anim = ValueAnimator.ofFloat(-1f, 0f).apply {
                    duration = 300
                    interpolator = DecelerateInterpolator()

                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Float
                        // value runs from -1 to 0, so translationX moves from -slideDistance to 0.
                        mView.translationX = mView.slideDistance * value
                    }

                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            if (pendingAction != null) {
                                pendingAction!!.run()
                            }
                        }
                    })
                    start()
                }
                animator = anim
            }

            // A show call during the slide replaces pendingAction. After the slide has ended, only
            // the count bounces and the gift pop is not repeated.
            if (anim!!.isRunning) {
                pendingAction = Runnable {
                    mView.playGiftScale()
                    // Long-press gifts skip the count bounce.
                    if (!info.isLongPress) {
                        mView.playNumBounce()
                    }
                }
            } else if (!info.isLongPress) {
                mView.playNumBounce()
            }
        }
    }

    init {
        inflate(context, R.layout.new_cx_view, this)
        clipToPadding = false
        clipChildren = false

        bgImage = findViewById(R.id.mBg)
        avatarImage = findViewById(R.id.mUserAvatarIv)
        nickNameText = findViewById(R.id.mUserNickTv)
        giveText = findViewById(R.id.mGiveTv)
        giftNameText = findViewById(R.id.mGiftNameTv)
        giftView = findViewById(R.id.mGiftIv)
        numImage = findViewById(R.id.mNumIv)

        slideDistance = context.dipToPx(245F)
        // The view starts fully offset to the left, matching the slide animator's start value of
        // -1.
        translationX = -slideDistance.toFloat()
    }

    /**
     * 接收消息
     */
    override fun handleMessage(msg: Message): Boolean {
        // Either timer dismisses the view and cancels the other one.
        when (msg.what) {
            0 -> {
                handler.removeMessages(1)
                dismiss()
            }
            1 -> {
                handler.removeMessages(0)
                dismiss()
            }
        }
        return true
    }

    private fun playGiftScale() {
        // A new animator is made on each call: the gift starts at double size, shrinks to 0.8 and
        // settles at 1.
        val animator = ValueAnimator.ofFloat(2f, 0.8f, 1f).apply {
            duration = 250
            interpolator = DecelerateInterpolator()

            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                giftView.scaleX = value
                giftView.scaleY = value
            }
        }
        animator.start()
    }

    private fun playNumBounce() {
        // One bounce animator is kept and reused on numImage rather than creating a new one for
        // every gift.
        val animator = bounceAnimator
                ?: ValueAnimator.ofFloat(1.35f, 0.85f, 1f).apply {
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Float
                        numImage.scaleX = value
                        numImage.scaleY = value
                    }
                    duration = 250
                    interpolator = DecelerateInterpolator()
            bounceAnimator = this
        }
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending timers so that a removed view gets no late dismiss.
        handler.removeMessages(0)
        handler.removeMessages(1)
    }

    /**
     * 填充数据
     */
    fun postGiftMsg(info: RoomGiftMsg) {
        XScheduler.mainScheduler.post {
            // Keeps the earliest post time across the whole combo.
            firstInTimeMillis = minOf(firstInTimeMillis, System.currentTimeMillis())
            handler.removeMessages(0)
            // Each gift pushes the idle timeout back to 3000 ms from now.
            handler.sendEmptyMessageDelayed(0, 3000)

            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(info.sender().avatar), avatarImage)

            var nickName = info.sender().nickName
            // Names longer than 6 chars become the first 6 plus "...", e.g. "abcdefgh" becomes
            // "abcdef...".
            if (nickName.length > 6) {
                nickName = "${nickName.subSequence(0, 6)}..."
            }
            nickNameText.text = nickName

            giftNameText.text = info.gift().goodsName

            XxDrawable.showNumber(numImage, info.series().number(), info.isLongPress)

            giftView.showGift(info)

            // Picks the background tier by combo count: 35 gives ic_rocket_1, while 61 or any
            // negative count falls to ic_rocket_3.
            when (info.series().number()) {
                in 0..20 -> bgImage.setImageResource(R.drawable.ic_rocket_0)
                in 21..40 -> bgImage.setImageResource(R.drawable.ic_rocket_1)
                in 41..60 -> bgImage.setImageResource(R.drawable.ic_rocket_2)
                else -> bgImage.setImageResource(R.drawable.ic_rocket_3)
            }

            animatorHolder.show(info)
        }
    }

    /**
     * 定时移除view
     */
    fun scheduleDismiss(leftTimeMillis: Long) {
        // Only the first schedule counts; later calls keep the existing timer.
        if (handler.hasMessages(1)) {
            return
        }
        // A remaining time of zero or less dismisses the view at once.
        if (leftTimeMillis <= 0) {
            dismiss()
        } else {
            handler.sendEmptyMessageDelayed(1, leftTimeMillis)
        }
    }

    private fun dismiss() {
        // Clearing uuid makes isSameUuid fail for the combo's uuid, so later gifts of that combo
        // won't find this view. Removing an attached view from its parent then triggers
        // onDetachedFromWindow.
        uuid = ""
        (parent as ViewGroup?)?.removeView(this)
    }

    fun isSameUuid(uuid: String): Boolean {
        return uuid == this.uuid
    }

    fun setOnDetachedListener(listener: OnClickListener) {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                // One-shot: the listener unregisters itself on the first detach, then reports the
                // view through listener.onClick.
                v.removeOnAttachStateChangeListener(this)
                listener.onClick(v)
            }
        })
    }

    companion object {
        @JvmStatic
        fun obtain(context: Context, uuid: String): NewCxView {
            return NewCxView(context, uuid)
        }
    }
}
