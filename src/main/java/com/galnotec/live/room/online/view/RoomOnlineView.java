/*
 * Shows a horizontal, paged strip of the current room's online users and keeps it in step with
 * room events. On attach it subscribes to LeaveRoom and RoomUserWeight messages, which remove a
 * user or add or update one in the model, and it loads the first page. Scrolling right to the end
 * loads further pages while more remain. Every change re-binds the model's whole list to the
 * adapter, and tapping a user opens that user's archives dialog.
 */
package com.galnotec.live.room.online.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.framework.v3.xok.V3Observer;
import com.cq2.room.lib.FRoom;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.online.bean.OnlineListBean;
import com.galnotec.live.room.online.model.RoomOnlineModel;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.rensano.android.activity.R;

import kotlin.Unit;

public class RoomOnlineView extends LinearLayout {

    public final int initialPage = 1;
    /**
     * Advanced before each next-page request is sent, so it counts pages requested, not pages
     * received.
     */
    public int currentPage = 1;
    /**
     * Starts at 1, so no further page is requested until the first load reports the real count.
     */
    public int totalPages = 1;
    public final long roomId;

    public final RoomOnlineModel model = new RoomOnlineModel();

    public final RecyclerView recyclerView;
    public final RoomOnlineAdapter adapter;

    public RoomOnlineView(Context context) {
        this(context, null);
    }

    public RoomOnlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomOnlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.view_room_guard, this);

        recyclerView = (RecyclerView) findViewById(R.id.room_online_user_rlv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        adapter = new RoomOnlineAdapter();
        recyclerView.setAdapter(adapter);

        // Read once here; every later page load uses this value.
        roomId = FRoomManager.getTopRoomId();

        setupListeners();
    }

    public final Unit onLeaveRoom(Long userId) {
        model.removeUser(userId);
        adapter.replaceData(model.getList());
        return null;
    }

    public final Unit onUserWeightUpdate(OnlineListBean.ListBean bean) {
        // The user is added or updated under the bean's own userId, and sortAndDedupe then moves
        // it to the position of its new weight.
        model.updateUser(bean.getUserId(), bean);
        adapter.replaceData(model.getList());
        return null;
    }

    public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        RoomHSAnn.reportRoomClick("直播间在线列表点击");
        OnlineListBean.ListBean item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        FRoomActivity activity = FRoomManager.getActivity(getContext());
        if (activity != null) {
            // The dialog gets the activity's room id, not the roomId field captured at
            // construction.
            ArchivesDialog.showDialog(activity, "card_broast", item.getUserId(), activity.getRoomId());
        }
    }

    public final void setupListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                //当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //最后一个完全可见的item的position
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    //item总数
                    int visibleItemCount = layoutManager.getItemCount();

                    // Example: with 20 items, position 19 must be completely visible and the last
                    // scroll step must have been rightward.
                    if (lastVisibleItemPosition == visibleItemCount - 1 && scrolledDown) {
                        /*加载更多*/
                        if (totalPages > currentPage) {
                            ((ObservableLife) model.loadPage(++currentPage, roomId, 1).as(RxLife.asOnMain(RoomOnlineView.this, true))).subscribe(new V3Observer<Integer>() {
                                @Override
                                public void onSuccess(Integer pages) {
                                    // The returned page count is ignored here; totalPages keeps
                                    // the value from the first load.
                                    adapter.replaceData(model.getList());
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only the last scroll step counts, so a final leftward or zero step clears the
                // flag and blocks loading.
                scrolledDown = dx > 0;
            }
        });

        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A missing userId parses as 0, which removeUser matches only if some user has id 0.
        FRoom.INSTANCE.createConverter("LeaveRoom").parseLong("userId", 0L).setSuccessCallback(this::onLeaveRoom).subscribeOn(this, true);
        FRoom.INSTANCE.createConverter("RoomUserWeight").parseBeanByKey(OnlineListBean.ListBean.class, "user").setSuccessCallback(this::onUserWeightUpdate).subscribeOn(this, true);
        ((ObservableLife) model.loadPage(currentPage, roomId, 1).as(RxLife.asOnMain(this, true))).subscribe(new V3Observer<Integer>() {
            @Override
            public void onSuccess(Integer totalPages) {
                // Each re-attach loads currentPage again and merges it, and sortAndDedupe keeps
                // one entry per user.
                adapter.replaceData(model.getList());
                RoomOnlineView.this.totalPages = totalPages;
            }
        });
    }
}
