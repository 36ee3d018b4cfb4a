/*
 * Draws a chat icon with a round badge in its top-end corner, and keeps the badge in step with an
 * unread-count stream while the view is attached. A click passes the last value given to
 * setLocation (0 until set) to the listener from setOnIconClickListener; with no listener set, the
 * click does nothing.
 */
package com.cq.im.app.icon

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cq.ttim.lib_imserver.cache.IMUnreadCache
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The floating IM icon of the home screen with the unread count from [IMUnreadCache]. A click
 * reports the home tab it sits on ([setLocation]).
 */
class MsgFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val badgeView = TextView(context)
    private var location = 0
    private var onIconClick: ((Int) -> Unit)? = null
    private var unreadDisposable: Disposable? = null

    init {
        iconView.setImageResource(android.R.drawable.sym_action_chat)
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        badgeView.setTextColor(Color.WHITE)
        badgeView.textSize = 10f
        badgeView.gravity = Gravity.CENTER
        badgeView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFFFF2773.toInt())
        }
        badgeView.visibility = View.GONE
        addView(badgeView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        // The listener is read at click time, so one set after construction still takes effect.
        setOnClickListener { onIconClick?.invoke(location) }
    }

    fun setOnIconClickListener(listener: (Int) -> Unit) {
        onIconClick = listener
    }

    /** The home tab the icon currently sits on. */
    fun setLocation(position: Int) {
        location = position
    }

    fun getLocation(): Int = location

    fun setUnread(count: Int) {
        // Zero or negative counts hide the badge; 5 shows "5" and 150 shows "99+".
        badgeView.visibility = if (count > 0) View.VISIBLE else View.GONE
        badgeView.text = if (count > 99) "99+" else count.toString()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribes on each attach and keeps the disposable for detach. Updates move to the main
        // thread because setUnread touches views, and an error is swallowed, which stops updates
        // until the next attach.
        unreadDisposable = IMUnreadCache.getUnreadObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setUnread(it) }, {})
    }

    override fun onDetachedFromWindow() {
        // Disposing here ends the subscription once the view leaves the window; it is cleared so a
        // later attach starts fresh.
        unreadDisposable?.dispose()
        unreadDisposable = null
        super.onDetachedFromWindow()
    }
}
