/*
 * Shows the top three entries of a ranking as a podium and handles taps on each entry. The
 * constructor inflates the layout once and builds three slot holders in rank order. bindData then
 * fills slot i from the i-th list entry, styling it by model (0 or 1), attaching click handlers
 * and clearing slots that get no entry. A tap routes through onItemClick, which opens either the
 * entry's room or its user page, and reports the click under the title built by buildTitle.
 */
package com.cq.rank.homerank.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.utils.StringExKt;
import com.cq.rank.R;
import com.cq.rank.ann.RankHSAnn;
import com.cq.rank.homerank.bean.TyrantHappyStarInfo;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.room.lib.ann.RoomHSAnnV2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.router.VLRouter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * 排行榜前三名
 */
@NBSInstrumented
public class RankFirstThreeLayout extends FrameLayout{


    /**
     * Two-argument form used when inflating from XML; forwards with defStyleAttr 0.
     */
    public RankFirstThreeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Views are inflated and the slot list is built here, so viewBeans is already populated when
     * any bind method is called.
     */
    public RankFirstThreeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Holds the views of one podium slot so bindData can address the first, second and third slot
     * through the same fields by index. The empty-state code resets most of these views but not
     * fansLevel or avatarBg.
     */
    @Keep
    public static class rankFirstThreeViewBean {
        //头像
        public ImageView avatar;
        //贵族
        public ImageView rich;
        // 粉丝等级
        public ImageView fansLevel;
        //昵称
        public TextView nick;
        //直播中
        public ImageView isLive;
        //魅力值
        public TextView charm;
        //魅力选的整个布局
        public View iconLayout;
        //广播等级
        public ImageView broadLevel;
        //小广播等级，在昵称下面的那个
        public ImageView nickBroadLevel;
        // 点击热区的集合
        Group clickView;
        //背景头像框
        public ImageView avatarBg;
        /**
         * Stores the references as given; any of them may be null if the layout lacks that id.
         */
        public rankFirstThreeViewBean(ImageView avatar, ImageView rich, ImageView fansLevel, TextView nick, ImageView isLive, TextView charm, View iconLayout, ImageView broadLevel, ImageView nickBroadLevel,Group clickView,ImageView avatarBg) {
            this.avatar = avatar;
            this.rich = rich;
            this.fansLevel = fansLevel;
            this.nick = nick;
            this.isLive = isLive;
            this.charm = charm;
            this.iconLayout = iconLayout;
            this.broadLevel = broadLevel;
            this.nickBroadLevel = nickBroadLevel;
            this.clickView = clickView;
            this.avatarBg = avatarBg;
        }
    }

    /**
     * Index 0 is first place, 1 second, 2 third. The list is filled once in initViews and never
     * resized, so it always has three slots after construction.
     */
    public List<rankFirstThreeViewBean> viewBeans = new ArrayList<>();
    /**
     * Receives the model-dependent background through setBottomBg.
     */
    public ImageView bottomBg;



    /**
     * Sets the frame image of each slot by rank. Models 0 and 1 differ only in the first slot;
     * slots two and three get the same images in both. Any other model leaves the images
     * unchanged, and a null avatarBg is skipped.
     */
    private void setAvatarBg(int model){
        for (int i = 0; i < viewBeans.size(); i++) {
            rankFirstThreeViewBean item = viewBeans.get(i);
            ImageView avatarBg = item.avatarBg;
            if (model == 0){
                if (avatarBg != null) {
                    if (i == 0) {
                        avatarBg.setImageResource(R.drawable.ic_rank_mr_mvp);
                    } else if (i == 1) {
                        avatarBg.setImageResource(R.drawable.ic_rank_ns_mr_2);
                    } else if (i == 2) {
                        avatarBg.setImageResource(R.drawable.ic_rank_ns_mr_3);
                    }
                }
            }else if (model == 1){
                if (avatarBg != null) {
                    if (i == 0) {
                        avatarBg.setImageResource(R.drawable.ic_rank_ns_first);
                    } else if (i == 1) {
                        avatarBg.setImageResource(R.drawable.ic_rank_ns_mr_2);
                    } else if (i == 2) {
                        avatarBg.setImageResource(R.drawable.ic_rank_ns_mr_3);
                    }
                }
            }


        }
    }

