/*
 * Shows the detail page of one talk. It reads the talk id from the launching intent and hosts a
 * feed fragment that loads the talk. The fragment reports the header data or a load error back
 * through a callback, and that callback fills the toolbar title, follow button, join button and
 * status view. Follow clicks go to the presenter, which answers through updateFollowState. The
 * join button opens the publish screen, and its result can trigger a feed refresh. When the user
 * leaves, the result intent carries the current follow state and the talk id.
 */
package com.galnotec.social.story.talk.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.lib.toast.ToastUtils;
import com.cq.res.lib.widget.DataExplaintionView;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.social.story.publish.PublishActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.feed.StoryCreateType;
import com.rensano.dynamic.bundle.feed.StoryFeedFragment;
import com.rensano.dynamic.bundle.talk.bean.TalkDetailsHeadBean;

@NBSInstrumented
public class StoryTalkDetailsActivity extends Xiu8Activity implements IStroyTalkDetails, IV3BaseView {
    public TextView followButton;
    public StoryFeedFragment feedFragment;
    public String talkId, talkContent, talkTitle;
    public StoryTalkDetailsPresenter presenter;
    public boolean isFollowed = false;
    public DataExplaintionView dataView;
    public FrameLayout joinButton;
    /**
     * The intent extra key under which start stores the id and readTalkId reads it back.
     */
    public static String TALK_ID_KEY = "talkId";

