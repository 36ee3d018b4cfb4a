/*
 * Binds followed talks to rows that show a name, a tag image and a follow toggle. Local unfollows
 * are tracked in a list stored on the host activity under talk_unattention_list, so every adapter
 * on that activity sees the same state. A row shows the following state unless its talk id is in
 * that list. Tapping the button sends a follow or unfollow request and, on success, flips both the
 * button and the list. Tapping the row opens StoryTalkDetailsActivity for a result, applies any
 * returned follow state to the list and redraws that row.
 */
package com.galnotec.social.story.talk.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.utils.member.ActExtMemberVarHelper;
import com.cq.library.utils.member.ActivityResult;
import com.cq.library.utils.member.IntentHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.social.story.talk.details.StoryTalkDetailsActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.talk.StoryTalkListBean;
import com.rensano.dynamic.module.talk.TalkModel;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TalkAttentionAdapter extends BaseQuickAdapter<StoryTalkListBean, BaseViewHolder> {


    public TalkModel talkModel;

    /**
     * The context is kept for getUnattentionList, which resolves it to the activity that holds the
     * shared list.
     */
    public TalkAttentionAdapter(Context context) {
        super(R.layout.item_talk_attention);
        this.context = context;
        talkModel = TalkModel.Factory.createTalkModel();
    }

    @Override
    public void convert(BaseViewHolder helper, StoryTalkListBean item) {

        TextView btn = (TextView) helper.getView(R.id.tv_cancel_attention);

        helper.setText(R.id.tv_talk_name, item.getTalkContent());
        // Rows default to following; only talk ids found in the activity's unfollow list show the
        // follow action.
        boolean following = !getUnattentionList().contains(item.getTalkId());
        updateFollowButton(following, btn);

        ImageView ivTag = helper.getView(R.id.iv_tag);
        ImageLoader.getInstance().load(ImageConfig.create(ivTag, item.getTagImg(),ImageOptions.create(0,0)));
        // The listeners are reattached on every bind and capture this row's item, so a recycled
        // view always acts on the item it currently shows.
        SafeClickExtKt.setSafeClickListener(btn, it -> onToggleClick(item, btn, it));
        SafeClickExtKt.setSafeClickListener(helper.itemView, itemView -> onItemClick(item, helper, itemView));

    }

    public Context context;

    // Talk ids the user has unfollowed, shared per activity.
    public final List<Integer> getUnattentionList() {
        Activity backActivity = ViewUtil.getActivity(context);
        List<Integer> list = ActExtMemberVarHelper.getMemberVar(backActivity, "talk_unattention_list", List.class);
        if (list == null) {
            list = new ArrayList<>(4);
            ActExtMemberVarHelper.putMemberVar(backActivity, "talk_unattention_list", list);
        }
        return list;
    }

    /**
     * tv is the label that gets updated and btn is the clicked view passed to the trackers. When
     * called from convert, btn is the view the listener was attached to, the same button.
     */
    public final void onToggleClick(StoryTalkListBean item, TextView tv, View   btn) {
        Tracker.onClick(btn);
        NBSActionInstrumentation.onClickEventEnter(btn);
        toggleFollow(item, tv);
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onItemClick(StoryTalkListBean item, BaseViewHolder helper, View itemView) {
        Tracker.onClick(itemView);
        NBSActionInstrumentation.onClickEventEnter(itemView);
        // The binding position is captured at click time and used only after the detail screen
        // returns. If the list changes in between, the row now at that position is the one
        // redrawn.
        openTalkDetail(itemView, item, helper.getBindingAdapterPosition());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Applies a result from the detail screen only when the returned id text matches this talk and
     * the state is not 2. State 0 adds the id to the unfollow list without duplicates; any other
     * state removes it. Then the row at position is redrawn. For example, talkId 15 with text "15"
     * and state 1 removes 15, so the row shows following again.
     */
    public final void onTalkStateChanged(String talkIdText, int attentionState, int talkId, int position) {
        if (String.valueOf(talkId).equals(talkIdText) && attentionState != 2) {
            List<Integer> list = getUnattentionList();
            if (attentionState == 0) {
                if (!list.contains(talkId)) {
                    list.add(talkId);
                }
            } else {
                // The cast to Integer makes this call remove(Object), which drops the id by value;
                // without it, remove(int) would treat the id as an index.
                list.remove((Integer) talkId);
            }
            notifyItemChanged(position);
        }
    }

    public final void toggleFollow(StoryTalkListBean item, TextView tv) {
        if(item == null){
            return;
        }
        // The button is disabled until the request ends either way, so a second toggle cannot be
        // sent while one is in flight.
        tv.setClickable(false);
        // The following flag is captured here and reused in the callback, so the result reflects
        // the state at tap time. Operation 2 is sent when the talk is currently followed and 1
        // otherwise.
        boolean following =  !getUnattentionList().contains(item.getTalkId());
        int talkId = item.getTalkId();
        ((ObservableLife) this.talkModel.storyTalkOperate(following ? 2 : 1, talkId).as(RxLife.asOnMain(tv))).subscribe(new XOKObserver<com.cq.lib.xok.bean.Void>() {
            @Override
            public void onSuccess(com.cq.lib.xok.bean.Void data) {
                // On success, the button and the list flip to the opposite of the captured state.
                // For example, with following true, operation 2 is sent, the button then shows the
                // follow action and the id is added to the unfollow list.
                updateFollowButton(!following, tv);
                if (!following) {
                    getUnattentionList().remove((Integer) item.getTalkId());
                    ToastUtils.showIgnoringTokenError("已关注");
                }else{
                    getUnattentionList().add(item.getTalkId());
                    ToastUtils.showIgnoringTokenError("已取消关注");
                }
                tv.setClickable(true);

            }

            @Override
            public void onError(int code, String msg) {
                // On failure only the button is re-enabled; the list and the label stay as they
                // were.
                tv.setClickable(true);

            }
        });

    }

    public final void updateFollowButton(boolean following, TextView button) {
        if (following) {
            button.setText("取消关注");
            button.setActivated(false);
            button.setTypeface(Typeface.DEFAULT);
        }else{
            button.setText("关注");
            button.setActivated(true);
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Returns without navigating when the view's context does not resolve to a FragmentActivity.
     */
    public final void openTalkDetail(View itemView, StoryTalkListBean item, int adapterPosition) {
        Context context = itemView.getContext();
        FragmentActivity activity = AppExtKt.getFActivity(context);
        if(activity == null){
            return;
        }
        int talkId = item.getTalkId();
        // The talk id is sent as a string extra. The result is expected to carry it back under
        // talk_id, which onTalkStateChanged compares as text.
        IntentHelper.startActivityForResultAuto(activity, new Intent(activity, StoryTalkDetailsActivity.class).putExtra(StoryTalkDetailsActivity.TALK_ID_KEY, String.valueOf(talkId)), new ActivityResult(){
            @Override
            public void onResult(int resultCode, Intent data) {
                // Only RESULT_OK results are applied. A missing follow_state defaults to 2, which
                // onTalkStateChanged ignores.
                if(resultCode == Activity.RESULT_OK){
                    String talkIdText = data.getStringExtra("talk_id");
                    int attentionState = data.getIntExtra("follow_state",2);
                    onTalkStateChanged(talkIdText, attentionState, talkId, adapterPosition);

                }
            }
        });

    }
}
