/*
 * Search result adapter that binds each SearchResultBean to a SearchResultItem, opens the room or
 * user page on a row tap, and toggles follow status from the row's button. The follow click sends
 * a request through UserRelationModel. On success it flips the bean's flag and shows a toast. It
 * redraws the button only if the row's tag still points to the same bean, since rows can be
 * rebound while the request is pending.
 */
package com.galnotec.live.search2.adapter;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.toast.ToastUtils;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.live.search.SearchResultBean;
import com.galnotec.live.search.view.SearchResultItem;
import com.galnotec.live.user.info.userhome.presenter.UserPresenter;
import com.rensano.android.activity.R;

import kotlin.Pair;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultBean, BaseViewHolder> {

    public SearchResultAdapter() {
        super(R.layout.search_result_item);
        setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void convert(BaseViewHolder helper, SearchResultBean item) {
        SearchResultItem result = (SearchResultItem) helper.getView(R.id.result_item);
        int position = helper.getLayoutPosition();
        // The first row hides its divider line.
        result.setLineVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // Must run before setIsFllowTv, which reads these strings.
        result.setTextResIds(R.string.fllowing, R.string.unfllow);
        result.setUserData(item);
        result.setIsFllowTv(item.getIsFollow() == 1 ? true : false);
        // Tagging the row with its bean lets the follow callback tell whether this row has since
        // been rebound.
        helper.itemView.setTag(R.id.result_item, item);
        result.getIsFllowTv().setOnClickListener(new FollowClickListener(helper, item));
    }


    @NBSInstrumented
    public static class FollowClickListener implements View.OnClickListener {
        public BaseViewHolder holder;

        public SearchResultBean bean;

        public FollowClickListener(BaseViewHolder holder, SearchResultBean bean) {
            this.bean = bean;
            this.holder = holder;
        }



        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);

            final long beAttendId = bean.getUserId();
            final boolean wasFollowing = bean.getIsFollow() == 1;
            // Code 2 is sent when the user is already followed and 1 when not.
            final int broadCastId = wasFollowing ? 2 : 1;
            final var userRelationModel = UserRelationModel.getInstance();
            // Ties the request to the view's lifecycle and delivers the result on the main thread.
            ObservableLife<Boolean> o = userRelationModel.sendRoomAttention(0L, beAttendId, broadCastId).as(RxLife.asOnMain(view,true));
            o.subscribe(new V3Observer<Boolean>() {

                @Override
                public void onSuccess(Boolean isSuccess) {
                    // A false or null result changes nothing: no flag update and no toast.
                    if (!Boolean.TRUE.equals(isSuccess)) {
                        return;
                    }
                    final String title = wasFollowing ? "取消关注" : "关注成功";
                    final boolean lastFlag = !wasFollowing;

                    // Holder is read at callback time; the row is only updated if it still shows
                    // this bean.
                    SearchResultItem result = (SearchResultItem) holder.getView(R.id.result_item);
                    // The bean is updated even when the row now shows another bean, so the right
                    // state appears when the bean is bound again.
                    bean.setIsFollow(lastFlag ? 1 : 0);
                    ToastUtils.showIgnoringTokenError(title);
                    if (holder.itemView.getTag(R.id.result_item) == bean) {
                        result.setIsFllowTv(lastFlag);
                    }
                }
            });
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    public class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {


        @Override
        public void onItemClick(BaseQuickAdapter adapter, View items, int position) {

            SearchResultBean selectResult = getData().get(position);
            int roomId = selectResult.getRoomId();
            int liveState = selectResult.getLiveState();
            long userId = selectResult.getUserId();

            // Live users (state 1) open their room, tagged with the search source. Anyone else
            // opens the user page.
            if (liveState == 1) {
                RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("首页", "搜索"));
                StartRoomPresenter.enterRoom(items.getContext(), roomId);
            } else {
                UserPresenter.openUserPage(items.getContext(), userId);
            }
        }
    }
}
