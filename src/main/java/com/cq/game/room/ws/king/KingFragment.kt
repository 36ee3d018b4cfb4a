/*
 * Shows a ranking list and a description text on a full-screen fragment that is added on top of
 * the back stack by show() and removed by the close button. Each time the fragment resumes, it
 * sends two separate login-signed GET requests. The ranking rows are handed to the inner adapter,
 * and the description lines are joined into tvExpand. Both results are delivered on the main
 * thread and bound to the fragment's lifecycle. Their error handlers are empty, so a failed
 * request leaves whatever was shown before.
 */
package com.cq.game.room.ws.king

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.imageload.v2.ImageConfig
import com.android.imageload.v2.ImageLoader
import com.android.imageload.v2.ImageOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cq.game.room.ws.R
import com.cq.game.room.ws.model.KingBean
import com.cq.game.room.ws.utils.ResUtils
import com.cq.lib.appcompat.ext.view.setSafeClickListener
import com.cq.lib.env.constants.ImageUrlConstants
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.rxjava.rxlife.lifeOnMain

/**
 * @description 排行榜一览页
 */
class KingFragment : Fragment(R.layout.ws_fragment_king) {
    /**
     * Created once per fragment instance and attached to the RecyclerView again in every
     * onViewCreated.
     */
    private val adapter = Adapter()
    /**
     * Assigned in onViewCreated, and loadDescription writes to it, so that load must not start
     * before the view exists.
     */
    private lateinit var tvExpand: TextView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvExpand = view.findViewById(R.id.tvExpand)
        // Popping works because show() adds this fragment with addToBackStack.
        view.findViewById<View>(R.id.btn_close).setSafeClickListener {
            parentFragmentManager.popBackStack()
        }
        view.findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                // Turning off vertical scrolling stops the RecyclerView from scrolling its rows by
                // itself.
                override fun canScrollVertically(): Boolean = false
            }
            adapter = this@KingFragment.adapter
        }
    }


    /**
     * The open animation plays for entering and the close animation for leaving, whatever the
     * transit value.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter)
            AnimationUtils.loadAnimation(activity, R.anim.activity_open_enter_anim)
        else AnimationUtils.loadAnimation(activity, R.anim.activity_close_exit_anim)

    }


    /**
     * Reloading here refreshes both the ranks and the text every time the fragment comes back to
     * the foreground, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        loadRankList()
        loadDescription()
    }

    private fun loadRankList() {
        XOk.get(UrlDomainConstants.getApi("activity/brawlingwest/rank/list"))
            .addXiu(XiuMap.login())
            .asResponseList(KingBean::class.java)
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<KingBean>>().apply {
                // setNewData replaces the whole list rather than appending to it.
                onSuccess { data ->
                    adapter.setNewData(data)
                }
                onError { _, _ -> }
            })
    }

    /**
     * Reads each item's "content" field as a string and puts every line on its own row. For
     * example, ["a","b"] becomes "a\nb\n", including the trailing newline.
     */
    fun loadDescription() {
        XOk.get(UrlDomainConstants.getApi("system/description/query"))
            .addXiu(XiuMap.login().add("businessName", "BrawlingWestRank"))
            .asCusListParser(String::class.java, "content")
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<String>>().apply {
                onSuccess { data ->
                    val sBuffer = StringBuffer()
                    // The !! throws if the parser delivers a null list.
                    data!!.forEach {
                        sBuffer.append("$it\n")
                    }
                    tvExpand.text = sBuffer.toString()
                }
                onError { _, _ -> }
            })
    }

    inner class Adapter : BaseQuickAdapter<KingBean, BaseViewHolder>(R.layout.ws_fragment_item_king) {

        override fun convert(helper: BaseViewHolder, item: KingBean) {

            // The goods and honor images pass ImageOptions.create(0), while the avatar uses
            // default options with a medium-size URL built from the avatar value.
            ImageLoader.getInstance().load(ImageConfig.create(helper.getView(R.id.iv_good), item.goodsImg, ImageOptions.create(0)))

            ImageLoader.getInstance()
                .load(ImageConfig.create(helper.getView(R.id.iv_avatar), ImageUrlConstants.getAvatarMediumUrl(item.avatar)))

            ImageLoader.getInstance().load(ImageConfig.create(helper.getView(R.id.iv_tag), item.honorImg, ImageOptions.create(0)))

            helper.setText(R.id.tvGoodName, item.goodsName)
                .setImageResource(R.id.iv_chip, ResUtils.chipResId(item.chipId))
                .setText(R.id.tv_count, "${item.count}")
                .setText(R.id.tv_name, item.getShortNick())


        }
    }


    companion object {

        /**
         * A null manager makes this a no-op. commitAllowingStateLoss lets the add run even after
         * the host's state has been saved.
         */
        fun show(fm: FragmentManager?) {
            if (fm == null) return
            fm.beginTransaction()
                .add(R.id.fragment_container, KingFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }
}
