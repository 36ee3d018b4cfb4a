/*
 * Shows a PK countdown over a bottom option icon: startCountdown swaps in an overlay background,
 * reveals the number and progress bar, and updates both on each countdown emission. When the value
 * reaches zero, or when reset is called, the stream is disposed and the default image returns with
 * the number and bar hidden.
 */
package com.dorraro.base.bottom.options.item

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cq.lib.appcompat.dipToPx
import com.cq.library.utils.RxTime
import com.rxjava.rxlife.lifeOnMain
import com.rensano.room.base.R
import io.reactivex.disposables.Disposable

class LiveBottomPkView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val bgView: ImageView
    private val numText: TextView
    private val progressBar: ProgressBar

    private var countdownDisposable: Disposable? = null //countdownTimer 4 PK Countdown

    init {
        inflate(context, R.layout.room_bottom_pk_option_view, this)
        val padding = context.dipToPx(2F)
        setPadding(padding, padding, padding, padding)

        bgView = findViewById(R.id.view_bg)
        numText = findViewById(R.id.tv_num)
        progressBar = findViewById(R.id.progress)
    }

    /** 启动倒计时 */
    fun startCountdown(seconds: Long) {
        // Disposing any earlier countdown first keeps two streams from writing to the same views
        // when the countdown is restarted.
        countdownDisposable?.dispose()
        bgView.setImageDrawable(ColorDrawable(0x4D000000))
        numText.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE

        // The stream is bound to this view's lifecycle through lifeOnMain, so it stops with the view.
        countdownDisposable = RxTime.countdown(seconds)
            .lifeOnMain(this, true)
            .subscribe {
                updateCountdown(this, seconds, it as Long?)
            }
    }

    /** 重置 */
    fun reset() {
        countdownDisposable?.dispose()
        bgView.setImageResource(R.drawable.bottom_pk) // 恢复默认底图
        numText.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    companion object {
        private fun updateCountdown(
            view: LiveBottomPkView,
            seconds: Long,
            secondsLeft: Long?
        ) {
            view.numText.text = "${secondsLeft!!}"
            // 进度条百分比
            view.progressBar.progress = (secondsLeft * 100 / seconds).toInt()
            // Reaching zero resets the view, which also disposes the subscription that delivered
            // this value.
            if (secondsLeft == 0L) {
                view.reset()
            }
        }
    }
}
