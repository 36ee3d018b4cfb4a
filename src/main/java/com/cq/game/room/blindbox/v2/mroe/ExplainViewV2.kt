/*
 * Shows explanatory text fetched from the server each time the view is made visible, or an
 * empty-state label when nothing usable comes back. Making the view visible schedules a request
 * 300 ms later. The result goes to onDataLoaded or onLoadFailed, which switch between the two
 * TextViews inflated in init. After each load, one of them is visible and the other is gone.
 */
package com.cq.game.room.blindbox.v2.mroe

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.cq.game.room.blindbox.v2.R
import com.cq.lib.env.constants.UrlDomainConstants
import com.cq.lib.xok.call.CallObserverImpl
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.rxjava.rxlife.lifeOnMain

class ExplainViewV2 constructor(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {
    private val contentView: TextView
    private val emptyView: TextView

    init {
        inflate(context, R.layout.fragment_blind_box_explain_v2, this)
        contentView = findViewById(R.id.tv_content)
        emptyView = findViewById(R.id.tv_empty)
    }

    private fun getData() {
        // Requests the description list for the "BlindBoxV2" business with login parameters and
        // reads each element's "content" field as a string. lifeOnMain(this) delivers the result
        // on the main thread, bound to this view.
        XOk.get(UrlDomainConstants.getApi("system/description/query"))
            .addXiu(XiuMap.login().add("businessName", "BlindBoxV2"))
            .asCusListParser(String::class.java, "content")
            .lifeOnMain(this)
            .subscribe(CallObserverImpl<List<String>>().apply {
                this.successAction = ::onDataLoaded
                this.errorAction =
                    { code: Int, msg: String -> onLoadFailed(code, msg) }
            })
    }

    private fun onDataLoaded(list: List<String>) {
        // An empty list is handled the same way as a failed request.
        if (list.isEmpty()) {
            showEmpty()
        } else {
            setData(list)
        }
    }

    /**
     * The code and message are ignored, so every error shows the empty label.
     */
    private fun onLoadFailed(code: Int, msg: String) {
        showEmpty()
    }

    private fun setData(list: List<String>) {
        emptyView.visibility = View.GONE
        contentView.visibility = View.VISIBLE
        // Every string gets its own trailing newline, so ["a","b"] becomes "a\nb\n".
        val sb = StringBuffer()
        for (s in list) {
            sb.append(s + "\n")
        }
        contentView.text = sb.toString()
    }

    fun showEmpty() {
        emptyView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
    }

    /**
     * Each call with VISIBLE posts another delayed fetch, including repeated calls, so the text
     * reloads every time the view is shown.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            postDelayed({ getData() }, 300)
        }
    }

}