    public static void start(Context context, String talkId) {
        Intent intent = new Intent(context, StoryTalkDetailsActivity.class);
        intent.putExtra(TALK_ID_KEY, talkId);
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_talk_details);
        initView();
        // This must run before the fragment is created below, because newInstance receives talkId.
        readTalkId();
        presenter = new StoryTalkDetailsPresenter();
        // Attaching gives the presenter this activity as its view, so its request callbacks can
        // reach updateFollowState.
        presenter.onAttach(this);
        feedFragment = StoryFeedFragment.newInstance(StoryCreateType.TALK_DETAILS, talkId);
        feedFragment.setTalkDetailsCallBack(new StoryFeedFragment.TalkDetailsActivityCallBack() {
            @Override
            public void headDataCall(TalkDetailsHeadBean talkDetailsHeadBean) {
                dataView.setShowType(3);
                followButton.setVisibility(View.VISIBLE);
                String talkTitle = talkDetailsHeadBean.getTalkTitle();
                StoryTalkDetailsActivity.this.talkTitle = talkTitle;
                talkContent = talkDetailsHeadBean.getTalkContent();
                // Long titles are cut to 10 characters plus an ellipsis: a 14-character title
                // shows its first 10 characters and then "...", while a 10-character title is
                // shown whole.
                String titleStr = talkTitle.length() > 10 ? talkTitle.substring(0, 10) + "..." : talkTitle;
                getX8ToolBar().setCenterTitle(titleStr);
                // Only the value 1 marks the talk as followed; the else branch changes just the
                // label.
                if (talkDetailsHeadBean.getIsAttention() == 1) {
                    isFollowed = true;
                    followButton.setText("已关注");
                } else {
                    followButton.setText("关注");
                }
                // The join (publish) button appears only for users allowed to publish.
                if (FUser.INSTANCE.canPublish()) {
                    joinButton.setVisibility(View.VISIBLE);
                } else {
                    joinButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void headDataLoadError(int error) {
                // This code gets the "topic has been taken down" message and closes the page;
                // every other code shows a retry prompt whose click refreshes the fragment again.
                if (error == 553033) {
                    dataView.setShowType(1);
                    dataView.setText("话题已下架，去看看别的吧");
                    followButton.setVisibility(View.GONE);
                    finish();
                    joinButton.setVisibility(View.GONE);
                    dataView.setOnClickListener(view -> onBackClick(view));
                } else {
                    followButton.setVisibility(View.GONE);
                    dataView.setShowType(1);
                    dataView.setText("加载失败,请点击重试");
                    joinButton.setVisibility(View.GONE);
                    dataView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Tracker.onClick(view);
                            NBSActionInstrumentation.onClickEventEnter(view);
                            // The null check guards the retry click against a fragment reference
                            // that is no longer set.
                            if (feedFragment != null) {
                                feedFragment.toRefresFragment(true);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

            // Used by the click lambda in the taken-down branch, so clicking the status view also
            // closes the activity.
            public final void onBackClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Places the feed fragment in the rl_fragment container; the header callback above fires
        // only once this fragment loads.
        transaction.replace(R.id.rl_fragment, feedFragment);
        transaction.commit();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void readTalkId() {
        Intent intent = getIntent();
        // talkId is null if the intent carries no such extra, and the follow click then does
        // nothing.
        talkId = intent.getStringExtra(TALK_ID_KEY);
    }

    private void initView() {
        dataView = findViewById(R.id.dataView);
        Xiu8ToolBar toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setOnItemClickListener(this::handleToolbarItem);
        followButton = findViewById(R.id.tv_follow);
        joinButton = findViewById(R.id.img_join);
        // Opens the publish screen for this talk with request code 98; onActivityResult handles
        // the result.
        joinButton.setOnClickListener(view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            Intent intent = new Intent(StoryTalkDetailsActivity.this, PublishActivity.class);
            intent.putExtra("talkId", talkId);
            // talkName receives talkContent, which stays null until the header callback has run.
            intent.putExtra("talkName", talkContent);
            ActivityPromoter.startActivityForResult(StoryTalkDetailsActivity.this, intent, 98);
            NBSActionInstrumentation.onClickEventExit();
        });
        followButton.setOnClickListener(this::onFollowClick);
    }

    /**
     * Only item id 100 is handled: it sets the result before finishing so the caller receives it.
     */
    private void handleToolbarItem(int id) {
        if (id == 100) {
            finishWithResult();
            this.finish();
        }
    }

    /**
     * Every return path calls onClickEventExit, so each enter call is paired with an exit.
     */
    private void onFollowClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        if (presenter != null && !TextUtils.isEmpty(talkId)) {
            // 1 follows the talk, 2 unfollows it
            int operateId = 1;
            if (isFollowed) {
                operateId = 2;
            }
            // A guest user is stopped here, and no request is sent.
            if (GuestModel.checkGuestLogin(this)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            presenter.operateTalk(operateId, talkId);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Flips the state only when the request succeeded; on failure the label and toast show the
     * unchanged state. For example, with isFollowed false, success sets it to true and shows "已关注"
     * (followed). A failure keeps it false and shows "关注" with the "已取消关注" (unfollowed) toast.
     */
    public void updateFollowState(boolean success) {
        if (success) {
            isFollowed = !isFollowed;
        }
        if (isFollowed) {
            followButton.setText("已关注");
            ToastUtils.showIgnoringTokenError("已关注");
        } else {
            followButton.setText("关注");
            ToastUtils.showIgnoringTokenError("已取消关注");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result that carries isChange=true refreshes
        // the feed.
        if (resultCode == RESULT_OK && data != null) {
            boolean isChange = data.getBooleanExtra("isChange", false);
            if (isChange) {
                feedFragment.toRefresFragment(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller would not
        // receive it.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // 2 when the talk header never loaded, otherwise 1 followed / 0 not followed
        int state = 2;
        if (!TextUtils.isEmpty(talkTitle)) {
            state = 0;
            if (isFollowed) {
                state = 1;
            }
        }
        // talkId may be null here if the launching intent lacked it.
        intent.putExtra("follow_state", state);
        intent.putExtra("talk_id", talkId);
        setResult(RESULT_OK, intent);
    }

    /**
     * This and the following overrides only report to the networkbench agent around or before the
     * super call; the restart, resume and start hooks bracket super with begin and end calls.
     */
    public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
        NBSGestureInstrument.dispatchTouchEvent(paramMotionEvent);
        return super.dispatchTouchEvent(paramMotionEvent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
