/*
 * Combines a title line with a vertical list of IHdOptionItem rows in one view. The constructor
 * inflates the layout and connects the list to an adapter that is created as a field. The public
 * properties forward their values to the title view or to the adapter. The adapter reads its two
 * flags while binding each row, so the flags should be set before data.
 */
package com.galnotec.live.room.container.entries.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnotec.live.room.container.base.IHdOptionItem
import com.rensano.android.activity.R

class TitleRecyclerView : LinearLayout {
    private val titleView: TextView
    private val recyclerView: RecyclerView
    /**
     * Created in the field initializer, which runs before the constructor body, so it already
     * exists when the constructor attaches it to the list.
     */
    private val adapter = Adapter()

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        inflate(context, R.layout.layout_title_recycler_view, this)
        titleView = findViewById(R.id.titleView)
        recyclerView = findViewById(R.id.recycleView)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    /**
     * The default is stored without running the setter, so the title keeps its layout visibility
     * until a value is assigned; an empty string hides it with GONE.
     */
    var titleName: String = ""
        set(value) {
            if (value.isNotEmpty()) {
                titleView.visibility = View.VISIBLE
                titleView.text = value
            } else {
                titleView.visibility = View.GONE
            }
            field = value
        }

    var data: List<IHdOptionItem> = emptyList()
        set(value) {
            // replaceData swaps the adapter's list and rebinds the rows, which is when the current
            // flag values take effect.
            adapter.replaceData(value)
            field = value
        }

    var actOver: Boolean = false
        set(value) {
            // Only stores the flag; rows that are already bound keep their old state until they
            // are bound again.
            adapter.setActOver(value)
            field = value
        }

    var tagShow: Boolean = false
        set(value) {
            adapter.setTagShow(value)
            field = value
        }

    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener) {
        adapter.setOnItemClickListener(listener)
    }


    class Adapter : BaseQuickAdapter<IHdOptionItem, BaseViewHolder>(R.layout.item_recycler_view_container) {
        fun setActOver(actOver: Boolean) {
            this.actOver = actOver
        }

        fun setTagShow(show: Boolean) {
            this.tagShow = show
        }
        private var actOver: Boolean = false
        private var tagShow: Boolean = false

        override fun convert(helper: BaseViewHolder, item: IHdOptionItem) {
            ImageLoader.getInstance().load(ImageConfig.create(helper.getView(R.id.item), item.bannerIcon))
            // setVisible hides with INVISIBLE, so the tag keeps its space in the row when actOver
            // is false.
            helper.setVisible(R.id.tv_tag, actOver)
            if (tagShow) ImageLoader.getInstance().load(ImageConfig.create(helper.getView(R.id.iv_tag), item.tagIcon, ImageOptions.create(0)))
        }

    }
}
