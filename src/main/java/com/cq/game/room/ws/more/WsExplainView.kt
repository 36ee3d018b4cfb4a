/*
 * A frame layout that shows description text fetched from the server, or an empty label instead.
 * Each time the view becomes visible, a fetch is scheduled 300 ms later. A non-empty result is
 * joined into lines by setData, while an empty result or an error falls back to showEmpty.
 */
package com.cq.game.room.ws.more

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cq.game.room.ws.R
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.rxjava.rxlife.lifeOnMain

internal class WsExplainView(
    context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    private val emptyView: TextView
    private val contentView: TextView

    init {
        inflate(context, R.layout.ws_explain_view, this)
        contentView = findViewById(R.id.tv_content)
        emptyView = findViewById(R.id.tv_empty)
    }

    private fun getData() {
        // Queries the description endpoint with login parameters plus businessName BrawlingWest,
        // and parses the "content" field as a list of strings.
        XOk.get(UrlDomainConstants.getApi("system/description/query"))
            .addXiu(XiuMap.login().add("businessName", "BrawlingWest"))
            .asCusListParser(String::class.java, "content")
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<String>>().apply {

                this.successAction = { data ->
                    if (data.isEmpty()) {
                        showEmpty()
                    } else {
                        setData(data)
                    }
                }

                this.errorAction = { _, _ ->
                    showEmpty()
                }
            })
    }

    private fun setData(data: List<String>) {
        emptyView.visibility = View.GONE
        contentView.visibility = View.VISIBLE
        val sb = StringBuffer()
        data.forEach {
            // Every entry ends with a newline, so ["a", "b"] becomes "a\nb\n".
            sb.append(it + "\n")
        }
        contentView.text = sb.toString()
    }

    fun showEmpty() {
        emptyView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Reload the content each time the view is shown
        if (visibility == View.VISIBLE) {
            // Every VISIBLE call posts its own fetch, so showing the view repeatedly issues
            // repeated requests.
            postDelayed({
                getData()
            }, 300L)
        }
    }

}
