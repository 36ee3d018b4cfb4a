/*
 * Custom LinearLayout that shows the current room's audience in a list that pages in more users on
 * pull-up. Paging is driven by currentPage and totalPage: reload starts at page 1, and each
 * successful load advances the page through the presenter. Attaching to a window sends the first
 * request and then subscribes to room events. The events push the presenter's updated list back in
 * through the setters.
 */
package com.galnotec.live.room.audience

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.bytedance.applog.tracker.Tracker
import com.cq.lib.appcompat.dipToPx
import com.cq2.room.lib.FRoom
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.galnotec.live.room.archives.view.ArchivesDialog
import com.galnotec.live.room.userbean.UserRoomInfo
import com.galnotec.room.zt.FRoomManager
import com.rensano.android.activity.R

class RoomAudienceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Field initializers run before init, so the presenter exists before any views are inflated.
     */
    private val presenter = RoomAudiencePresenter(this)

    private lateinit var mRefreshLayout: SmartRefreshLayout

    private lateinit var mAdapter: RoomAudienceAdapter

    /**
     * Next page to request; reload resets it to 1 and nextPage advances it after each successful
     * load.
     */
    private var currentPage = 1

    /**
     * Changed only by first-page loads, through setTotalPage.
     */
    private var totalPage = 1

    /**
     * initViews must run first because it assigns mRefreshLayout, which initRefresh then uses.
     */
    init {
        initViews()
        initRefresh()
    }

    private fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        Tracker.onItemClick(parent, view, position, id)
        // An item that is not a UserRoomInfo, or a context with no room activity, ends the click
        // without opening the dialog.
        val user = mAdapter.getItem(position) as? UserRoomInfo ?: return
        val activity = FRoomManager.getActivity(context) ?: return
        ArchivesDialog.show(activity, "", user.userId, activity.roomId)
    }

    private fun initRefresh() {
        mRefreshLayout.setOnLoadMoreListener { refreshLayout: RefreshLayout ->
            onRefresh(
                refreshLayout
            )
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // With totalPage 3, after pages 1 to 3 have loaded currentPage is 4, so 3 >= 4 fails and
        // the spinner is closed without a request.
        if (totalPage >= currentPage) {
            presenter.loadAudiences(currentPage, FRoomManager.getTopRoomId(), true)
        } else {
            // Closing whichever indicator is active keeps the layout from spinning when no request
            // is made.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh()
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore()
            }
        }
    }

    private fun initViews() {
        View.inflate(context, R.layout.view_room_right_audience, this)
        mRefreshLayout = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
        // Pull-down refresh is off, so paging happens only through pull-up load-more.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadMore(true)
        val listView = findViewById<ListView>(R.id.mListView)
        mAdapter = RoomAudienceAdapter()
        listView.adapter = mAdapter
        // ARGB string: semi-transparent white for the thin dividers.
        val color = Color.parseColor("#4dffffff")
        listView.setDivider(ColorDrawable(color))
        listView.setDividerHeight(context.dipToPx(0.5f))
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onItemClick(parent, view, position, id)
        }
    }

    fun reload(roomId: Long) {
        currentPage = 1
        presenter.loadAudiences(1, roomId, false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first page uses FRoom's room id, while load-more uses FRoomManager.getTopRoomId().
        reload(FRoom.getRoomId())

        presenter.observeRoomEvents()
    }

    fun setAudiencesData(mAudienceData: List<UserRoomInfo>) {
        // Each call replaces the adapter's items with the list it is given.
        mAdapter.replaceItems(mAudienceData, 2)
    }

    fun setAudiencesDataLoadMore(mAudienceData: List<UserRoomInfo>) {
        mAdapter.replaceItems(mAudienceData, 2)
        // Only the load-more setter ends the loading indicator.
        mRefreshLayout.finishLoadMore()
    }

    fun nextPage() {
        currentPage++
    }

    fun setTotalPage(totalPage: Int) {
        this.totalPage = totalPage
    }

}
