/*
 * Shows pages of up to eight recommended anchors under a title and remark. The user can tick
 * anchors, follow all ticked ones at once, and page through the list with a refresh button.
 * setData fills the labels and calls initRecommendData, which shows the first page with every
 * anchor on it ticked; startPos then holds the index where the next page starts. Each refresh
 * clears all ticks, cuts the next eight items from changList, wrapping to the front, and ticks
 * them. Tick changes return through toCheckId, and the follow-all button's background shows
 * whether anything on the page is ticked.
 */
package com.rensano.dynamic.bundle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * setData must run before any tap is handled, since dataList, changList and resList are only
 * filled there.
 */
@NBSInstrumented
public class RecommendListView extends RelativeLayout implements View.OnClickListener, RecomendAvatarListView.ItemClickClickListener {
    private RecomendAvatarListView listView;
    private RelativeLayout rlRfush;
    /**
     * Full list from the last setData; each item's follow flag is the tick state shown by the
     * avatar list.
     */
    List<StoryFollowBean.ListBean> dataList;
    /**
     * Index in dataList where the next page starts; 0 means paging starts over from the front.
     */
    private int startPos;
    private Context mContext;
    /**
     * Current page; often a subList view of dataList or changList.
     */
    private List<StoryFollowBean.ListBean> resList;
    /**
     * Copy of dataList that refresh pages are cut from, refilled at the start of each refresh.
     */
    private List<StoryFollowBean.ListBean> changList;
    private TextView textContent;
    private TextView textRemark;
    private RecommendListClickListener recommendListClickListener;
    private Button btnAllfollow;
    private ImageView imgRotation;
    private ObjectAnimator rotation;
    /**
     * False while the refresh spin runs, which blocks a second spin from starting.
     */
    private boolean isAnimatorOver = true;

    public RecommendListView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public RecommendListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    /**
     * Shows the first page. With more than seven items that is items 0-7 with startPos 8;
     * otherwise it is all items with startPos 0. Every shown item is ticked, so the button starts
     * enabled whenever the page is non-empty.
     */
    private void initRecommendData() {
        changList = new ArrayList<>();
        changList.addAll(dataList);
        if (dataList.size() > 7) {
            resList = dataList.subList(0, 8);
            startPos = 8;
        } else {
            resList = dataList;
            startPos = 0;
        }
        for (StoryFollowBean.ListBean bean : resList) {
            bean.setFollow(true);
        }
        // The background switches between shape_allfollow and shape_allfollow_nocheck by whether
        // any page item is ticked; the same check guards the tap in onClick.
        if (checkButtonCanClick()) {
            btnAllfollow.setBackgroundResource(R.drawable.shape_allfollow);
        } else {
            btnAllfollow.setBackgroundResource(R.drawable.shape_allfollow_nocheck);
        }
        toAddRemmendView(resList);
    }

    /**
     * Inflates the layout into this view and makes this class the listener of the refresh area,
     * the follow-all button and the avatar list.
     */
    private void initView(Context context) {
        this.mContext = context;
        View.inflate(context, R.layout.story_recomment_listview, this);
        rlRfush = findViewById(R.id.rl_nocommetn_refush);
        listView = findViewById(R.id.list_itemview);
        textContent = findViewById(R.id.text_mht_content);
        textRemark = findViewById(R.id.text_remark);
        btnAllfollow = findViewById(R.id.btn_allfollow);
        imgRotation = findViewById(R.id.img_rotation);
        rlRfush.setOnClickListener(this);
        btnAllfollow.setOnClickListener(this);
        listView.setItemClickClickListener(this);
    }

    /**
     * Clears every tick, then picks eight items from startPos. With 20 items and startPos 8,
     * endPos 16 gives items 8-15 and startPos 16. The next call has endPos 24, takes items 16-19,
     * adds items 0-3 and sets startPos 4. With exactly 8 items, startPos is 8 from
     * initRecommendData, so the range 8-8 is empty and gets refilled with all eight.
     */
    private void setRecommendData() {
        changList.clear();
        changList.addAll(dataList);
        startAnimation();
        for (StoryFollowBean.ListBean data : dataList) {
            data.setFollow(false);
        }
        // Fewer than eight items fit on one page, so the whole list shows and paging restarts at
        // 0.
        if (dataList.size() < 8) {
            resList = dataList;
            startPos = 0;
        } else {
            int endPos = startPos + 8;
            if (dataList.size() > endPos) {
                resList = changList.subList(startPos, endPos);
                startPos = endPos;
            } else if (dataList.size() == endPos) {
                resList = changList.subList(startPos, endPos);
                startPos = 0;
            } else {
                resList = changList.subList(startPos, dataList.size());
                // Tops the short tail up from the front; through the subList view these items also
                // go into changList, which is cleared at the next call.
                if (resList.size() < 8) {
                    int pos = 8 - resList.size();
                    for (int i = 0; i < pos; i++) {
                        resList.add(dataList.get(i));
                    }
                    startPos = pos;
                }
            }
        }
        // Ticks every anchor on the new page, as initRecommendData does for the first page.
        for (StoryFollowBean.ListBean bean : resList) {
            bean.setFollow(true);
        }
        if (checkButtonCanClick()) {
            btnAllfollow.setBackgroundResource(R.drawable.shape_allfollow);
        } else {
            btnAllfollow.setBackgroundResource(R.drawable.shape_allfollow_nocheck);
        }
        toAddRemmendView(resList);
    }

