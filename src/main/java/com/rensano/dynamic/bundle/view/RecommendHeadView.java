/*
 * Shows a rotating window of four recommended anchors in a header, and lets the user page through
 * them with a refresh button. setData stores the full list and shows its first four items.
 * lastBean then marks the item that opens the next page, and each refresh takes four items
 * starting at lastBean, wrapping to the front of the list at the end. Follow requests from the
 * avatar list remove that anchor from dataList and move lastBean if needed. Follows and avatar
 * taps go to RecommendHeadViewClickListener, which is also asked to dismiss the header when no
 * items remain.
 */
package com.rensano.dynamic.bundle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.dynamic.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.module.info.StoryFollowBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * setData must run before the refresh area or the avatar list is used, because dataList and
 * changList are only created there.
 */
@NBSInstrumented
public class RecommendHeadView extends RelativeLayout implements View.OnClickListener, RecomendAddAvatarListView.ItemClickClickListener {

    private RecomendAddAvatarListView listView;
    private RelativeLayout rlRfush;
    private Context mContext;
    /**
     * Full recommendation list from the last setData; addFollowAanchor removes followed entries
     * from it, so later pages are cut from fewer items.
     */
    List<StoryFollowBean.ListBean> dataList;
    /**
     * Items currently shown; often a subList view of dataList or changList rather than a list of
     * its own.
     */
    private List<StoryFollowBean.ListBean> resList;
    /**
     * Only read in setData as the start of the first page, and it stays 0.
     */
    private int startPos = 0;
    /**
     * Working copy of dataList that refresh pages are cut from; it is refilled before each cut.
     */
    private List<StoryFollowBean.ListBean> changList;
    /**
     * First item of the next page, found again with indexOf on refresh; null only when setData got
     * an empty list.
     */
    private StoryFollowBean.ListBean lastBean;
    private RecommendHeadViewClickListener recommendListClickListener;
    private ImageView imgRotation;
    private ObjectAnimator rotation;
    /**
     * False while the refresh spin runs; startAnimation returns early until the listener sets it
     * back, so repeated taps don't stack spins.
     */
    private boolean isAnimatorOver = true;

