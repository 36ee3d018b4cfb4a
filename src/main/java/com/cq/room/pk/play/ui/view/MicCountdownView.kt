/*
 * Text view that formats each value emitted by RxTime.countdown(time) into its text and calls end
 * once a value of 0 arrives. The subscription is tied to the hosting activity through lifeOnMain,
 * and showText stops any running countdown before it sets fixed text.
 */
package com.cq.room.pk.play.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cq.lib.appcompat.fActivity
import com.cq.library.utils.RxTime
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.disposables.Disposable

class MicCountdownView(context: Context, attributeSet: AttributeSet) :
    AppCompatTextView(context, attributeSet) {


    private var disposable: Disposable? = null

    /**
     * 倒计时
     */
    fun startCountdown(time: Long, format: String, end: () -> Unit) {
        // The previous subscription is disposed first, so two countdowns never write into the same
        // text.
        disposable?.dispose()
        disposable = RxTime.countdown(time).lifeOnMain(context.fActivity!!)
            .subscribe { l ->
                val text = String.format(format, l)
                setText(text)
                if (l != null && l == 0L) {
                    end()
                }
            }
    }

    fun showText(text: String = "") {
        disposable?.dispose()
        setText(text)
    }
}
