/*
 * Binds each Car2QYBean row. It first binds the shared car info, then resets the optional views,
 * then branches on carType so that only that type's views and the buy button text are shown and
 * filled. The companion holds extension builders that append icons and styled text onto a Helper
 * inside buildSpannable, and they read mContext from the adapter. The buy button is registered as
 * a child click, so the hosting fragment decides what a tap does.
 */
package com.cq.business.car2.full

import androidx.core.content.ContextCompat
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.business.car2.Car2QYBean
import com.cq.business.car2.R
import com.cq.lib.appcompat.dipToPx
import com.cq.library.utils.Helper
import com.cq.library.utils.Image
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq2.app.FApp
import android.widget.ImageView

class Car2QYAdapter(layoutResId:Int):BaseQuickAdapter<Car2QYBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Car2QYBean) {
        // A carType of 1 gets the first background, and 2, 3 or any other value gets the second.
        helper.setImageResource(
            R.id.bg,
            if (item.carType == 1) R.drawable.car2_qy_bg_1 else R.drawable.car2_qy_bg_2
        )
        bindCarInfo(helper, item)
        // Must run between bindCarInfo and bindByType. Rows are recycled, so every optional view
        // is reset before the type branch sets only the ones it needs. A row whose type is not 1,
        // 2 or 3 keeps just this reset state.
        setCommonGone(helper)
        bindByType(helper, item)
        helper.addOnClickListener(R.id.btn_buy)
    }

    private fun bindByType(helper: BaseViewHolder, item: Car2QYBean) {
        when(item.carType) {
            1 -> bindGiftOptions(helper)
            2 -> bindExpiry(helper, item)
            3 -> bindExclusive(helper,item)
        }
    }
    /**
     * iv_tips and tv_date receive opposite flags from myStates == -1, so exactly one of them is
     * shown, and the date text and button text come from the bean.
     */
    private fun bindExpiry(helper: BaseViewHolder, item: Car2QYBean) {
        helper.setGone(R.id.iv_exclusive, true)
            .setGone(R.id.iv_tips, item.myStates == -1)
            .setGone(R.id.tv_date, item.myStates != -1)
            .setText(R.id.tv_date, item.endTimeFormat)
            .setText(R.id.btn_buy, item.btnText)
            .setImageResource(R.id.iv_exclusive, item.tipResId)
    }
    private fun bindGiftOptions(helper: BaseViewHolder) {
        helper.setGone(R.id.xiuBuy, true)
            .setText(R.id.tv_get_now, buildSpannable {
                buildGetNow( this)
            })
            .setText(R.id.tv_give, buildSpannable {
               buildDailyGift(this)
            })
            .setText(R.id.tv_cumulative, buildSpannable {
                buildCumulative(this)
            })
            .setText(R.id.btn_buy, if (FApp.isAbroad()) "咨询客服获取" else buildSpannable {
                    buildBuyPrice(this)
                })
    }
    private fun bindExclusive(helper: BaseViewHolder, item: Car2QYBean) {
        helper.setGone(R.id.iv_exclusive, true)
            .setImageResource(R.id.iv_exclusive, R.drawable.car2_qy_text_zs)
            .setGone(R.id.gardGroup, true)
            .setText(R.id.btn_buy, buildSpannable {
                buildPriceSpan(item, this)
            })
    }
    private fun setCommonGone(helper: BaseViewHolder) {
        helper.setGone(R.id.xiuBuy, false)
            .setGone(R.id.gardGroup, false)
            .setGone(R.id.iv_tips, false)
            .setGone(R.id.iv_exclusive, false)
            .setGone(R.id.tv_date, false)
    }

    private fun bindCarInfo(helper: BaseViewHolder, item: Car2QYBean) {
        ImageLoader.getInstance().load(item.carUrl, helper.getView<ImageView>(R.id.iv_car))
        helper.setText(R.id.tv_car_name, item.carName)
            .setImageResource(R.id.iv_tag, item.tagResId)
    }
    companion object{
        /**
         * Appends a 19dp icon followed by "糖果<price>个" at size 11, so a price of 30 gives "糖果30个".
         * If the drawable cannot be loaded, this builder appends nothing at all.
         */
        fun Car2QYAdapter.buildPriceSpan(bean: Car2QYBean, spannable: Helper) {
            val ge = ContextCompat.getDrawable(mContext, R.drawable.wdqb_tg)
            if (ge != null) {
                val image = Image(ge)
                image.setSize(mContext.dipToPx(19f))
                spannable.text.append(image.buildSpannable())
                val s = "糖果" + bean.price + "个"
                val text = Text(s)
                text.size(11)
                spannable.text.append(text.toSpannable())
            }
        }
        fun Car2QYAdapter.buildDailyGift(spannable: Helper) {
            spannable.appendText("每日赠送：")
            // Unlike buildPriceSpan, a missing drawable only drops the icon, and the label and
            // amount are still appended.
            ContextCompat.getDrawable(mContext, R.drawable.wdqb_tg)?.let{
                val image = Image(it)
                image.setSize(mContext.dipToPx(17f))
                spannable.text.append(image.buildSpannable())
            }
            val priceText = Text(" 976个")
            priceText.setColor("#FFED9A")
            spannable.text.append(priceText.toSpannable())
        }
        /**
         * Appends the label, then two icon-and-amount pairs separated by two spaces, with each
         * amount in the same highlight color the other builders use.
         */
        fun Car2QYAdapter.buildCumulative(spannable: Helper) {
            spannable.appendText("30天累计获得：")
            ContextCompat.getDrawable(mContext, R.drawable.wdqb_xb_150)?.let{
                val image = Image(it)
                image.setSize(mContext.dipToPx(17f))

                spannable.text.append(image.buildSpannable())
            }
            val price30dText = Text(" 119600")
            price30dText.setColor("#FFED9A")
            spannable.text.append(price30dText.toSpannable())
            spannable.appendText("  ")
                ContextCompat.getDrawable(mContext, R.drawable.wdqb_tg)?.let{
                val image = Image(it)
                image.setSize(mContext.dipToPx(17f))
                spannable.text.append(image.buildSpannable())
            }
            val gdm30dText = Text(" 29280个")
            gdm30dText.setColor("#FFED9A")
            spannable.text.append(gdm30dText.toSpannable())
        }
        /**
         * Builds a two-line button text: a size-11 label, a line break, then a smaller, colored
         * price-per-period line.
         */
        private fun buildBuyPrice(
            spannable: Helper
        ) {
            Text("购买").apply {
                setTextSize(11)
                spannable.text.append(toSpannable())
            }
            spannable.appendText("\n")
            Text("299元/30天").apply {
                setColor("#926F38")
                setTextSize(9)
                spannable.text.append(toSpannable())
            }
        }
        /**
         * Appends its own label, then the same icon and amount as the first pair in
         * buildCumulative.
         */
        fun Car2QYAdapter.buildGetNow(spannable: Helper) {
            spannable.appendText("立即获得：")
            ContextCompat.getDrawable(mContext, R.drawable.wdqb_xb_150)?.let{
                val image = Image(it)
                image.setSize(mContext.dipToPx(17f))
                spannable.text.append(image.buildSpannable())
            }
            val price30dText = Text(" 119600")
            price30dText.setColor("#FFED9A")
            spannable.text.append(price30dText.toSpannable())
        }

    }

}
