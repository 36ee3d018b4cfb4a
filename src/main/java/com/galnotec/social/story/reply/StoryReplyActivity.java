/*
 * Shows the replies to one comment. The ids come from the launching Intent, a presenter is built,
 * and the header comment is loaded first, followed by pages of replies into a list topped by a
 * header view. The presenter reports back through the view interface: one callback binds the
 * header comment, and others append pages, insert a freshly sent reply at the top, or end or fail
 * paging. Replies sent and deleted here and the follow state are tracked in fields and handed back
 * to the caller in finish. handleIntent must run before any callback, because it creates the
 * presenter, the adapter and the view references every other method uses.
 */
package com.galnotec.social.story.reply;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.galnotec.live.view.Xiu8CenterLoadingView;
import com.galnotec.social.story.dynamics.DynamicLoadingDialog;
import com.galnotec.social.story.info.view.StoryInfoLayout;
import com.galnotec.social.story.info.view.StoryLoadFailView;
import com.galnotec.social.story.remind.StoryRemindActivity;
import com.galnotec.social.story.reply.view.IStoryReplyView;
import com.galnotec.social.story.reply.view.StoryReplyToolbar;
import com.galnotec.social.story.view.DeletedView;
import com.rensano.android.activity.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.bundle.detail.CommentInputView;
import com.rensano.dynamic.bundle.view.StoryReplyHeadView;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.feed.FeedInfoModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * info : 回复列表页
 */