    /**
     * One 360 degree spin of the refresh icon over 1000 ms, with a new animator on each call.
     */
    private void startAnimation() {
        if (!isAnimatorOver) return;
        rotation = ObjectAnimator.ofFloat(imgRotation, "rotation", 0f, 360f);
        rotation.setDuration(1000);
        rotation.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setAnimatorOver(RecommendListView.this, true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setAnimatorOver(RecommendListView.this, false);
            }
        });
        rotation.start();
    }

    /**
     * Unlike the header view, this passes an empty list through as well.
     */
    private void toAddRemmendView(List<StoryFollowBean.ListBean> list) {
        listView.setDataList(list);
    }

    /**
     * Any exception while paging is handled by rebuilding the first page.
     */
    private void toRefushData() {
        try {
            setRecommendData();
        } catch (Exception e) {
            initRecommendData();

        }

    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        int id = view.getId();
        if (id == R.id.rl_nocommetn_refush) {
            toRefushData();
        } else if (id == R.id.btn_allfollow) {
            // Follow-all runs only when at least one anchor on the page is ticked; otherwise the
            // tap does nothing.
            if (checkButtonCanClick())
                toAllFollow();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Replaces the labels and the list and restarts paging from the first page.
     */
    public void setData(StoryFollowBean recommendment) {
        textRemark.setText(recommendment.getRemark());
        textContent.setText(recommendment.getContent());
        dataList = recommendment.getList();
        //数据的开始
        initRecommendData();

    }

    /**
     * True as soon as one item on the current page is ticked; false for an empty page.
     */
    private boolean checkButtonCanClick() {
        boolean isEnable = false;
        for (int i = 0; i < resList.size(); i++) {
            StoryFollowBean.ListBean bean = resList.get(i);
            if (bean.isFollow()) {
                isEnable = true;
                break;
            }
        }
        return isEnable;
    }

    /**
     * Collects the ticked anchors of the current page in display order; onClick only calls this
     * when at least one is ticked, so the list it sends is never empty.
     */
    private void toAllFollow() {
        List<StoryFollowBean.ListBean> followList = new ArrayList<>();
        for (StoryFollowBean.ListBean bean : resList) {
            if (bean.isFollow())
                followList.add(bean);
        }
        if (recommendListClickListener != null)
            recommendListClickListener.toFollowAll(followList);
    }

    public void setRecommendListClickListener(RecommendListClickListener recommendListener) {
        this.recommendListClickListener = recommendListener;
    }


    /**
     * Called by the avatar list when a tick changes.
     */
    @Override
    public void toCheckId(StoryFollowBean.ListBean bean) {
        updateResList(bean);
    }

    /**
     * Matches by user id, not by object, and copies the incoming follow flag onto the first page
     * item with that id. An id not on the page changes nothing, but the button background is still
     * refreshed.
     */
    private void updateResList(StoryFollowBean.ListBean bean) {
        long useId = bean.getUserId();
        for (int i = 0; i < resList.size(); i++) {
            StoryFollowBean.ListBean listBean = resList.get(i);
            if (listBean.getUserId() == useId) {
                listBean.setFollow(bean.isFollow());
                break;
            }
        }
        if (checkButtonCanClick()) {
            btnAllfollow.setBackgroundResource(R.drawable.shape_allfollow);
        } else {
            btnAllfollow.setBackgroundResource(R.drawable.shape_allfollow_nocheck);
        }
    }

    @Override
    public void toHomeAndSeedingRoom(StoryFollowBean.ListBean bean) {
        // In the home activity this logs the user id with a 0/1 live-type flag, and for Fossa or
        // video live rooms it records the room's source labels before forwarding.
        if (recommendListClickListener != null) {
            if (Utils.isHomeAct(getContext())) {
                HomeHSAnnV2.INSTANCE.sendStoryClick("推荐主播", bean.getUserId(), (bean.getLiveType() == 0 ? 0 : 1));
                if (bean.isFossaLive() || bean.isVideoLive()) {
                    RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("动态", "推荐主播"));
                }
            }
            recommendListClickListener.toHomeAndSeedingRoom(bean);
        }
    }

    /**
     * Static so the anonymous animator listener can set the flag on this view.
     */
    public static void setAnimatorOver(RecommendListView listView, boolean isAnimatorOver) {
        listView.isAnimatorOver = isAnimatorOver;
    }

    /**
     * Cancels a running spin on detach and clears the flag, so the next refresh can animate.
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
     * GONE rather than INVISIBLE, so a hidden view takes no layout space.
     */
    public void setIsShow(boolean isShow) {
        if (isShow)
            setVisibility(VISIBLE);
        else
            setVisibility(GONE);
    }


    /**
     * Host callbacks: follow a list of ticked anchors, or open one anchor's home page or room.
     */
    public interface RecommendListClickListener {
        void toFollowAll(List<StoryFollowBean.ListBean> list);

        void toHomeAndSeedingRoom(StoryFollowBean.ListBean bean);
    }

}
