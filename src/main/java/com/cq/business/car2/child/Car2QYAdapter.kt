/*
 * Binds Car2QYBean rows into a BaseQuickAdapter list. convert first sets the background and the
 * shared car image, name and tag. It then hides every optional view and shows back only the views
 * that the row's carType needs. Type 1 shows fixed reward text built with spannable helpers, type
 * 2 shows the item's state, date and button text, and type 3 shows a candy price. Resetting
 * visibility on every bind stops a recycled holder from keeping views from a row of another type.
 */
package com.cq.business.car2.child

import androidx.core.content.ContextCompat
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.car2.Car2QYBean
import com.cq.business.car2.R
import com.cq.lib.appcompat.dipToPx
import com.cq.library.utils.Image
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq2.app.FApp

class Car2QYAdapter(
    layoutResId: Int,
) : BaseQuickAdapter<Car2QYBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Car2QYBean) {
        val type = item.carType
        // Only type 1 gets car2_qy_bg_1. Types 2, 3 and any other value share car2_qy_bg_2.
        helper.setImageResource(
            R.id.bg, if (type == 1) R.drawable.car2_qy_bg_1 else R.drawable.car2_qy_bg_2
        )
        bindCarInfo(helper, item)
        // This must run before bindActionArea. The type binders only turn views on, so hiding
        // first clears what an earlier row left visible.
        hideOptionalViews(helper)
        bindActionArea(helper, item)
        // Registers btn_buy so the fragment's item child click listener receives taps on it.
        helper.addOnClickListener(R.id.btn_buy)
    }

    private fun hideOptionalViews(helper: BaseViewHolder) {
        helper.setGone(R.id.xiuBuy, false).setGone(R.id.gardGroup, false).setGone(R.id.iv_tips, false)
            .setGone(R.id.iv_exclusive, false).setGone(R.id.tv_date, false)
    }

    private fun bindCarInfo(helper: BaseViewHolder, item: Car2QYBean) {
        ImageLoader.getInstance().load(item.carUrl, helper.getView(R.id.iv_car))
        helper.setText(R.id.tv_car_name, item.carName).setImageResource(R.id.iv_tag, item.tagResId)
    }

    private fun bindActionArea(helper: BaseViewHolder, item: Car2QYBean) {
        // Types other than 1 to 3 keep all optional views hidden.
        when (item.carType) {
            1 -> bindCarType1(helper)
            2 -> bindCarType2(helper, item) //贵族
            3 -> bindCarType3(helper, item)
            else -> {
                // no-op
            }
        }
    }

    private fun bindCarType1(helper: BaseViewHolder) {
        // With BaseViewHolder.setGone, true means visible. Type 1 shows the xiuBuy block with
        // three reward lines.
        helper.setGone(R.id.xiuBuy, true).setText(
            R.id.tv_get_now,
            buildGetNowText()
        ).setText(R.id.tv_give, buildDailyGiftText()).setText(
            R.id.tv_cumulative,
            buildCumulativeText()
        ).setText(
            R.id.btn_buy,
            if (FApp.isAbroad()) {
                "咨询客服获取"
            } else {
                buildBuyText()
            }
        )
    }

    private fun bindCarType2(helper: BaseViewHolder, item: Car2QYBean) {
        // When myStates is -1, the tips icon shows and the date is hidden. Any other value hides
        // the tips icon and shows endTimeFormat instead.
        helper.setGone(R.id.iv_exclusive, true).setGone(R.id.iv_tips, item.myStates == -1)
            .setGone(R.id.tv_date, item.myStates != -1).setText(
                R.id.tv_date,
                item.endTimeFormat
            ).setText(R.id.btn_buy, item.btnText).setImageResource(
                R.id.iv_exclusive,
                item.tipResId
            )
    }

    private fun bindCarType3(helper: BaseViewHolder, item: Car2QYBean) {
        helper.setGone(R.id.iv_exclusive, true).setImageResource(
            R.id.iv_exclusive, R.drawable.car2_qy_text_zs
        ).setGone(R.id.gardGroup, true).setText(
            R.id.btn_buy,
            buildSpannable {
                // The icon and the price text both sit inside the null check. If the drawable
                // cannot be loaded, the button gets an empty spannable.
                val tg1 = ContextCompat.getDrawable(mContext, R.drawable.wdqb_tg)
                if (tg1 != null) {
                    text.append(
                        Image(tg1).apply { setSize(mContext.dipToPx(19f)) }.buildSpannable()
                    )
                    text.append(
                        Text("糖果${item.price}个").apply { size(11) }.toSpannable()
                    )
                }
            })
    }

    /**
     * Builds a label, a coin icon sized to 17 dp and the fixed highlighted amount. A missing
     * drawable drops only the icon, and the text is still appended.
     */
    private fun buildGetNowText() = buildSpannable {
        appendText("立即获得：")

        val xb = ContextCompat.getDrawable(mContext, R.drawable.wdqb_xb_150)
        if (xb != null) {
            val drawable = Image(xb).apply { setSize(mContext.dipToPx(17f)) }
            text.append(drawable.buildSpannable())
        }

        text.append(
            Text(" 119600").apply { setColor("#FFED9A") }.toSpannable()
        )
    }

    private fun buildDailyGiftText() = buildSpannable {
        appendText("每日赠送：")

        val tg = ContextCompat.getDrawable(mContext, R.drawable.wdqb_tg)
        if (tg != null) {
            val drawable = Image(tg).apply { setSize(mContext.dipToPx(17f)) }
            text.append(drawable.buildSpannable())
        }
        text.append(
            Text(" 976个").apply { setColor("#FFED9A") }.toSpannable()
        )
    }

    /**
     * Builds two icon and amount pairs separated by two spaces: coins first, then candies. Each
     * icon is skipped on its own if its drawable is null.
     */
    private fun buildCumulativeText() = buildSpannable {
        appendText("30天累计获得：")

        val xb = ContextCompat.getDrawable(mContext, R.drawable.wdqb_xb_150)
        if (xb != null) {
            val drawable = Image(xb).apply { setSize(mContext.dipToPx(17f)) }

            text.append(drawable.buildSpannable())
        }

        text.append(
            Text(" 119600").apply { setColor("#FFED9A") }.toSpannable()
        )
        appendText("  ")


        val tg = ContextCompat.getDrawable(mContext, R.drawable.wdqb_tg)
        if (tg != null) {
            val drawable = Image(tg).apply { setSize(mContext.dipToPx(17f)) }
            text.append(drawable.buildSpannable())
        }
        text.append(
            Text(" 29280个").apply { setColor("#FFED9A") }.toSpannable()
        )
    }

    /**
     * Builds two lines split by a newline: a small "购买" on top and a smaller, coloured price
     * below.
     */
    private fun buildBuyText() = buildSpannable {
        text.append(
            Text("购买").apply { size(11) }.toSpannable()
        )
        appendText("\n")
        text.append(
            Text("299元/30天").apply {
                setColor("#926F38")
                setTextSize(9)
            }.toSpannable()
        )
    }
}