@NBSInstrumented
public class StoryReplyActivity extends Xiu8Activity
        implements
        IStoryReplyView,
        StoryLoadFailView.ReloadListener,
        Utils.AtOnClickListener,
        StoryReplyAdapter.OnLikeListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemChildLongClickListener,
        StoryInfoLayout.OnOutSideListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 动态ID
     */
    public String storyId;
    /**
     * sendReply reads this view's tag as the id to reply to and falls back to commentId when the
     * tag is null.
     */
    public CommentInputView inputView;
    /**
     * 回复视图
     */
    public StoryInfoLayout infoLayout;
    /**
     * 动态回复头部
     */
    public StoryReplyHeadView headView;
    public Xiu8CenterLoadingView loadingView;
    public StoryLoadFailView loadFailView;
    public StoryReplyToolbar toolbar;

    /**
     * Created in handleIntent only when both ids are present, so it stays null otherwise.
     */
    public StoryReplyAdapter adapter;
    public StoryReplyPresenter presenter;
    /**
     * Shown while a reply is being sent and dismissed by resetSendState or deleteReply.
     */
    public final DynamicLoadingDialog loadingDialog = new DynamicLoadingDialog();
    /**
     * 回复详情获取的回复
     */
    public ReplyInfoBean replyInfo;
    /**
     * 增加，删除的回复
     */
    public final ArrayList<ReplyInfoBean> addedReplies = new ArrayList<>();
    /**
     * Ids of replies that existed before this screen opened and were deleted here, returned as the
     * "deleteReply" extra.
     */
    public final ArrayList<Long> deletedReplies = new ArrayList<>();
    /**
     * Parsed from the "commentId" extra. A missing or empty value becomes 0, and handleIntent then
     * stops before building the list.
     */
    public long commentId;
    /**
     * 点赞数量的变化
     */
    public int likeCount;
    /**
     * Read from the "authorId" extra with default 0. It is passed to the adapter, compared with
     * the header comment's user to show the author tag, and lets that user delete any reply.
     */
    public long authorId;
    /**
     * Optional "ext" strings, passed back unchanged in the result Intent.
     */
    public String[] extras;
    /**
     * Shown instead of the failure view when showError receives code 552296.
     */
    public DeletedView deletedView;

    /**
     * Each click handler wraps its action between the tracker's enter and exit calls.
     */
    private void onBackClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onSendClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        sendReply();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Opens the screen without asking for a result.
     */
    public static void start(Activity activity, String commentId, String storyId, long userId) {
        launch(activity, commentId, storyId, userId, false);
    }

    public static void launch(Activity activity, String commentId, String storyId, long userId, boolean startForResult, String... extra) {
        Intent intent = new Intent(activity, StoryReplyActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("storyId", storyId);
        intent.putExtra("authorId", userId);
        // The "ext" extra is written only for non-empty varargs, so extras is null when none were
        // given.
        if (extra != null && extra.length > 0) {
            intent.putExtra("ext", extra);
        }
        // A started-for-result launch uses request code 3333, and the caller then receives the
        // Intent built in finish.
        if (!startForResult) {
            ActivityPromoter.startActivity(activity, intent);
        } else {
            ActivityPromoter.startActivityForResult(activity, intent, 3333);
        }
    }

    /**
     * Ends paging so the adapter stops issuing load-more requests.
     */
    @Override
    public void showLoading() {
        adapter.loadMoreEnd(true);
    }

    /**
     * Tapping outside the list hides the input and clears its reply target.
     */
    @Override
    public void onOutSideTap() {
        notifyInput(null, 0, CommentInputView.HIDE);
    }

    @Override
    public void onRefreshComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    /**
     * Always hides the spinner, then shows either the deleted view or a failure view that can
     * retry.
     */
    @Override
    public void showError(int code, String reason) {
        loadingView.setVisibility(View.GONE);
        switch (code) {
            case 552296:
                deletedView.setVisibility(View.VISIBLE);
                break;

            default:
                loadFailView.setVisibility(View.VISIBLE);
                loadFailView.setReloadListener(this);
                break;
        }
    }

    /**
     * 动作更新回复总数
     */
    public final void adjustReplyCount(boolean addReply, ReplyInfoBean replyInfoBean) {
        // Changes the header comment's reply count by one and redraws the title, so replyInfo must
        // already be set by addReply.
        if (addReply) {
            replyInfo.addReplyNumber();
        } else {
            replyInfo.reduceReplyNumber();
        }
        updateTitle(replyInfo);
    }

    /**
     * 删除回复
     */
    public final void requestDeleteReply(final int position, final ReplyInfoBean bean) {

        // The list and counters change only after the server confirms the delete.
        presenter
                .deleteReply(bean.getCommentId())
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult noResult) {
                        // Skips all UI work if the view was detached while the request was
                        // running.
                        if (!presenter.isViewAttached())
                            return;
                        // The row is looked up by its bean, because the list may have changed
                        // since the long-press dialog opened.
                        int index = adapter.getData().indexOf(bean);
                        if (index >= 0) {
                            adapter.remove(index);
                        }
                        // The header totals drop even if the row was no longer in the list. A
                        // reply with 3 likes lowers the like total by 3.
                        replyInfo.reduceReplyNumber();
                        replyInfo.reduceLikeCount(bean.getLikeCount());

                        bindHeadView(replyInfo);
                        updateTitle(replyInfo);

                        // A reply sent and then deleted in the same session cancels out, so the
                        // caller sees it in neither list.
                        if (addedReplies.contains(bean)) {
                            addedReplies.remove(bean);
                        } else {
                            deletedReplies.add(bean.getCommentId());
                        }
                    }
                });
    }

    /**
     * Must run after setContentView, since the ids refer to the inflated layout.
     */
    public final void bindViews() {
        toolbar = findViewById(R.id.mStoryInfoToolBar);
        loadFailView = findViewById(R.id.reload);
        loadingView = findViewById(R.id.mLoadingView);
        infoLayout = findViewById(R.id.mStoryRecyclerView);
        inputView = findViewById(R.id.mCommentInputView);
        deletedView = findViewById(R.id.delete_view);
    }

    /**
     * Undoes the lock that sendReply places on the send button.
     */
    @Override
    public void resetSendState() {
        loadingDialog.dismissLoading();
        inputView.setSendViewEnabled(true);
    }

    /**
     * Keeps a reference to the header so bindHeadView can fill it once the comment arrives.
     */
    public View createHeadView() {
        headView = new StoryReplyHeadView(this);
        return headView;
    }

    /**
     * 处理intent数据
     */
    public final void handleIntent(Intent intent) {
        // Called from both onCreate and onNewIntent, so a new Intent rebuilds the presenter, the
        // content view and the list.
        if (intent != null) {
            String commentIdStr = intent.getStringExtra("commentId");
            try {
                // A non-numeric id throws inside Long.valueOf and is caught, which leaves
                // commentId at its previous value.
                commentId = Long.valueOf(TextUtils.isEmpty(commentIdStr) ? "0" : commentIdStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            storyId = intent.getStringExtra("storyId");
            authorId = intent.getLongExtra("authorId", 0);
            extras = intent.getStringArrayExtra("ext");
        }

        // The presenter is created before the id check, so it exists even when the list is not
        // built.
        presenter = new StoryReplyPresenter(storyId, commentId);
        presenter.onAttach(this);

        setContentView(R.layout.activity_story_reply);
        bindViews();
        toolbar.setOnBackClickListener((view) -> onBackClick(view));
        // With an id missing, only the back button is wired and no request is made.
        if (commentId == 0 || storyId == null)
            return;
        adapter = new StoryReplyAdapter();
        // The adapter requests the next page when this many items remain before the end of the
        // list.
        adapter.setPreLoadNumber(3);
        adapter.setCurrentUserId(authorId);
        // Clearing the tag makes a send with no chosen target reply to the header comment.
        inputView.setTag(null);
        inputView.setRootView((View) toolbar.getParent());
        inputView.setOnSendClickListener((view) -> onSendClick(view));
        inputView.setClickListener(new CommentInputView.ClickListener() {
            @Override
            public void onClickInputEt() {
            }

            @Override
            public void onClickImage() {
            }

            @Override
            public void onClickAt() {
            }
        });
        // The input's @ events are forwarded to the presenter's permission check.
        inputView.setAtListener((dialog) -> onAtChanged(dialog));
        infoLayout.setOnOutSideListener(this);
        infoLayout.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemChildLongClickListener(this);
        // The header is added before the adapter is attached, so it sits above every reply row.
        adapter.addHeaderView(createHeadView());
        adapter.setOnLikeListener(this);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, infoLayout);
        infoLayout.setAdapter(adapter);
        headView.setOnClickListener((v) -> onReplyStoryClick(v));
        adapter.setStoryId(commentId);
        // Requests the header comment, which arrives through addReply.
        presenter.loadReplyInfo();
    }

    public final void onAtChanged(boolean atPermission) {
        presenter.checkAtPermission(atPermission);
    }


    /**
     * Appends one page of replies. A null page is ignored and the list is left as it was.
     */
    @Override
    public void showReplyList(List<ReplyInfoBean> data) {
        if (data == null) {
            return;
        }
        adapter.addData(data);
    }

    /**
     * Tapping the header points the input at the header comment. This does nothing until addReply
     * has stored it.
     */
    public final void onReplyStoryClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (replyInfo != null) {
            notifyInput(replyInfo.getNick(), commentId, CommentInputView.HIDE);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onAvatarClick(CommentInfoBean bean, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        UserPageActivity.launch(this, bean.getUserId());
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Swaps the failure view for the spinner and repeats the first request.
     */
    @Override
    public void onReload() {
        loadingView.setVisibility(View.VISIBLE);
        loadFailView.setVisibility(View.GONE);
        presenter.loadReplyInfo();
    }

    public final void bindHeadView(final CommentInfoBean bean) {
        headView.setUserInfo(bean.getAvatar(), bean.getNick(), bean.getTime(), bean.getRegional(), (view) -> onAvatarClick(bean, view));
        // The button shows as followed when the header's author is the current user or is already
        // followed.
        headView.setFollowState(FUser.INSTANCE.isTargetUser(bean.getUserId()) || bean.isAttention());
        headView.setFollowListener(new StoryReplyHeadView.FollowListener() {
            @Override
            public void follow() {
                // A guest gets the login check instead, and no request is sent.
                if (GuestModel.checkGuestLogin(StoryReplyActivity.this)) {
                    return;
                }
                // The button stays disabled until the presenter reports the outcome through
                // setEmptyState.
                headView.setFollowUnClick();
                presenter.checkFollow(bean.getUserId());
            }

            @Override
            public void unfollow() {
            }
        });
        headView.setComentContent(bean.getContent(), bean.getAtInfo(), this);
        headView.setThumbnail(bean.getImgUrl());
        // The author tag is only ever added here, when the header comment's user matches authorId.
        if (authorId == bean.getUserId()) {
            headView.showAuthorTag();
        }
    }

    public final void notifyInput(String nick, long commentId, int state) {
        // A comment id of 0 becomes a null target, and a nick becomes the prompt, so "Ann" gives
        // "回复Ann:".
        inputView.notifyInputView(state, true, false, commentId != 0 ? commentId : null, nick == null ? null : String.format("回复%s:", nick));
    }

    public final void updateTitle(final CommentInfoBean bean) {
        // A comment number of 12 gives the title "12条回复".
        toolbar.setTitle(String.format(Locale.CHINA, "%d条回复", bean.getCommentNumber()));
    }

    public final void sendReply() {
        String content = inputView.getEditText();
        String atList = inputView.getCallUsers();
        String path = inputView.getChoosePhotoPath();
        // A reply needs text or a photo. Otherwise a toast appears and nothing is locked.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(path)) {
            ToastUtils.showIgnoringTokenError("请输入内容");
            return;
        }
        // Guests are stopped before the loading dialog appears, so the send button stays enabled.
        if (GuestModel.checkGuestLogin(this)) {
            return;
        }
        loadingDialog.showLoading(this);
        inputView.setSendViewEnabled(false);
        // The tag must be a boxed long. Any other type throws on the cast, which is caught and
        // leaves toId at -1.
        Object replyTo = inputView.getTag();
        long toId = -1;
        try {
            toId = replyTo != null ? (long) replyTo : commentId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.sendReply(toId, content, path, atList);
    }

    /**
     * The result is set only once the header comment has loaded. Any exception while building it
     * is swallowed, so the screen still closes.
     */
    @Override
    public void finish() {
        try {
            if (replyInfo != null) {
                setResult(RESULT_OK, new Intent().putExtra("ext", extras)
                        .putExtra("addReply", addedReplies)
                        .putExtra("deleteReply", deletedReplies)
                        .putExtra("FOLLOW_STATE", replyInfo.isAttention()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Receives the result of a follow request. On success the header comment is marked as
     * followed, and that state is returned from finish.
     */
    @Override
    public void setEmptyState(boolean success) {
        if (success) {
            replyInfo.setAttention(true);
            headView.setFollowState(true);
            ToastUtils.showIgnoringTokenError("关注成功");
        } else {
            // On failure the button is redrawn with the state it already holds.
            headView.setFollowState(headView.getFollowState());
        }
    }

    /**
     * The bean and row change only after the server confirms. On error the row is redrawn from the
     * unchanged bean.
     */
    @Override
    public void onLikeClick(final StoryReplyAdapter.StoryReplyViewHolder holder, int position, final ReplyInfoBean bean) {
        presenter
                .toggleLike(true, bean.getCommentId(), commentId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult noResult) {
                        try {
                            bean.setLaud(true);
                            bean.addLikeCount();
                            // Net count of like changes made on this screen, going up with each
                            // like and down with each unlike.
                            ++likeCount;
                            holder.setLikeState(bean.isLaud(), bean.getLikeCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String reason) {
                        super.onError(code, reason);
                        try {
                            holder.setLikeState(bean.isLaud(), bean.getLikeCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Receives the header comment. A null value still hides the spinner but binds nothing.
     */
    @Override
    public void addReply(ReplyInfoBean replyInfoBean) {
        this.replyInfo = replyInfoBean;
        loadingView.setVisibility(View.GONE);
        if (replyInfoBean == null)
            return;
        updateTitle(replyInfo);
        bindHeadView(replyInfo);
        // Points the input at the header comment without changing whether the input is shown.
        notifyInput(replyInfoBean.getNick(), replyInfoBean.getCommentId(), CommentInputView.NO_CHANGE);
        adapter.setEnableLoadMore(true);
    }

    /**
     * Receives a reply that was sent successfully. It unlocks sending, resets the input hint, and
     * puts the reply at the top of the rows, below the header.
     */
    @Override
    public void deleteReply(ReplyInfoBean replyInfoBean) {
        loadingDialog.dismissLoading();
        inputView.setSendViewEnabled(true);
        inputView.notifyInputView(CommentInputView.HIDE, true, true, null, "想撩TA，先评论...");
        adapter.addData(0, replyInfoBean);
        adjustReplyCount(true, replyInfoBean);
        // Recorded newest first so that finish can return it in the "addReply" extra.
        addedReplies.add(0, replyInfoBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The input view is null until bindViews runs.
        if (inputView != null) {
            inputView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Tapping an @-mention opens that user's page.
     */
    @Override
    public void onClick(View view, long userId) {
        UserPageActivity.launch(this, userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // All setup, including the first request, happens in handleIntent.
        handleIntent(getIntent());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Tapping a reply row points the input at that reply and shows the input.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.layout_item_story_info_default:
                // position indexes the adapter's data, which excludes the header.
                CommentInfoBean infoBean = (CommentInfoBean) StoryReplyActivity.this.adapter.getData().get(position);
                String replyName = infoBean.getNick();
                // Guests are ignored here without a login prompt.
                if (GuestModel.isGuest()) {
                    return;
                }
                notifyInput(replyName, infoBean.getCommentId(), CommentInputView.SHOW);
                break;
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.layout_item_story_info_default:
                final ReplyInfoBean bean = StoryReplyActivity.this.adapter.getData().get(position);
                // Deletion is offered when the current user is the authorId user or wrote the
                // reply.
                if (FUser.INSTANCE.isTargetUser(authorId) || FUser.INSTANCE.isTargetUser(bean.getUserId())) {
                    new ConfirmDialog.Builder(view.getContext())
                            .message("确认删除该评论?")
                            .cancelText("取消")
                            .sureText("确定")
                            .listener(new WBoDialog.OnConfirmClickListener() {
                                @Override
                                public void cancel(Dialog dialog, int which) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void confirm(Dialog dialog, int which) {
                                    requestDeleteReply(position, bean);
                                    dialog.dismiss();
                                }
                            })
                            .build()
                            .show();
                }
                // The long press is consumed even when no dialog is shown.
                return true;
        }
        // Long presses on other views are not consumed.
        return false;
    }

    /**
     * Each page request goes to the presenter, and the rows arrive through showReplyList.
     */
    @Override
    public void onLoadMoreRequested() {
        presenter.loadReplies();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the full setup with the new Intent's ids.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter's model is detached only when the screen is closing, not on an ordinary
        // pause.
        if (isFinishing()) {
            FeedInfoModel.detachReply(storyId, commentId);
        }
    }

    /**
     * Mirrors onLikeClick: the like is removed only after the server confirms, and on error the
     * row is redrawn from the unchanged bean.
     */
    @Override
    public void onUnlikeClick(final StoryReplyAdapter.StoryReplyViewHolder holder, final int position, final ReplyInfoBean bean) {
        presenter
                .toggleLike(false, bean.getCommentId(), commentId)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<NoResult>() {
                    @Override
                    public void onSuccess(NoResult noResult) {
                        bean.setLaud(false);
                        bean.reduceLikeCount();
                        --likeCount;
                        holder.setLikeState(bean.isLaud(), bean.getLikeCount());
                    }

                    @Override
                    public void onError(int code, String reason) {
                        super.onError(code, reason);
                        holder.setLikeState(bean.isLaud(), bean.getLikeCount());
                    }
                });
    }

    /**
     * Ignores the text and marks the last page load as failed. The null check covers a screen
     * opened without both ids.
     */
    @Override
    public void showToast(String content) {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Opens the remind screen whatever the flag's value.
     */
    @Override
    public void setLoading(boolean load) {
        StoryRemindActivity.start(this);
    }

    /**
     * Every touch is passed to the gesture instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override wraps the normal call between instrumentation begin and end calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Stop records the instrumentation event before calling the superclass.
     */
    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