    public RecommendHeadView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.story_recomment_add_listview, this);
        rlRfush = findViewById(R.id.rl_add_refresh);
        imgRotation = findViewById(R.id.img_rotation);
        listView = findViewById(R.id.listitemaddview);
        rlRfush.setOnClickListener(this);
        listView.setItemClickClickListener(this);
    }

    /**
     * Builds a page of four starting at lastBean's index, then moves lastBean to the item after
     * it. With 10 items and lastBean at index 4, endPos is 8, so items 4-7 show and lastBean
     * becomes item 8. The next call finds endPos 12 past the end, takes items 8-9, tops up with
     * items 0-1 and leaves lastBean at item 2. If lastBean is null or no longer in dataList,
     * nothing changes.
     */
    private void setRecommendData() {
        int index = -1;
        if (lastBean != null) {
            index = dataList.indexOf(lastBean);
        }
        if (index != -1) {
            // Four or fewer items fit on one page, so the whole list shows and lastBean parks on
            // the last item, which keeps indexOf succeeding on the next refresh.
            if (dataList.size() <= 4) {
                resList = dataList;
                lastBean = resList.get(resList.size() - 1);
                toAddRemmendView(resList);
            } else {
                // Refilled here so the page is cut from the current dataList; items added through
                // the subList view in the wrap case below land in changList, not in dataList.
                changList.clear();
                changList.addAll(dataList);
                int endPos = index + 4;
                if (dataList.size() > endPos) {
                    resList = changList.subList(index, endPos);
                    lastBean = dataList.get(endPos);
                } else if (dataList.size() == endPos) {
                    resList = changList.subList(index, endPos);
                    lastBean = dataList.get(0);
                } else {
                    resList = changList.subList(index, dataList.size());
                    // pos is how many items are taken from the front to fill the page to four, and
                    // item pos becomes the start of the next page.
                    if (resList.size() < 4) {
                        int pos = 4 - resList.size();
                        for (int i = 0; i < pos; i++) {
                            resList.add(dataList.get(i));
                        }
                        lastBean = dataList.get(pos);
                    }
                }
                toAddRemmendView(resList);
            }
        }
    }

    /**
     * Spins the refresh icon once, 0 to 360 degrees in 1000 ms, building a new animator on each
     * call.
     */
    private void startAnimation() {
        if (!isAnimatorOver) return;
        rotation = ObjectAnimator.ofFloat(imgRotation, "rotation", 0f, 360f);
        rotation.setDuration(1000);
        rotation.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAnimatorOver(RecommendHeadView.this, true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setAnimatorOver(RecommendHeadView.this, false);
            }
        });
        rotation.start();
    }

    /**
     * Null or empty lists are skipped, so the avatar list keeps what it last showed.
     */
    private void toAddRemmendView(List<StoryFollowBean.ListBean> list) {
        if (list != null && !list.isEmpty()) {
            listView.setDataList(list);
        }
    }

    /**
     * In the home activity a story-click event is logged first. An empty list asks the listener to
     * dismiss the header; otherwise the icon spins and the next page is shown.
     */
    private void toRefushData() {
        if (Utils.isHomeAct(getContext())) {
            HomeHSAnnV2.INSTANCE.sendStoryClick("换一批", 0L, 0);
        }
        if (dataList.isEmpty()) {
            if (recommendListClickListener != null)
                recommendListClickListener.headViewDismiss();
        } else {
            startAnimation();
            // If paging throws, the view falls back to the first four items, or to all of them
            // when there are three or fewer.
            try {
                setRecommendData();
            } catch (Exception e) {
                if (dataList != null) {
                    resList = dataList.size() > 3 ? dataList.subList(0, 4) : dataList;
                    toAddRemmendView(resList);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the handling, and the exit stays last
        // so it runs on every path.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        int id = view.getId();
        if (id == R.id.rl_add_refresh) {
            toRefushData();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Resets paging: shows items 0-3, or all items when there are three or fewer. lastBean becomes
     * item 4, or the last item when there are at most four. With 6 items, items 0-3 show and
     * lastBean is item 4. An empty list shows nothing and asks the listener to dismiss the header.
     */
    public void setData(StoryFollowBean bean) {
        dataList = bean.getList();
        changList = new ArrayList<>();
        changList.addAll(dataList);
        resList = dataList.size() > 3 ? dataList.subList(startPos, 4) : dataList;
        if (dataList.size() > 4) {
            lastBean = dataList.get(4);
        } else {
            lastBean = dataList.isEmpty() ? null : dataList.get(dataList.size() - 1);
        }
        if (!dataList.isEmpty()) {
            toAddRemmendView(resList);
        } else {
            if (recommendListClickListener != null)
                recommendListClickListener.headViewDismiss();
        }
    }

    public void setRecommendHeadViewClickListener(RecommendHeadViewClickListener recommendListClickListener) {
        this.recommendListClickListener = recommendListClickListener;
    }


    /**
     * Drops the followed anchor from dataList. If that removed lastBean, the item now at the
     * removed index takes its place, wrapping to the front: removing index 5 of 6 leaves 5 items,
     * and 5 % 5 picks item 0. changList is resynced before the listener is told.
     */
    @Override
    public void addFollowAanchor(StoryFollowBean.ListBean bean) {
        int idx = dataList.indexOf(bean);
        if (dataList.contains(bean))
            dataList.remove(bean);
        if (lastBean != null && !dataList.isEmpty() && !dataList.contains(lastBean))
            lastBean = dataList.get(Math.max(idx, 0) % dataList.size());
        changList.clear();
        changList.addAll(dataList);
        if (recommendListClickListener != null)
            recommendListClickListener.toFollowAnchor(bean);
    }

    /**
     * Only acts when a listener is set. In the home activity it logs the user id with a 0/1
     * live-type flag, and for Fossa or video live rooms it records the room's source labels before
     * forwarding.
     */
    @Override
    public void toHomeAndSeedingRoom(StoryFollowBean.ListBean bean) {
        if (recommendListClickListener != null) {
            if (Utils.isHomeAct(getContext())) {
                HomeHSAnnV2.INSTANCE.sendStoryClick("推荐主播", bean.getUserId(), (bean.getLiveType() == 0 ? 0 : 1));
                if (bean.isFossaLive() || bean.isVideoLive()) {
                    RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("动态", "推荐主播"));
                }
            }
            recommendListClickListener.toAnchorHomeAndRoom(bean);
        }
    }

    /**
     * Static so the anonymous animator listener can set the flag on this view.
     */
    public static void setAnimatorOver(RecommendHeadView headView, boolean isAnimatorOver) {
        headView.isAnimatorOver = isAnimatorOver;
    }

    /**
     * Cancels a running spin when the view leaves the window and clears the flag, so the next
     * refresh can animate again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotation != null) {
            rotation.cancel();
            isAnimatorOver = true;
        }
    }

    /**
     * Host callbacks: follow one anchor, open its home page or room, and hide the header when no
     * recommendations remain.
     */
    public interface RecommendHeadViewClickListener {
        void toFollowAnchor(StoryFollowBean.ListBean bean);

        void toAnchorHomeAndRoom(StoryFollowBean.ListBean bean);

        void headViewDismiss();
    }
}