    /**
     * Only model 0 gets the first background; every other value, including 1 and 3, gets the
     * second.
     */
    public final int getModelBgRes(int model) {
        if (model == 0) {
            return R.drawable.rank_model_bg_1;
        }else{
            return R.drawable.rank_model_bg_2;
        }
    }

    /**
     * Appends a model-specific suffix to the tab title, for example model 1 with tab title "Day"
     * gives "Day" followed by the 女神 text. Models other than 0, 1 and 3 return the tab title
     * alone. A null tabTitle is appended by StringBuilder as the text "null".
     */
    public final String buildTitle(int model, String tabTitle) {
        StringBuilder builder = new StringBuilder();
        builder.append(tabTitle);
        switch (model){
            case 0:
                builder.append("名人堂");
                break;
            case 1:
                builder.append("女神");
                break;
            case 3:
                builder.append("周星");
                break;
            default:
        }
        return builder.toString();
    }

    /**
     * Inflates with this view as parent, so every findViewById below searches the inflated tree.
     */
    public final void initViews(){
        inflate(getContext(), R.layout.item_tyrantcharm_special_ui2,this);
        bottomBg = findViewById(R.id.rank_bottom_bg);
        /*头像*/
        ImageView avatar1 = findViewById(R.id.rank_first_avatar);
        ImageView avatar2 = findViewById(R.id.rank_second_avatar);
        ImageView avatar3 = findViewById(R.id.rank_third_avatar);
        /*昵称*/
        TextView nick1 = findViewById(R.id.rank_first_nick);
        TextView nick2 = findViewById(R.id.rank_second_nick);
        TextView nick3 = findViewById(R.id.rank_third_nick);
        /*贵族等级*/
        ImageView rich1 = findViewById(R.id.rank_first_rich);
        ImageView rich2 = findViewById(R.id.rank_second_rich);
        ImageView rich3 = findViewById(R.id.rank_third_rich);
        /*粉丝等级*/
        ImageView fansLevel1 = findViewById(R.id.rank_first_fans_level);
        ImageView fansLevel2 = findViewById(R.id.rank_second_fans_level);
        ImageView fansLevel3 = findViewById(R.id.rank_third_fans_level);
        /*直播信号*/
        ImageView isLive1 = findViewById(R.id.rank_first_live);
        ImageView isLive2 = findViewById(R.id.rank_second_live);
        ImageView isLive3 = findViewById(R.id.rank_third_live);
        /*广播等级*/
        ImageView broadLevel1 = findViewById(R.id.rank_broad_level_first);
        ImageView broadLevel2 = findViewById(R.id.rank_broad_level_second);
        ImageView broadLevel3 = findViewById(R.id.rank_broad_level_third);
        /*广播等级，昵称下方的那个*/
        ImageView nickBroadLevel1 = findViewById(R.id.rank_broad_level_nick_first);
        ImageView nickBroadLevel2 = findViewById(R.id.rank_broad_level_nick_second);
        ImageView nickBroadLevel3 = findViewById(R.id.rank_broad_level_nick_third);
        /*背景图片*/
        ImageView avatarBg1 = findViewById(R.id.rank_first_bg);
        ImageView avatarBg2 = findViewById(R.id.rank_second_avatar_bg);
        ImageView avatarBg3 = findViewById(R.id.rank_third_avatar_bg);
        /*魅力值*/
        TextView charm1 = findViewById(R.id.rank_first_charm);
        TextView charm2 = findViewById(R.id.rank_second_charm);
        TextView charm3 = findViewById(R.id.rank_third_charm);
        /*图标那一栏*/
        View layout1 = findViewById(R.id.rank_icon_first);
        View layout2 = findViewById(R.id.rank_icon_second);
        View layout3 = findViewById(R.id.rank_icon_third);
        // Each Group only lists the ids of its views. bindData reads getReferencedIds to attach a
        // listener to every view in the group, so a whole area of the slot responds to taps.
        Group clickView1 = findViewById(R.id.rank_first_click_view);
        Group clickView2 = findViewById(R.id.rank_second_click_view);
        Group clickView3 = findViewById(R.id.rank_third_click_view);
        // 布局初始化
        viewBeans.add(new rankFirstThreeViewBean(avatar1, rich1, fansLevel1, nick1, isLive1, charm1, layout1,broadLevel1,nickBroadLevel1,clickView1,avatarBg1));
        viewBeans.add(new rankFirstThreeViewBean(avatar2, rich2, fansLevel2, nick2, isLive2, charm2, layout2,broadLevel2,nickBroadLevel2,clickView2,avatarBg2));
        viewBeans.add(new rankFirstThreeViewBean(avatar3, rich3, fansLevel3, nick3, isLive3, charm3, layout3,broadLevel3,nickBroadLevel3,clickView3,avatarBg3));
    }

