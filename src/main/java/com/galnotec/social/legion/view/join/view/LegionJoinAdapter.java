package com.galnotec.social.legion.view.join.view;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.social.legion.model.LegionUserBaseBean;
import com.rensano.android.activity.R;

import java.util.List;

/**
 * Each row is one applicant; the bound bean is stored as the row view's tag so the click handlers
 * can read it back.
 */
public class LegionJoinAdapter extends BaseQuickAdapter<LegionUserBaseBean, BaseViewHolder> {

    public isAdoptClickListenner agreeListener;
    public isAdoptClickListenner refuseListener;
    public AvatarClickListenner avatarListener;

    public LegionJoinAdapter(List<LegionUserBaseBean> data) {
        super(R.layout.item_legion_join_view, data);
    }

    @Override
    public void convert(BaseViewHolder helper, LegionUserBaseBean item) {
        // New click objects are set on every bind, and each one reads the tag at click time, so a
        // recycled row always reports its current bean.
        LegionJoinItemView legionItemView = helper.getView(R.id.legion_join_view);
        PassClick passClick = new PassClick();
        DenialClick denialClick = new DenialClick();
        AvatarClick avatarClick = new AvatarClick();
        legionItemView.setAgreeClickListener(passClick);
        legionItemView.setRefuseClickListener(denialClick);
        legionItemView.setmAvatarClickListener(avatarClick);
        legionItemView.setTag(item);
        // Every bind resets the row to pending, so a passed or refused state set earlier does not
        // carry over once the row is rebound.
        legionItemView.showPending();
        legionItemView.setUserLevelDra(UserLevel.getLevelDrawable(item.getLevel()));
        // A noble value of 0 means no noble badge.
        legionItemView.setNobleState(item.getNoble() != 0);
        legionItemView.setUserNobleRes(NobleLevel.getNobleLevelResource(item.getNoble()));
        legionItemView.setUserName(item.getNickName());
        legionItemView.loadAvatar(item.getAvatar());

    }

    @NBSInstrumented
    public class PassClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            // Assumes the listener is attached to the LegionJoinItemView itself, since the cast
            // and the tag lookup depend on that.
            LegionJoinItemView itemView = (LegionJoinItemView) view;
            LegionUserBaseBean info = (LegionUserBaseBean) itemView.getTag();
            // With no listener set, the click is only tracked and nothing else happens.
            if (agreeListener != null) {
                agreeListener.onItemClick(itemView, info);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @NBSInstrumented
    public class DenialClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            LegionJoinItemView itemView = (LegionJoinItemView) view;
            LegionUserBaseBean info = (LegionUserBaseBean) itemView.getTag();
            if (refuseListener != null) {
                refuseListener.onItemClick(itemView, info);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
    @NBSInstrumented
    public class AvatarClick implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            LegionJoinItemView itemView = (LegionJoinItemView) view;
            LegionUserBaseBean info = (LegionUserBaseBean) itemView.getTag();
            if (avatarListener != null) {
                avatarListener.onItemClick(itemView, info);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
    /* 同意与拒绝的点击接口 */
    public interface isAdoptClickListenner {
        void onItemClick(LegionJoinItemView view, LegionUserBaseBean info);
    }

    /*头像的点击接口 */
    public interface  AvatarClickListenner{
        void onItemClick(LegionJoinItemView view, LegionUserBaseBean info);
    }

    public  void setAvatarListener(AvatarClickListenner avatarListener) {
        this.avatarListener = avatarListener;
    }


    public void setRefuseListener(isAdoptClickListenner refuseListener) {
        this.refuseListener = refuseListener;
    }

    public void setAgreeListener(isAdoptClickListenner agreeListener) {
        this.agreeListener = agreeListener;
    }
}
