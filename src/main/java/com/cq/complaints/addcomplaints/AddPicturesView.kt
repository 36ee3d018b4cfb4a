/*
 * Shows up to three picture paths in a horizontal list, followed by an add tile while there is
 * room. The add tile is the sentinel addPlaceholder, kept as the last entry of pictures:
 * addPictures, the delete click and ensurePlaceholder keep it there, and getPictures and
 * getPicturesSize leave it out. Tile clicks reach PicturesViewListener as add, preview or
 * count-change events, which the hosting screen turns into picker, preview and label updates.
 */
package com.cq.complaints.addcomplaints

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.imageload.v2.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.complaints.R
import com.cq.lib.appcompat.dipToPx
import com.cq.lib.appcompat.ext.view.addItemOffsetDecoration

@SuppressLint("NotifyDataSetChanged")
class AddPicturesView : RecyclerView {

    var listener: PicturesViewListener? = null

    val mAdapter = Adapter()
    private val maxPicturesCount = 3

    /**
     * Sentinel entry drawn as the add tile; it is kept as the last element of pictures.
     */
    private val addPlaceholder = "-1"

    /**
     * Starts with only the add tile, so an empty form shows a single add button.
     */
    private var pictures: MutableList<String> = mutableListOf(addPlaceholder)

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        addItemOffsetDecoration(context.dipToPx(10f))


        mAdapter.setOnItemChildClickListener { baseAdapter, view, position ->
            when (view.id) {
                R.id.img_res -> {
                    // Adapter positions of real pictures equal their indexes in getPictures,
                    // because the placeholder can only be last.
                    if (pictures[position] == addPlaceholder) {
                        listener?.onAddRequested()
                    } else {
                        if (getPictures().isNotEmpty()) {
                            listener?.onPreviewRequested(
                                position,
                                getPictures()
                            )
                        }
                    }
                }

                else -> {
                    // Only the delete icon reaches here, and it is shown only on real pictures;
                    // e.g. deleting b from a full [a, b, c] leaves [a, c], and ensurePlaceholder
                    // then appends the add tile.
                    pictures.removeAt(position)
                    ensurePlaceholder()
                    listener?.onCountChanged(getPicturesSize())
                    baseAdapter.notifyDataSetChanged()
                }
            }
        }

        mAdapter.setNewData(pictures)

        setAdapter(mAdapter)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setPicturesListener(listener: PicturesViewListener) {
        this.listener = listener
    }

    fun addPictures(list: List<String>) {
        // The placeholder is dropped first so new paths go before it; e.g. [a, add] plus [b, c]
        // becomes [a, b, c], which is full, so no add tile comes back.
        if (pictures.lastOrNull() == addPlaceholder) {
            pictures.removeAt(pictures.lastIndex)
        }
        pictures.addAll(list)
        listener?.onCountChanged(getPicturesSize())
        ensurePlaceholder()
        mAdapter.setNewData(pictures)
    }

    private fun ensurePlaceholder() {
        // A list already at the maximum size gets no add tile; otherwise one is appended unless it
        // is already last.
        if (pictures.size != maxPicturesCount && pictures.lastOrNull() != addPlaceholder) {
            pictures.add(addPlaceholder)
        }
    }

    inner class Adapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.comp_item_pictures) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.addOnClickListener(R.id.img_res, R.id.img_delete)

            val imgRes = helper.getView<ImageView>(R.id.img_res)

            if (item != addPlaceholder) {
                ImageLoader.getInstance().load(item, imgRes)
                helper.setVisible(R.id.img_delete, true)
            } else {
                imgRes.setImageResource(R.drawable.comp_icon_add)

                helper.setGone(R.id.img_delete, false)
            }

        }
    }

    /**
     * Returns a copy without the trailing add tile, so callers cannot change the list the adapter
     * shows.
     */
    fun getPictures(): ArrayList<String> {
        var result = arrayListOf<String>()
        result.addAll(pictures)
        if (result.lastOrNull() == addPlaceholder) {
            result.removeAt(result.lastIndex)
        }
        return result

    }

    fun getPicturesMaxSize(): Int = maxPicturesCount


    /**
     * Counts real pictures only: [a, add] gives 1 and [a, b, c] gives 3.
     */
    fun getPicturesSize(): Int {
        if (pictures.lastOrNull() != addPlaceholder) {
            return pictures.size
        } else {
            return pictures.size - 1
        }
    }


    interface PicturesViewListener {
        fun onAddRequested()

        fun onPreviewRequested(pos: Int, urls: ArrayList<String>)

        fun onCountChanged(count: Int)
    }
}