    /**
     * Click trackers wrap the handler; every path out must call onClickEventExit to pair with the
     * enter call, including the early return.
     */
    public final void onItemClick(TyrantHappyStarInfo star,int model, String tabTitle,View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);

        // Mystery entries react to a tap without navigating or reporting.
        if (star.isMystery()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // In model 1, any nonzero live state (1 live or 2 mic) opens the room route keyed by room
        // id. It also records the room's source as a pair of label and built title before
        // navigating. Every other case opens the user page keyed by user id.
        if (model == 1 && star.getLiveState() != 0){
            String url = "JHSS://MHT/Room?roomId=" + star.getRoomId();
            String title = buildTitle(model, tabTitle);
            HomeHSAnnV2.INSTANCE.sendRankClick(title,star.getRoomId(), 1);
            RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("荣誉", title));
            VLRouter.start(url, view.getContext());
        }else {
            String url = "JHSS://MHT/UserPage?userId=" + star.getUserId();
            VLRouter.start(url, view.getContext());
            HomeHSAnnV2.INSTANCE.sendRankClick(buildTitle(model, tabTitle),star.getUserId(), 0);
        }


        // The honor-area click report only goes out for models 0 and 1; other models report
        // nothing here.
        switch (model){
            case 0:
                RankHSAnn.reportHonorClick("honor_userrank_area", "01-主播头像");
                break;
            case 1:
                RankHSAnn.reportHonorClick("honor_broadtrank_area", "01-主播头像");
                break;
            default:
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 绑定前三名数据，model 决定展示样式
     */
    public void bindData(List stars, int model, String tabTitle){
        // The bottom background is set before the empty check, so it follows the model even when
        // the list is empty. An empty list returns at once, leaving slots and listeners from the
        // previous bind in place.
        setBottomBg(bottomBg,model);
        if (stars.isEmpty()){
            return;
        }

        // 先重置点击
        for (rankFirstThreeViewBean bean : viewBeans) {
            int[] ids = bean.clickView.getReferencedIds();
            for (int id : ids) {
                findViewById(id).setOnClickListener(null);
            }
        }

        // Applies the per-rank frame images; the per-model branches below also set the same view's
        // background.
        setAvatarBg(model);

        // Entry i is bound to slot i. viewBeans holds three slots, so the list is expected to hold
        // at most three entries.
        for (int i = 0; i < stars.size(); i++) {
            rankFirstThreeViewBean bean = viewBeans.get(i);
            // The list is raw, so each element is cast; a non-TyrantHappyStarInfo element would
            // throw ClassCastException.
            TyrantHappyStarInfo star = (TyrantHappyStarInfo) stars.get(i);
            // A null entry stops binding at that point. Later slots keep their old content, and
            // the clearing loop at the end is not reached.
            if (star == null){
                return;
            }

            int[] ids = bean.clickView.getReferencedIds();
            for (int id : ids) {
                // The lambda captures this entry, model and tabTitle, so each slot's tap uses the
                // values from the bind that created it.
                findViewById(id).setOnClickListener(view -> onItemClick(star,model,tabTitle,view));
            }

            // Model 0 shows the icon row with fan and noble levels and hides both broadcast levels
            // and the charm text. Model 1 shows the large broadcast level and hides the icon row.
            // For any other model only the listeners, avatar and nickname change.
            if (model == 0){
                bean.broadLevel.setVisibility(GONE);
                bean.charm.setVisibility(GONE);
                bean.iconLayout.setVisibility(VISIBLE);
                bean.nickBroadLevel.setVisibility(GONE);
                // 设置粉丝等级
                bean.fansLevel.setImageDrawable(UserLevel.getLevelDrawable(star.getLevel()));
                // 设置贵族等级
                Drawable  drawable = NobleLevel.getNobleLevelDrawable(star.getNobleLevel(),0);
                // The noble badge is hidden when no drawable exists for the level, so the icon row
                // shows no empty slot.
                bean.rich.setVisibility(drawable == null ? GONE : VISIBLE);
                bean.rich.setImageDrawable(drawable);
                // 设置直播信号
                if (star.getLiveState() == 1) {
                    bean.isLive.setVisibility(VISIBLE);
                    bean.isLive.setImageResource(R.drawable.ic_live_round);
                }else {
                    bean.isLive.setVisibility(GONE);
                }

                // Sets the rank frame as a background, in addition to the image that setAvatarBg
                // placed in the same view.
                View imageView = viewBeans.get(i).avatarBg;
                if (imageView != null) {
                    if (i == 0) {
                        imageView.setBackgroundResource(R.drawable.ic_rank_mr_mvp);
                    } else if (i == 1) {
                        imageView.setBackgroundResource(R.drawable.ic_rank_ns_mr_2);
                    } else if (i == 2) {
                        imageView.setBackgroundResource(R.drawable.ic_rank_ns_mr_3);
                    }
                }
            }else if (model == 1){
                bean.broadLevel.setVisibility(VISIBLE);
                bean.charm.setVisibility(GONE);
                bean.iconLayout.setVisibility(GONE);
                bean.nickBroadLevel.setVisibility(GONE);
                // 设置广播等级
                bean.broadLevel.setImageDrawable(BroadcastLevel.getLevelDrawable(star.getBroadLevel()));
                // 设置直播信号
                if (star.getLiveState() == 1) {
                    bean.isLive.setVisibility(VISIBLE);
                    bean.isLive.setImageResource(R.drawable.ic_live_round);
                }else if (star.getLiveState() == 2){
                    bean.isLive.setVisibility(VISIBLE);
                    bean.isLive.setImageResource(R.drawable.ic_mic_round);
                }else if (star.getLiveState() == 0) {
                    bean.isLive.setVisibility(GONE);
                }

                View imageView = viewBeans.get(i).avatarBg;
                if (imageView != null) {
                    if (i == 0) {
                        imageView.setBackgroundResource(R.drawable.ic_rank_ns_first);
                    } else if (i == 1) {
                        imageView.setBackgroundResource(R.drawable.ic_rank_ns_mr_2);
                    } else if (i == 2) {
                        imageView.setBackgroundResource(R.drawable.ic_rank_ns_mr_3);
                    }
                }

            }

            // 设置头像
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(star.getAvatar()), bean.avatar);

            // 设置昵称
            String nickName = star.getNickName();
            // Non-empty names are passed to truncateWithSuffix with a limit of 6 and a "..."
            // suffix. Null or empty names show the placeholder text also used for unfilled slots.
            if (!TextUtils.isEmpty(nickName)) {
                bean.nick.setText(StringExKt.truncateWithSuffix(nickName, 6, "..."));
            }else {
                bean.nick.setText("虚位以待");
            }
        }

        // 清空没有数据的位置
        for (int i = stars.size(); i < viewBeans.size(); i++) {
            rankFirstThreeViewBean bean = viewBeans.get(i);
            bean.avatar.setImageDrawable(null);
            bean.nick.setText("虚位以待");
            bean.isLive.setVisibility(GONE);
            bean.broadLevel.setVisibility(GONE);
            bean.charm.setVisibility(GONE);
            bean.iconLayout.setVisibility(GONE);
            bean.rich.setVisibility(GONE);
            bean.nickBroadLevel.setVisibility(GONE);
        }
    }

    /**
     * 设置背景
     */
    public final void setBottomBg(ImageView bottomBg,int model){
        // Uses the view passed in, not the bottomBg field; bindData passes the field.
        bottomBg.setBackgroundResource(getModelBgRes(model));
    }
}
