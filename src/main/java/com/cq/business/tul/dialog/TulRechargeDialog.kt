/*
 * Shows a non-cancellable recharge dialog that lists three fixed purchase amounts, charges the
 * tapped amount and then floats a short-lived success tip while refreshing a purchase-info line. A
 * tap on an item's buy button goes through TulModel.charge; on success addTipText pushes a pooled
 * TipText into TipContainer and getChargeTip reloads the info text, which is also loaded each time
 * the dialog attaches to a window. TipContainer starts each tip's fade-out animation as it is
 * added, and the animation's end removes the view, which hands it back to the container's pool for
 * reuse.
 */
package com.cq.business.tul.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.util.Pools
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.tul.R
import com.cq.business.tul.databinding.TulDialogRechargeBinding
import com.cq.business.tul.model.TulModel
import com.cq.business.tul.model.tulPrice
import com.cq.business.tul.view.ClickZoomView
import com.cq.lib.appcompat.dipToPxFloat
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.lib.xok.call.Codes
import com.cq.library.http.okx.api.NoResult
import com.cq.libs.view.dialog.ViewDialog
import com.cq.libs.view.dialog.ViewDialogContainer
import com.rxjava.rxlife.lifeOnMain

@SuppressLint("ViewConstructor")
internal class TulRechargeDialog(container: ViewDialogContainer) :
    ViewDialog(container) {

    companion object {
        /**
         * Reuses one dialog per container: the instance is cached in the container's extras under
         * "TulRechargeDialog", so later calls show the same object instead of inflating a new one.
         */
        fun show(container: ViewDialogContainer) {
            (container.getExtra("TulRechargeDialog")
                ?: TulRechargeDialog(container).also {
                    container.putExtra("TulRechargeDialog", it)
                })
                .let { (it as ViewDialog).show() }
        }

    }

    private val binding = TulDialogRechargeBinding.inflate(LayoutInflater.from(context))

    /**
     * Items are the fixed amounts 100, 1000 and 10_000; each row's button text is the amount times
     * container.tulPrice, so with a price of 2 the 1000 row reads "2000秀币".
     */
    private val mAdapter = object :
        BaseQuickAdapter<Int, BaseViewHolder>(
            R.layout.tul_dialog_recharge_item, listOf(100, 1000, 10_000)
        ) {
        override fun convert(helper: BaseViewHolder, item: Int) {
            helper.setImageResource(
                R.id.iv_item, when (item) {
                    100 -> R.drawable.tul_recharge_item_1
                    1000 -> R.drawable.tul_recharge_item_10
                    10_000 -> R.drawable.tul_recharge_item_100
                    else -> R.drawable.tul_recharge_item_1
                }
            )
            helper.getView<ClickZoomView>(R.id.btn_buy)
                .setText("${item * container.tulPrice}秀币")
            // Registering the button as a child click is what routes taps to the
            // setOnItemChildClickListener set up in init.
            helper.addOnClickListener(R.id.btn_buy)
        }
    }

    private var tipContainer: TipContainer? = null

    init {
        setContentView(binding.root)
        // Must resolve, because addTipText dereferences tipContainer with !! and would throw if
        // the layout has no tip_layout.
        tipContainer = binding.root.findViewById(R.id.tip_layout)
        val recycler = binding.recyclerView
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.adapter = mAdapter
        // Only successful charges produce a tip and a refresh; failures fall to CallObserverImpl's
        // default handling, and lifeOnMain ties the call to this view.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            mAdapter.getItem(position)?.let { num ->
                TulModel.charge(num)
                    .lifeOnMain(this)
                    .subscribe(CallObserverImpl<NoResult>().apply {
                        onSuccess {
                            addTipText()
                            getChargeTip()
                        }
                    })
            }
        }
        binding.closeButton.setSafeClickListener {
            dismiss()
        }
        // With both flags off, the close button is the way this dialog is dismissed.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private var attached = false
    /**
     * Loads the purchase-info string into chargeTip; errors with Codes.empty are swallowed, so the
     * previous text stays as it was.
     */
    private fun getChargeTip() {
        TulModel.fetchBuyInfo()
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<String>().apply {
                onSuccess {
                    binding.chargeTip.text = it
                }
                onError(Codes.empty) { _, _ -> }
            })
    }

    class TipContainer(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {
        /**
         * Holds up to 30 detached tips for reuse; a tip enters the pool only through
         * onViewRemoved.
         */
        val pool = Pools.SimplePool<TipText>(30)

        override fun onViewAdded(child: View) {
            super.onViewAdded(child)
            if (child !is TipText) {
                return
            }
            // The 50 ms delay lets the newly added view be laid out before its out animation moves
            // and fades it.
            child.postDelayed({
                child.outAnim.start()
            }, 50)
            // A newer tip pushes the oldest one out
            if (childCount > 1) {
                child.postDelayed({
                    // Index 0 is the oldest child; the isStarted check keeps an already running
                    // animation from being restarted.
                    this[0].let {
                        if (it is TipText && !it.outAnim.isStarted) {
                            it.outAnim.start()
                        }
                    }
                }, 50)
            }
        }

        override fun onViewRemoved(child: View) {
            super.onViewRemoved(child)
            if (child !is TipText) {
                return
            }
            // Reached when a tip's animation ends and removes it from this container.
            pool.release(child)
        }

        /**
         * addTipText adds tips without layout params, so every tip uses these: wrapped size,
         * centered in the container.
         */
        override fun generateDefaultLayoutParams(): FrameLayout.LayoutParams {
            return FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).also {
                it.gravity = Gravity.CENTER
            }
        }
    }

    class TipText(context: Context) :
        AppCompatTextView(context) {
        /**
         * Built once per view and reused when the view comes back from the pool.
         */
        val outAnim: Animator by lazy(LazyThreadSafetyMode.NONE) {
            createOutAnim(this)
        }

        private val translationDistance = context.dipToPxFloat(50f)

        private fun createOutAnim(view: TipText): AnimatorSet {
            // Timing: translationY goes from 0 to -50dp over the first 600 ms, a second 600 ms
            // step follows, and alpha fades from 1 to 0 between 200 and 500 ms, so the set ends
            // after 1200 ms.
            return AnimatorSet().apply {
                val up =
                    ObjectAnimator.ofFloat(view, "translationY", 0f, -view.translationDistance).apply {
                        duration = 600
                        interpolator = AccelerateInterpolator()
                    }
                val slow = ObjectAnimator.ofFloat(view, "secondMov", 0f, 1f).apply {
                    duration = 600
                    interpolator = DecelerateInterpolator(0.8f)
                }
                playSequentially(up, slow)
                val alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
                    startDelay = 200
                    duration = 300
                    interpolator = LinearInterpolator()
                }
                playTogether(
                    alpha
                )
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        // Removing the view triggers TipContainer.onViewRemoved, which returns it
                        // to the pool.
                        view.removeFromParent()
                    }

                    override fun onAnimationCancel(p0: Animator) {
                    }

                    override fun onAnimationRepeat(p0: Animator) {
                    }
                })
            }
        }

        /**
         * A pooled tip ends its animation at -50dp and alpha 0, so both must be restored before it
         * is shown again.
         */
        fun reset() {
            translationY = 0f
            alpha = 1f
        }

        init {
            textSize = 13f
            setTextColor(Color.WHITE)
            text = "购买成功"
        }
    }

    private fun addTipText() {
        val tipContainer = tipContainer!!
        // Falls back to a new TipText when the pool is empty, so the number of tips on screen is
        // not capped by the pool size.
        val showView = tipContainer.pool.acquire() ?: TipText(context)
        showView.apply {
            this.removeFromParent()
            this.reset()
            tipContainer.addView(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so a cached dialog shown again refreshes its purchase info.
        getChargeTip()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }
}
