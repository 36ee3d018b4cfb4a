/*
 * Shows one story's detail page: a header view with the story, an optional video and follow, like,
 * vote and delete controls, then a paged list of comments with replies and a bottom input for
 * comments and replies. handleIntent reads the extras, builds the views and creates the
 * StoryInfoPresenter, which loads the story and the comments separately and calls back through the
 * IStoryInfoView methods in whatever order they arrive. The flags dataLoaded and commentsLoaded
 * are shared by those callbacks so the loading spinner hides only after both loads. User actions
 * update the local StoryInfoBean and comment list at once, send the change through the presenter
 * and set flags such as dataChanged and attentionChanged. finishWithResult packs these into the
 * activity result for the page that opened this one.
 */
package com.galnotec.social.story.info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.frame.utils.NetworkExKt;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.lib.appcompat.ActivityManager;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.member.ActivityResult;
import com.cq.library.utils.member.IntentHelper;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.StartRoomPresenter;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.room.reprot.presenter.ReportPresenter;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.live.view.Xiu8CenterLoadingView;
import com.galnotec.router.VLRouter;
import com.galnotec.social.story.dynamics.DynamicLoadingDialog;
import com.galnotec.social.story.info.view.IStoryInfoView;
import com.galnotec.social.story.info.view.StoryInfoDelView;
import com.galnotec.social.story.info.view.StoryInfoEmptyView;
import com.galnotec.social.story.info.view.StoryInfoLayout;
import com.galnotec.social.story.info.view.StoryInfoToolbar;
import com.galnotec.social.story.info.view.StoryLoadFailView;
import com.galnotec.social.story.remind.StoryRemindActivity;
import com.galnotec.social.story.reply.StoryReplyActivity;
import com.galnotec.social.story.talk.details.StoryTalkDetailsActivity;
import com.galnotec.social.story.talk.ticket.TicketActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.AVManger;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.ann.StoryHSAnn;
import com.rensano.dynamic.bundle.detail.CommentInputView;
import com.rensano.dynamic.bundle.detail.StoryInfoHeadView;
import com.rensano.dynamic.bundle.list.ProcessingDataUtils;
import com.rensano.dynamic.bundle.view.CommentariesLayout;
import com.rensano.dynamic.bundle.view.StoryVideoPlayView;
import com.rensano.dynamic.bundle.view.VideoHelper;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.feed.FeedInfoModel;
import com.rensano.dynamic.module.feed.cache.Top3Cache;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.info.StoryType;
import com.rensano.dynamic.module.like.LikeBus;
import com.rensano.dynamic.module.like.LikeMap;
import com.rensano.dynamic.module.talk.TalkReadUtils;
import com.rensano.dynamic.module.talk.TalkReportModel;
import com.rensano.mediainfo.video.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

/**
 * Implements several listener interfaces so the adapter, header, load-fail view, outside-tap
 * layout and @-mention text can all call back into this one object.
 */
@NBSInstrumented
public class StoryInfoActivity extends Xiu8Activity implements IStoryInfoView,
        BaseQuickAdapter.RequestLoadMoreListener, StoryInfoLayout.OnOutSideListener,
        StoryLoadFailView.ReloadListener, Utils.AtOnClickListener, StoryInfoAdapter.OnClickMoreReplyListener<StoryInfoAdapter.HolderView>, Utils.AtAndTalkClickListener{


    /**
     * Created in initPresenter, after the views exist, because its callbacks touch the adapter and
     * the header at once.
     */
    public StoryInfoPresenter presenter;
    public StoryInfoAdapter adapter;
    public StoryInfoToolbar toolbar;
    public StoryInfoEmptyView emptyView;
    public StoryInfoDelView deletedView;
    public StoryInfoLayout storyLayout;
    public LinearLayoutManager layoutManager;
    public CommentInputView commentInput;
    public Xiu8CenterLoadingView loadingView;
    public StoryInfoHeadView headView;
    public PopupWindow moreMenuPopup;
    /**
     * Replaced by every showStoryInfo and bindStory call; null until the first story arrives, and
     * most click handlers read it without a check, so they rely on the header existing only once
     * data is bound.
     */
    public StoryInfoBean story;
    public DynamicLoadingDialog loadingDialog;
    public String storyId;
    /**
     * Read from the extras with a default of 0 and only echoed back in the result so the caller
     * can find its list row.
     */
    public int storyPosition;
    /**
     * When true, showStoryInfo opens the keyboard and setRefreshEnabled may scroll the header
     * mostly out of view.
     */
    public boolean showKeyboardOnOpen = false;
    public ConfirmDialog followCancelDialog;
    public ConfirmDialog deleteDialog;
    /**
     * Set by either follow path in onHeaderClick and reported to the caller as attentionIsChange.
     */
    public boolean attentionChanged = false;
    /**
     * The story author's id, copied in showStoryInfo; used by the long-click rule that lets a
     * story's author delete any comment.
     */
    public long userId;
    /**
     * Playback position in milliseconds as returned by the player page or read in onPause, and
     * used to resume with setVideoState.
     */
    public int videoPosition = 0;
    /**
     * Guards setRefreshEnabled so the global-layout listener is added at most once per page.
     */
    public boolean scrollListenerAttached;
    /**
     * Set on the first layout pass that scrolls the header, so later layout passes do not scroll
     * again.
     */
    public boolean titleScrolled;
    /**
     * Request code compared against in onActivityResult for results from the full-screen player.
     */
    public static int REQUEST_VIDEO_PLAYER = 55;
    /**
     * Checked in onPause to skip saving the video position; cleared when the player result comes
     * back.
     */
    public boolean returningFromPlayer;
    /**
     * Tracks whether the header video is meant to be playing, so the scroll listener and onResume
     * neither restart nor stop it twice.
     */
    public boolean videoPlaying;
    /**
     * Set once the user confirms playing over mobile data; lasts for this page, so later plays and
     * auto-resume skip the prompt.
     */
    public boolean mobileDataAllowed;
    /**
     * Set by bindStory; with commentsLoaded it decides when the spinner hides and gates every
     * video start or stop.
     */
    public boolean dataLoaded;
    /**
     * Set by whichever comment callback comes first: showCommentCount, showLikeList or
     * setRefreshEnabled.
     */
    public boolean commentsLoaded;
    /**
     * Starts at the readCount extra or -1; bindStory, votes, likes and new comments raise it by
     * one, onResume and showReadCount may raise it further, and it is written back to
     * TalkReadUtils on exit.
     */
    public long readCount;
    /**
     * Any change that needs the caller to reload (blocking, reporting, a user-page result) sets
     * this, and it swaps the result code to 999533.
     */
    public boolean dataChanged;
    /**
     * Shared by the mobile-data prompt and the delete-comment prompt; dismissTipDialog closes the
     * old one before either is rebuilt.
     */
    public ConfirmDialog tipDialog;
    public StoryLoadFailView loadFailView;
    public String storyUrl;
    /**
     * The same list instance is handed to the adapter, so commentList.get(position) and
     * adapter.getData().get(position) refer to the same comment.
     */
    public final List<CommentInfoBean> commentList = new ArrayList<>();
    public boolean likeChanged = false;
    /**
     * Evaluated while the instance is constructed, before onCreate, so it reads whichever activity
     * ActivityManager reports as current at that moment; handleIntent saves it as the detail site
     * for analytics.
     */
    public final String listSite = StoryHSAnn.storyListSite( ActivityManager.getCurrentActivity());

    /**
     * Only storyId, storyUrl and the keyboard flag are passed, so a page opened this way gets
     * storyPosition 0 and readCount -1 from the defaults in handleIntent.
     */
    public static void launch(Context context, String url, String storyId, boolean showInput){
        Intent intent = new Intent(context, StoryInfoActivity.class);
        intent.putExtra("storyId", storyId);
        intent.putExtra("storyUrl", url);
        intent.putExtra("isShowKeyBoard", showInput);
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        // Runs before handleIntent, so it happens even when the page then finishes for a missing
        // intent or story id.
        TalkReportModel.getInstance().onReport(this);
        handleIntent(getIntent());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Order matters: the layout must be set before initViews looks up its views, the adapter must
     * exist before load-more is configured, and the presenter starts loading last so its callbacks
     * find every view in place.
     */
    public final void handleIntent(Intent intent){
        if(intent == null){
            this.finish();
            return;
        }
        // Marks the detail page as active for VideoHelper; finish clears it again.
        VideoHelper.isInInfoActivity = true;
        storyId = intent.getStringExtra("storyId");
        storyPosition = intent.getIntExtra("storyPosition", 0);
        showKeyboardOnOpen = intent.getBooleanExtra("isShowKeyBoard",false);
        storyUrl = intent.getStringExtra("storyUrl");
        // Default -1 means no count was supplied; the first bindStory raises it to 0, the first
        // value that is shown.
        readCount = intent.getLongExtra("readCount", -1);
        // A null or empty id closes the page before any view or presenter is created.
        if(TextUtils.isEmpty(storyId)){
            this.finish();
            return;
        }
        loadingDialog = new DynamicLoadingDialog();
        setContentView(R.layout.activity_story_info);
        initViews();
        setLoadingVisible(true);
        // Asks the adapter to request the next page when three items remain unseen, so paging
        // starts before the user reaches the end.
        adapter.setPreLoadNumber(3);
        initPresenter();
        StoryHSAnn.storyDetailSiteSave(this,listSite);
    }

    private void initViews() {
        toolbar = (StoryInfoToolbar) findViewById(R.id.mStoryInfoToolBar);
        toolbar.setOnBackClickListener((view) -> onBackClicked(view));
        toolbar.setOnMoreClickListener((view) -> onMoreClicked(view));
        loadingView = (Xiu8CenterLoadingView) findViewById(R.id.mLoadingView);
        deletedView = (StoryInfoDelView) findViewById(R.id.mStoryDelView);
        commentInput = (CommentInputView) findViewById(R.id.mCommentInputView);
        loadFailView = (StoryLoadFailView) findViewById(R.id.reload);
        loadFailView.setReloadListener(this);
        // A null tag makes onSendClick treat the next send as a new top-level comment rather than
        // a reply.
        commentInput.setTag(null);
        commentInput.setClickListener(new CommentInputView.ClickListener() {
            @Override
            public void onClickImage() {
                // Input clicks can come before the story loads, and the analytics call needs the
                // story's ids.
                if (story == null) {
                    return;
                }
                StoryHSAnn.twitterContentClick("12-评论内容",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
            }

            @Override
            public void onClickInputEt() {
                if (story == null) {
                    return;
                }
                StoryHSAnn.twitterContentClick("12-评论内容",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
            }

            @Override
            public void onClickAt() {

            }
        });
        commentInput.setOnSendClickListener( (view) -> onSendClick(view));
        commentInput.setAtListener( (focused) -> onInputFocusChanged(focused));
        storyLayout = (StoryInfoLayout) findViewById(R.id.mStoryRecyclerView);
        storyLayout.setOnOutSideListener(this);
        layoutManager = new LinearLayoutManager(this);
        storyLayout.setLayoutManager(layoutManager);
        adapter = new StoryInfoAdapter(commentList, this);
        // Clears any header first so the head view is the only header; adapter positions of
        // comments are then one more than their list index.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(ensureHeadView());
        storyLayout.setAdapter(adapter);
        adapter.setMoreReplyListener(this);
        adapter.setOnItemChildClickListener( (adapter, view, position) -> onCommentItemChildClick(adapter, view, position));
        adapter.setOnItemLongClickListener( (adapter, view, position) -> onCommentItemLongClick(adapter, view, position));

        // Auto-plays and pauses the header video as it scrolls in and out, only for video stories.
        storyLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!isVideoStory())
                    return;
                // Only the header can be item 0, so any other first visible item means the header
                // is already fully off screen and nothing changes.
                int pos = layoutManager.findFirstVisibleItemPosition();
                if(pos != 0)
                    return;
                View view = layoutManager.findViewByPosition(pos);
                int viewHeight = view.getHeight();
                int viewTop = view.getTop();

                // The sum is the header's visible bottom edge. Example: height 800 and top -500
                // give a bottom of 300, below half the height (400), so the video stops; with top
                // -300 the bottom is 500, so it may start.
                if(viewTop + viewHeight < viewHeight / 2){
                    // header scrolled more than half out of view: stop the video
                    if(!videoPlaying || !dataLoaded)
                        return;
                    headView.setVideoState(0, 0);
                    // When a live room's audio is held, stopping the story video hands audio back
                    // to the room; starting it mutes the room instead.
                    if(AVManger.getInstance().isRoomState()){
                        AVManger.getInstance().recoveryLiveStudio();
                    }
                    videoPlaying = false;

                }else {
                    // Starting needs Wi-Fi or the mobile-data consent from playVideo, must not
                    // already be playing, and needs the story bound.
                    if((!NetworkExKt.isWifiConnected(StoryInfoActivity.this) && !mobileDataAllowed) || videoPlaying || !dataLoaded)
                        return;
                    headView.setVideoState(3, videoPosition);
                    videoPlaying = true;
                    if(AVManger.getInstance().isRoomState()){
                        AVManger.getInstance().muteLiveStudio();
                    }
                }
            }
        });
    }

    /**
     * False until a story is bound, so video handling is skipped before data arrives.
     */
    public boolean isVideoStory(){
        return story != null && story.getStoryType() == StoryType.VIDEO;
    }

    @Override
    public void showCommentList(List<CommentInfoBean> commentList) {
        // Appends a page to the shared list; the adapter notifies its own views.
        adapter.addData(commentList);
    }

    public final void onMoreClicked(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Every early return also closes the instrumentation bracket opened above, so enter and
        // exit stay paired.
        if(story == null){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        StoryHSAnn.twitterDetailClick("02-更多",storyId,story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
        showMoreMenu();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onInputFocusChanged(boolean focused){
        // Forwards the input's focus change to the presenter's follow-status check.
        presenter.checkFollowStatus(focused);
    }

    public final void onCommentItemChildClick(BaseQuickAdapter quickAdapter, View view, int position){
        if(view.getId() == R.id.tv_story_info_comment_like){
            // The analytics tag is chosen from the like state before toggling, so it records the
            // action the user is taking.
            String tag = adapter.getData().get(position).isLaud() ? "14-评论取消点赞" : "13-评论点赞";
            StoryHSAnn.twitterDetailClick(tag,story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
            // Guests are sent to log in and the like is not applied; the analytics event is still
            // recorded.
            if(GuestModel.checkGuestLogin(this)) return;

            toggleCommentLike(view, position);
        }else if(view.getId() == R.id.layout_item_story_info_default){
            StoryHSAnn.twitterDetailClick("12-评论内容",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
            if(GuestModel.checkGuestLogin(this)) return;
            // Positions here are data-list indexes, as BaseQuickAdapter reports them with headers
            // excluded, which is why the list can be indexed directly.
            CommentInfoBean comment = commentList.get(position);
            showReplyInput(comment.getNick(), comment.getCommentId());
        }else if(view.getId() == R.id.imv_story_info_user_avatar){
            openUserPage(commentList.get(position).getUserId());
        }else if(view.getId() == R.id.tv_story_info_user_nick_name){
            openUserPage(commentList.get(position).getUserId());
        }
        else if(view.getId() == R.id.ty_story_info_comment_report){
            ReportPresenter.start(view.getContext(),commentList.get(position).getUserId(),0L);
        }
    }

    public final boolean onCommentItemLongClick(BaseQuickAdapter quickAdapter, View view, final int position){
        final CommentInfoBean comment = commentList.get(position);
        // Delete is offered when FUser.INSTANCE.isTargetUser matches either the comment's author
        // or the story's author.
        if(comment != null && FUser.INSTANCE.isTargetUser(comment.getUserId()) || FUser.INSTANCE.isTargetUser(userId)){
            showDeleteCommentDialog(storyId, comment.getCommentId(), position);
        }
        // Returning false reports the long click as not consumed.
        return false;
    }

    @Override
    public void onOutSideTap() {
        // Tapping outside the input hides it and resets its hint to the default comment prompt.
        commentInput.notifyInputView(CommentInputView.HIDE,true,false,null,"想撩TA，先评论...");
    }

    /**
     * Called through LikeBus when a like changes anywhere. likeChanged keeps showStoryInfo from
     * opening the keyboard again when the story is reloaded for this refresh. Returns null because
     * the Kotlin callback's Unit result is unused.
     */
    public final Unit onLikeRefresh(LikeBus.LikeRefreshBean data){
        // Set before the reload so showStoryInfo sees it during the refreshed callback.
        likeChanged = true;
        presenter.showStoryLikes(data.getStoryId());
        return null;
    }

    private void onBackClicked(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // False means the story was not deleted; finishWithResult packs the current state and
        // closes the page.
        finishWithResult(false);
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * Used by finishRefresh after a delete, so the result reports the story as deleted.
     */
    public final void finishAfterDelay(){
        finishWithResult(true);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Turns the adapter's load-more footer on or off; the listener is registered only when
        // turning it on.
        adapter.setEnableLoadMore(visible);
        if (visible){
            adapter.setOnLoadMoreListener(this, storyLayout);
        }
    }

    public final void loadMoreComments(){
        // Called for each load-more page; the presenter decides which page to fetch.
        presenter.reloadComments();
    }

    public final void onHeaderClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // The follow button updates the header at once and then sends the request; both paths set
        // attentionChanged for the caller.
        if(view.getId() == R.id.follow_anchor){  //关注/取消关注
            if(!story.isAttention()) {
                StoryHSAnn.twitterDetailClick("17-关注",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
            }
            // Guests are redirected to log in, after the follow analytics event has already fired.
            if(GuestModel.checkGuestLogin(this)){
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if(story.isAttention()){
                // The unfollow dialog is built once and reused; its confirm reads the story field
                // when it runs, so it acts on the story bound at that time.
                if(followCancelDialog == null){
                    followCancelDialog = new ConfirmDialog.Builder(this)
                            .message("确认取消关注么?")
                            .listener(new WBoDialog.OnConfirmClickListener() {
                                @Override
                                public void cancel(Dialog dialog, int mode) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void confirm(Dialog dialog, int mode) {
                                    story.changeAttention(false);
                                    headView.setFollowAnchorContent(true, story.getStoryType(), getFollowButtonText(story.isAttention()));
                                    followCancelDialog.dismiss();
                                    // 2 is the value sent on the unfollow path and 1 on the follow
                                    // path below.
                                    presenter.followUser(story.getUserId(), 2);
                                    attentionChanged = true;
                                    StoryHSAnn.twitterDetailClick("18-取消关注弹窗确定按钮",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
                                }
                            })
                            .build();
                }
                followCancelDialog.show();
            }else{
                story.changeAttention(true);
                headView.setFollowAnchorContent(true, story.getStoryType(), getFollowButtonText(story.isAttention()));
                presenter.followUser(story.getUserId(), 1);
                attentionChanged = true;
            }
        }else{
            // Any other header view opens the author's room or profile.
            StoryHSAnn.twitterDetailClick("01-主播头像",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
            openAnchorRoom();
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    public final void onReportClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Acts only while the menu is open, so a stale click after dismissal does nothing.
        if(moreMenuPopup != null && moreMenuPopup.isShowing()){
            moreMenuPopup.dismiss();
            StoryHSAnn.twitterDetailClick("03-更多-举报",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
            openReportPage();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onBlockClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        StoryHSAnn.twitterDetailClick("04-更多-屏蔽",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
        dismissMoreMenu();
        new ConfirmDialog.Builder(this)
                .message("加入黑名单后，TA不能进入您的直播间，也不能关注,评论和私信你")
                .listener(new OnConfirmClickDismissListener() {
                    @Override
                    public void confirm(Dialog dialog, int mode) {
                        super.confirm(dialog, mode);
                        dialog.dismiss();
                        // The page closes only from addBlacked's completion callback; dataChanged
                        // is set at once so that close reports 999533.
                        FUser.INSTANCE.addBlacked(story.getUserId(), () -> finishWithResult(false));
                        dataChanged = true;
                    }
                }).build().show();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onReportResult(int resultCode, Intent data){
        // A successful report asks the caller to reload its list.
        if(resultCode == RESULT_OK){
            dataChanged = true;
        }
    }

    public final void onUserPageResult(int resultCode, Intent data){
        // 999533 is the code this page also uses for changed data; when the user page returns it,
        // comments are reloaded and the change passes on to this page's caller.
        if(resultCode == 999533){
            presenter.loadComments();
            dataChanged = true;
        }
    }


    /**
     * Applies the result of the reply page to one comment. The second ext entry is an adapter
     * position, so one is subtracted to reach the data list. Example: 5 replies with 2 added and 1
     * deleted gives 6, the story's comment total rises by 1, and bindStory redraws the header,
     * which also raises readCount by one.
     */
    public final void handleCommentResult(Intent data, String[] extPosition, int likeNumChange, boolean followState) {
        int position = Integer.parseInt(extPosition[1]);
        CommentInfoBean comment = adapter.getData().get(position - 1);
        int commentNumber = comment.getCommentNumber();
        List<ReplyInfoBean> addReply = (List<ReplyInfoBean>) data.getSerializableExtra("addReply");
        List<Long> deleteReply = (List<Long>) data.getSerializableExtra("deleteReply");
        int addReplyCount = 0;
        if (addReply != null) addReplyCount = addReply.size();
        int delReplyCount = 0;
        if (deleteReply != null) delReplyCount = deleteReply.size();
        int commentNum = commentNumber + addReplyCount - delReplyCount;
        comment.setCommentNumber(commentNum);
        comment.setLikeCount(comment.getLikeCount() + likeNumChange);

        if(story != null){
            // Only the difference in reply count is added to the story total, so replies counted
            // earlier are not counted twice.
            story.setCommentNum(story.getCommentNum() + (commentNum - commentNumber));
            story.setLaudNumber(story.getLaudNumber());
            headView.setCommentCount(story.getCommentNum());
            bindStory(story);
        }

        // The cache of top comments gets the same reply changes so other lists showing this
        // comment match.
        Top3Cache.get().replyChanged(comment.getCommentId(), addReply, deleteReply);
        comment.addReplyList(addReply);
        comment.deleteReply(deleteReply);
        if(DataUtil.isNotEmpty(addReply) || DataUtil.isNotEmpty(deleteReply)){
            presenter.enableRefresh();
            // Redraws the replies in the holder saved by onMoreReplyClick instead of rebinding the
            // whole list.
            pendingReplyHolder.setReplies(comment, this, this);
        }
        // When called from onActivityResult this value is always 0, so this branch does not run on
        // that path.
        if(likeNumChange != 0){
            presenter.enableRefresh();
            pendingReplyHolder.setLikeState(comment.isLaud(),comment.getLikeCount());
            Top3Cache.get().commentLikeChanged(comment.getCommentId(),
                    comment.isLaud(), comment.getLikeCount());
        }
        // Copies the follow state reported by the reply page, whose default in onActivityResult is
        // the story's current state.
        story.changeAttention(followState);
    }

    /**
     * The row that opened the reply page; handleCommentResult redraws it when the result comes
     * back.
     */
    public StoryInfoAdapter.HolderView pendingReplyHolder;

    @Override
    public void onMoreReplyClick(long commentId, int position, StoryInfoAdapter.HolderView holder) {
        // Saved before launching so the result handler can update this exact row.
        this.pendingReplyHolder = holder;
        // Launch errors, such as a null story while reading its user id, are caught and printed so
        // the click does not crash the page.
        try{
            StoryReplyActivity.launch(this, String.valueOf(commentId), storyId,
                    story.getUserId(), true, String.valueOf(commentId), String.valueOf(position));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The presenter gets the comment before its state flips, so it sees the state being left; the
     * view is then updated locally without waiting for a response.
     */
    public final void toggleCommentLike(View view, int position){
        CommentInfoBean data = commentList.get(position);
        presenter.toggleCommentLike(data);
        TextView tvEvaluateThumbs = (TextView)view;
        if (data.isLaud()){
            data.unlike();
            tvEvaluateThumbs.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nothumbs, 0, 0);
            // An unliked comment with zero likes shows no number instead of 0.
            if (0 == data.getLikeCount()){
                tvEvaluateThumbs.setText("");
            }else {
                tvEvaluateThumbs.setText(ProcessingDataUtils.
                        processingData(1, data.getLikeCount()));
            }
        }else{
            data.like();
            tvEvaluateThumbs.setText(ProcessingDataUtils.
                    processingData(1, data.getLikeCount()));
            tvEvaluateThumbs.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.addthumbs, 0, 0);
        }
        commentList.get(position).setLikeCount(data.getLikeCount());
        // Pushes the story's counts back to the header after the comment change.
        updateCounts();

    }

    @Override
    public void onCommentSend() {
        // Stops the send spinner and re-enables Send, which onSendClick disabled.
        loadingDialog.dismissLoading();
        commentInput.setSendViewEnabled(true);

    }

    @Override
    public void showCommentCount(int commentCount) {
        // A zero count hides the list and shows the load-failure view with its reload action; in
        // both cases the spinner goes away.
        if(commentCount == 0){
            storyLayout.setVisibility(View.GONE);
            loadFailView.setVisibility(View.VISIBLE);
        }else{
            commentsLoaded = true;
        }
        loadingView.setVisibility(View.GONE);
    }

    public final void showReplyInput(String commentNick, long commentId){
        // The comment id travels with the reply prompt so the input can target that comment.
        commentInput.notifyInputView(CommentInputView.SHOW, true, false,commentId, "回复" + commentNick + ":");
    }

    public final void onSendClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Rapid repeated taps are dropped so one comment is not sent twice.
        if(SafeClickExtKt.isRapidClick(view)){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        StoryHSAnn.twitterDetailClick("16-发送评论按钮",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
        String content = commentInput.getEditText();
        String strAt = commentInput.getCallUsers();
        String filePath = commentInput.getChoosePhotoPath();
        // Text or an image is enough; only when both are empty is the send refused.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(filePath)) {
            ToastUtils.showIgnoringTokenError("请输入内容");
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // A photo-only send may have null text, which becomes an empty string for the presenter.
        if (content == null) content = "";
        Object tag = commentInput.getTag();

        long commentId;
        // A Long tag on the input means a reply to that comment id; anything else, including the
        // null set in initViews, means a new comment.
        if (tag instanceof Long) {
            commentId = (long)tag;
        } else {
            commentId = 0;
        }
        if(GuestModel.checkGuestLogin(this)){
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Send stays disabled and the spinner shows until addComment, showReply or onCommentSend
        // runs.
        commentInput.setSendViewEnabled(false);
        loadingDialog.showLoading(this);
        if (commentId == 0) {
            presenter.sendComment(content, filePath, strAt);
        } else {
            presenter.sendReply(commentId, content, filePath, strAt);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Binds a story to the header and installs the header's listeners again. Called on every story
     * load and after reply results, and each call raises readCount by one.
     */
    public final void bindStory(final StoryInfoBean story){
        this.story = story;
        if (null != adapter) {
            adapter.setCurrentUserId(story.getUserId());
        }
        // On Wi-Fi the video is marked playing and the header is told so; on other networks the
        // flag is left as it was.
        if(NetworkExKt.isWifiConnected(this)){
            videoPlaying = true;
            headView.setWifiState(true);
        }
        headView.setData(story);
        readCount++;
        // Skips showing the -1 sentinel; after the increment above that can only occur if the
        // count was below -1.
        if(readCount > -1){
            headView.changeTalkReadCount(readCount);
        }
        story.setReadCount(readCount);
        dataLoaded = true;
        // Hides the follow button when the presenter reports the author is already followed.
        boolean attentionHide = presenter.isFollowedUser(story.getUserId());
        String attentionButtonText = getFollowButtonText(story.isAttention());
        headView.setFollowAnchorContent(!attentionHide, story.getStoryType(), attentionButtonText);
        headView.setLaudAndAnsNumber(story);
        headView.setStoryVideoPlayerListener(new StoryVideoPlayView.StoryVideoPlayerListener() {
            @Override
            public void fullScreenClick(StoryVideoPlayView videoPlayView) {
                playVideo(true, videoPlayView);
            }

            @Override
            public void playerStateClick(StoryVideoPlayView videoPlayView) {
                playVideo(false, videoPlayView);
            }
        });
        headView.setOnUserClickListener((view) -> onHeaderClick(view));
        headView.setLaudAndAnsNumber(story);
        // These handlers read the story parameter captured here, not the field, so they act on the
        // story that was bound.
        headView.setCommentClickListener(new CommentariesLayout.CommentariesListener() {
            @Override
            public void onCommentsClick(CommentariesLayout commentariesLayout) {
                StoryHSAnn.twitterDetailClick("10-评论",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
                if(GuestModel.triggerGuestLogin(StoryInfoActivity.this,"动态评论")){
                    return;
                }
                commentInput.notifyInputView(CommentInputView.SHOW, true, false, null, "想撩TA，先评论...");
            }

            @Override
            public void onTicketClick(CommentariesLayout commentariesLayout) {
                StoryHSAnn.twitterDetailClick("11-投票",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
                if (GuestModel.checkGuestLogin(StoryInfoActivity.this)) return;
                // Opening a vote counts as a read: the store and the local count both rise by one
                // before the vote page opens.
                TalkReadUtils.addReadCount(storyId);
                readCount+=1;
                headView.changeTalkReadCount(readCount);
                story.setReadCount(readCount);
                Intent intent = new Intent(StoryInfoActivity.this, TicketActivity.class);
                intent.putExtra("storyId",storyId);
                IntentHelper.startActivityForResultAuto(StoryInfoActivity.this, intent, new ActivityResult() {
                    @Override
                    public void onResult(int resultCode, Intent intent) {
                        onTicketResult(resultCode, intent);
                    }
                });
            }

            @Override
            public void onDelClick(CommentariesLayout commentariesLayout) {
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog.Builder(StoryInfoActivity.this)
                            .message("确认删除该动态?")
                            .listener(new WBoDialog.OnConfirmClickListener() {
                                @Override
                                public void cancel(Dialog dialog, int mode) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void confirm(Dialog dialog, int mode) {
                                    presenter.deleteStory();
                                    dialog.dismiss();
                                }
                            })
                            .build();
                }
                deleteDialog.show();
            }

            @Override
            public void onThumbsClick(CommentariesLayout commentariesLayout) {
                // Analytics reads the like state before the toggle, like the comment like handler.
                StoryHSAnn.twitterDetailClick(story.isLike() ? "09-取消点赞" : "08-点赞",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
                if(GuestModel.triggerGuestLogin(StoryInfoActivity.this,"动态点赞")){
                    return;
                }
                // The old state is saved first because the presenter is called before the local
                // like or unlike is applied.
                boolean isLik = story.isLike();
                presenter.toggleStoryLike(story);
                if (isLik) {
                    story.unlike(true);
                } else {
                    // Only liking, not unliking, adds a read.
                    TalkReadUtils.addReadCount(story.getStoryId());
                    readCount += 1;
                    story.setReadCount(readCount);
                    commentariesLayout.setTalkReadState(UserModel.getInstance().getUserId() == story.getUserId());
                    commentariesLayout.setTalkReadCount(readCount);
                    story.like(true);
                }
                // Broadcasts the change to other pages; this page also receives it through
                // onLikeRefresh and reloads its likes.
                LikeBus.postRefresh(story.getStoryId(), true);
                commentariesLayout.setLikeState(story.isLike());
                commentariesLayout.setTextThumbsNums(story.getLaudNumber());

            }
        });


    }

    /**
     * Setting the counts to their own values and then refreshing the header re-pushes the current
     * numbers to the view.
     */
    public final void updateCounts(){
        story.setLaudNumber(story.getLaudNumber());
        story.setCommentNum(story.getCommentNum());
        headView.setLaudAndAnsNumber(story);
    }

    @Override
    public void showLikeStatus(LikeMap likes) {
        // Uses the header's bound story, and leaves the view alone when nothing is bound yet.
        StoryInfoBean data = headView.getData();
        if(data != null){
            data.setListBean(likes.get(data.getStoryId()));
            headView.refreshLike(data);
        }
    }

    /**
     * Writes every value the calling list needs to update its row, stores readCount in
     * TalkReadUtils, and sets result code 999533 when dataChanged is set, else RESULT_OK.
     */
    public final void putResultExtras(boolean isDelete, int position, boolean liked, long readCount){
        Intent intent = new Intent();
        intent.putExtra("IsDelStory", isDelete);
        intent.putExtra("storyId", storyId);
        intent.putExtra("storyPosition", position);
        intent.putExtra("laudNumber", story.getLaudNumber());
        intent.putExtra("isILike", liked);
        intent.putExtra("attentionIsChange", attentionChanged);
        intent.putExtra("ansNumber", story.getCommentNum());
        intent.putExtra("readCount", readCount);
        TalkReadUtils.setReadCount(storyId, readCount);
        setResult(dataChanged ? 999533 : RESULT_OK, intent);
    }

    public final void showMoreMenu(){
        // The menu is inflated on every open, and any open one is dismissed first so only one
        // popup exists.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_storyinfo_report_black, null);
        view.findViewById(R.id.story_item_report).setOnClickListener( (v) -> onReportClick(v));
        LinearLayout layoutBlock = (LinearLayout) view.findViewById(R.id.ll_add_black);
        // The block row is hidden when the author is already blacked.
        layoutBlock.setVisibility(FUser.INSTANCE.isBlacked(story.getUserId()) ? View.GONE : View.VISIBLE);
        layoutBlock.setOnClickListener((v) -> onBlockClick(v));
        dismissMoreMenu();
        // The last argument makes the popup focusable, so it takes touches and key events until
        // dismissed.
        moreMenuPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        moreMenuPopup.setTouchable(true);
        moreMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        moreMenuPopup.showAsDropDown(toolbar.findViewById(R.id.mMore), 50, 0);
    }

    @Override
    public void showStoryInfo(StoryInfoBean story) {
        this.story = story;
        // A deleted story replaces the whole page with the deleted view and returns before
        // anything is bound.
        if(story.isDelStory()) {
            adapter.removeAllHeaderView();
            deletedView.setVisibility(View.VISIBLE);
            commentInput.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            return;
        }
        // The id from the loaded story replaces the one from the intent.
        storyId = story.getStoryId();
        storyLayout.setVisibility(View.VISIBLE);
        userId = story.getUserId();
        deletedView.setVisibility(View.GONE);
        commentInput.setVisibility(View.VISIBLE);
        // Opens the keyboard when asked by the launcher or when the story has no answers yet, but
        // never during a like-triggered reload.
        if((showKeyboardOnOpen || story.getAnsNumber() == 0) && !likeChanged){
            commentInput.showKeyboard();
        }
        // The more menu of report and block is hidden when FUser.INSTANCE.isTargetUser matches the
        // story's author.
        toolbar.setMoreVisibility(FUser.INSTANCE.isTargetUser(story.getUserId()) ? View.GONE : View.VISIBLE);
        bindStory(story);
        headView.setCommentCount(this.story.getCommentNum());
        // Only when the author check passes does the presenter load the read count, which comes
        // back in showReadCount.
        if(FUser.INSTANCE.isTargetUser(story.getUserId())){
            presenter.loadReadCount(story.getStoryId());
        }
        // The spinner hides only once both the story and the comments have arrived.
        // showLikeList checks the same pair from the other side.
        if(commentsLoaded && dataLoaded){
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays or goes full screen at once on Wi-Fi or after consent. On mobile data the first play
     * shows a prompt, and confirming it sets mobileDataAllowed, so later plays, including
     * auto-play while scrolling, skip the prompt.
     */
    public final void playVideo(boolean isFullScreen, StoryVideoPlayView playView){

        if(mobileDataAllowed) { //用户4G流量状态下确认播放
            if (isFullScreen) {
                playView.toFullScreen();
            } else {
                playView.playButtonClick();
            }
            return;
        }
        if (NetworkExKt.isMobileConnected(this)) {

            // Any open prompt is closed before the new one replaces it in the shared tipDialog
            // field.
            dismissTipDialog();
            tipDialog = new ConfirmDialog.Builder(StoryInfoActivity.this)
                    .message("4G状态下播放需消耗流量")
                    .cancelText("取消")
                    .sureText("确定")
                    .listener(new WBoDialog.OnConfirmClickListener() {
                        @Override
                        public void cancel(Dialog dialog, int mode) {
                            dialog.dismiss();
                        }

                        @Override
                        public void confirm(Dialog dialog, int mode) {
                            dialog.dismiss();
                            mobileDataAllowed = true;
                            if (isFullScreen) {
                                playView.toFullScreen();
                            } else {
                                playView.playButtonClick();
                            }
                        }
                    })
                    .build();
            tipDialog.show();

        } else {
            if (isFullScreen) {
                playView.toFullScreen();
            } else {
                playView.playButtonClick();
            }
        }
    }


    @Override
    public void refresh() {
        // Refreshing is the same as pressing reload: both the story and the comments are fetched
        // again.
        onReload();
    }

    @Override
    public void onReload() {
        // Shows the list and spinner again before both loads restart, so the page does not stay on
        // the failure view.
        loadFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        storyLayout.setVisibility(View.VISIBLE);
        presenter.loadStoryInfo(storyUrl);
        presenter.loadComments();
    }

    public final void openReportPage(){
        long userId = story.getUserId();
        // The story author's id fills both query values.
        VLRouter.startForResult(String.format("JHSS://MHT/ReportPage?userId=%s&roomId=%s", userId, userId),
                this, (resultCode, data) -> onReportResult(resultCode, data));
    }

    @Override
    public void finishRefresh() {
        // Shows the deleted toast, then finishes after 2000 ms through finishAfterDelay so the
        // result reports the story as deleted.
        ToastUtils.showIgnoringTokenError("动态已被删除");
        toolbar.postDelayed( () -> finishAfterDelay(),2000);
    }

    public final void openAnchorRoom(){
        // Video-live and the isFossaLive type both open the room; any other story opens the
        // author's profile.
        if(story.isVideoLive()){  //视频直播
            StartRoomPresenter.startRoom(this, story.getRoomId());
        }else if(story.isFossaLive()){
            StartRoomPresenter.startRoom(this, story.getRoomId());
        }else{
            openUserPage(story.getUserId());
        }
    }

    public final void openUserPage(long userId){
        // The result goes to onUserPageResult, which may reload comments.
        VLRouter.startForResult("JHSS://MHT/UserPage?userId=" + userId, this,
                (resultCode,data) -> onUserPageResult(resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // The result must be set before the platform's default back handling closes the page.
        finishWithResult(false);
        super.onBackPressed();
    }

    public final void finishWithResult(boolean isStoryDeleted){
        // Without a story, only a changed-data flag is reported; otherwise the full result from
        // putResultExtras is set.
        if(story != null){
            putResultExtras(isStoryDeleted, storyPosition, story.isLike(), readCount);
        }
        else if(dataChanged) setResult(999533);
        finish();
    }

    @Override
    public void finish() {
        // After closing, live-room audio is restored and its audio playback closed if a room was
        // held, and the detail-page flag that handleIntent set is cleared.
        super.finish();
        if(AVManger.getInstance().isRoomState()){
            AVManger.getInstance().recoveryLiveStudio();
            AVManger.getInstance().closeAudioPlay();
        }
        VideoHelper.isInInfoActivity = false;
    }

    /**
     * likeChanged is cleared before the first load so the keyboard rule in showStoryInfo applies on
     * first open.
     */
    public void initPresenter() {
        // A new presenter, whose id is fixed at creation, is attached before loading so callbacks
        // reach this view.
        presenter = new StoryInfoPresenter(storyId);
        presenter.onAttach(this);
        likeChanged = false;
        presenter.loadStoryInfo(storyUrl);
        presenter.loadComments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The input gets every result first, whatever the request code.
        if(commentInput != null) commentInput.onActivityResult(requestCode, resultCode, data);
        // Coming back from the full-screen player resumes inline playback at the returned
        // position; the long is cast to int.
        if(resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_PLAYER){
            returningFromPlayer = false;
            if(data != null){
                videoPosition = (int) data.getLongExtra(VideoPlayerActivity.PLAYCURRENTPOSITION, 0);
                headView.setVideoState(2, videoPosition);
                videoPlaying = true;
            }
        }
        // Results with request code 3333 carry reply and follow changes; any error while applying
        // them is printed and ignored.
        if (requestCode == 3333 && resultCode == RESULT_OK && null != data){
            try{
                String extPosition[] = data.getStringArrayExtra("ext");
                int ansNumberChange = 0;
                handleCommentResult(data, extPosition, ansNumberChange
                        ,data.getBooleanExtra("FOLLOW_STATE",story.isAttention()));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * After a successful vote the list is redrawn, but only if the result is for this story; a
     * null or different id is ignored.
     */
    public final void onTicketResult(int resultCode, Intent data){
        if(resultCode == RESULT_OK){
            boolean isSuccess = data.getBooleanExtra("ticket", false);
            String storyId = data.getStringExtra("storyId");
            if (isSuccess && adapter != null && this.storyId.equals(storyId)){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered when the window attaches, so like changes from elsewhere trigger
        // onLikeRefresh.
        LikeBus.registerRefresh(this, (bean) -> onLikeRefresh(bean));
    }

    @Override
    public void onClick(View view, long uid) {
        openUserPage(uid);
    }

    @Override
    public void onAtClick(View view, long uid) {
        openUserPage(uid);
    }


    /**
     * Deleting a comment removes it at once and lowers the story total by the comment plus its
     * replies. Example: a comment with 3 replies gives num 4, passed to delComment.
     */
    public final void showDeleteCommentDialog(final String storyId, final long commentId, final int position){
        dismissTipDialog();
        tipDialog = new ConfirmDialog.Builder(StoryInfoActivity.this)
                .message("确定删除当前评论吗?")
                .cancelText("取消")
                .sureText("确定")
                .listener(new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int mode) {
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog, int mode) {
                        dialog.dismiss();
                        presenter.deleteComment(commentId);
                        adapter.getData().get(position).getLikeCount();
                        int commentCount = adapter.getData().get(position).getCommentNumber();
                        int num = commentCount+1;
                        // Sets VideoHelper.infoTag when the comment being removed is the last one
                        // in the list.
                        if (adapter.getData().size() == 1) {
                            VideoHelper.infoTag = true;
                        }
                        adapter.remove(position);
                        if (story != null) {
                            story.delComment(num);
                            headView.setCommentCount(story.getCommentNum());
                        }
                        StoryHSAnn.twitterDetailClick("19-删除评论弹窗确定按钮",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
                        updateCounts();
                    }
                }).build();
        tipDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving a video page saves the position and stops playback, unless the player page
        // result is pending or the story has not loaded.
        if(isVideoStory()){
            if(returningFromPlayer) return;

            if(dataLoaded) {
                videoPosition = headView.getPlayCurrentPosition();
                headView.setVideoState(0, 0);
                videoPlaying = false;
            }
        }
        // On a real finish, not a simple pause, the comment data kept in FeedInfoModel for this
        // story is released.
        if(isFinishing()){
            FeedInfoModel.detachComment(storyId);
        }
    }

    @Override
    public void addComment(CommentInfoBean comment) {
        loadingDialog.dismissLoading();

        // A new comment raises the story total, re-enables Send and counts as one more read.
        story.addComment();
        commentInput.setSendViewEnabled(true);

        readCount += 1;
        story.setReadCount(readCount);
        headView.changeTalkReadCount(readCount);
        commentInput.notifyInputView(CommentInputView.HIDE,true,true,null,"想撩TA，先评论...");
        // New comments go to the top of the list, and the empty-list header is removed since the
        // list now has content.
        adapter.addData(0, comment);
        updateCounts();
        headView.setCommentCount(story.getCommentNum());
        // VideoHelper.infoTag is set when this was the story's first comment.
        if (story.getCommentNum() == 1) {
            VideoHelper.infoTag = true;
        }
        adapter.removeHeaderView(emptyView);
        Top3Cache.get().sendComment(comment);

    }

    @Override
    public void showReply(ReplyInfoBean result, long commentId) {
        loadingDialog.dismissLoading();
        story.addComment();
        commentInput.setSendViewEnabled(true);

        commentInput.notifyInputView(CommentInputView.HIDE, true, true, null, "想撩TA，先评论...");
        // The reply is added to its comment only if that comment is still listed; a missing id
        // leaves the list unchanged.
        int position = findCommentIndex(commentId);
        if(position != -1){
            adapter.getData().get(position).addReply(0, result);
        }
        try{
            // The +1 skips the header, which sits at adapter position 0; errors from the notify
            // are caught and printed.
            adapter.notifyItemChanged(position + 1);
        } catch (Exception e){
            e.printStackTrace();
        }
        updateCounts();
        headView.setCommentCount(story.getCommentNum());
        if (adapter.getData().size() == 1) {
            VideoHelper.infoTag = true;
        }
        adapter.removeHeaderView(emptyView);
        Top3Cache.get().sendReply(commentId, result);
    }

    /**
     * Linear scan of the adapter's data; returns the first match, or -1 when no comment has the
     * id.
     */
    public final int findCommentIndex(long commentId){
        List<CommentInfoBean> data = adapter.getData();
        for(int i = 0; i < data.size(); i++){
            if(data.get(i).getCommentId() == commentId){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showLikeList(List<CommentInfoBean> comments) {
        // Filters the list passed in, in place, before it reaches the adapter, so comments from
        // blacklisted users are never shown.
        Iterator<CommentInfoBean> iterator = comments.iterator();
        while (iterator.hasNext()) {
            // drop comments from blacklisted users
            if (BlackListHelper.getInstance().isBlacked(iterator.next().getUserId())) {
                iterator.remove();
            }
        }
        commentsLoaded = true;
        // Comments are now in; the spinner hides only if the story has also arrived, matching the
        // check in showStoryInfo.
        if (dataLoaded) {
            loadingView.setVisibility(View.GONE);
        }
        adapter.addData(comments);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting defers the load to a later pass of the main thread's queue instead of running it
        // inside the adapter's callback.
        commentInput.post(() -> loadMoreComments());
    }

    private void dismissTipDialog(){
        if(tipDialog != null && tipDialog.isShowing()){
            tipDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // The stored read count may have grown on another page; it is taken only when larger, so
        // the shown count never goes down.
        if(!TextUtils.isEmpty(storyId)){
            Long readCnt = TalkReadUtils.getReadCount(storyId);
            if(readCnt > readCount) {
                readCount = readCnt;
                if(headView != null) {
                    headView.changeTalkReadCount(readCount);
                }
            }
        }
        // Resumes video only for a loaded video story on Wi-Fi or with mobile-data consent; if
        // already playing, nothing is restarted.
        if (dataLoaded && isVideoStory() && (NetworkExKt.isWifiConnected(this) || mobileDataAllowed)) {
            if (videoPlaying) {
                NBSAppInstrumentation.activityResumeEndIns();
                return;
            }
            if (dataLoaded) {
                headView.setVideoState(2, videoPosition);
                videoPlaying = true;
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent closes this page and starts a fresh one for the new story id; an empty id
        // just closes this page.
        finish();
        if(intent != null){
            String id = intent.getStringExtra("storyId");
            if(TextUtils.isEmpty(id)) return;
            intent.getIntExtra("storyPosition", 0);
            boolean showKeyboardOnOpen = intent.getBooleanExtra("isShowKeyBoard", false);
            launch(this, intent.getStringExtra("storyUrl"), id, showKeyboardOnOpen);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created once and reused, so the same empty view can be re-added as a header.
     */
    public View ensureEmptyView(){
        if(emptyView == null){
            emptyView = new StoryInfoEmptyView(this);
        }
        return emptyView;
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Marks comments as loaded and hides the spinner if the story is also in.
        commentsLoaded = true;
        if(dataLoaded){
            loadingView.setVisibility(View.GONE);
        }
        if(DataUtil.isEmpty(adapter.getData())){
            // The view is detached from any parent first, since a view cannot be added while it
            // still has one.
            ViewUtil.removeFromParent(ensureEmptyView());
            adapter.addHeaderView(ensureEmptyView());
            return;
        }
        if(scrollListenerAttached) return;
        List<CommentInfoBean> comments = adapter.getData();
        // The header scrolls out of view only when the page was opened for input and the list is
        // long enough (at least 10 comments) or the presenter enables refresh.
        if(comments != null && (comments.size() >= 10 || enabled) && showKeyboardOnOpen){
            scrollListenerAttached = true;
            storyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Waits for a laid-out list. Example: header height 1200 and title height 200
                    // scroll the list by 1000, leaving only the title part of the header in view.
                    if(storyLayout.getHeight() > 0 && !titleScrolled && headView != null){
                        titleScrolled = true;
                        int offsetY = headView.getTitleViewHeight() ;
                        storyLayout.scrollBy(0, headView.getHeight()-offsetY);
                    }
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        // Ends the adapter's current load-more so the footer can request the next page.
        adapter.loadMoreComplete();
    }

    @Override
    public void setLikedState(boolean liked) {
        // The liked flag is not used; this callback opens StoryRemindActivity.
        StoryRemindActivity.start(this);
    }

    @Override
    public void showReadCount(long readCount) {
        // Ignores a count lower than the story's stored one, so a late server value cannot lower
        // the display.
        if(readCount < story.getReadCount()) return;
        this.readCount = readCount;
        headView.changeTalkReadCount(readCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created once with both mention listeners, so repeated calls return the same header.
     */
    public View ensureHeadView() {
        if (null == headView) {
            headView = new StoryInfoHeadView(this);
            headView.setAtListener(this);
            headView.setAtAndTalkListener(this);
        }
        return headView;
    }

    @Override
    public void onTalkClick(View v, int talkId) {
        StoryHSAnn.twitterDetailClick("15-热门话题",story.getStoryId(),story.getUserId(),story.getLiveType(),StoryHSAnn.storyDetailSite(StoryInfoActivity.this));
        // The numeric topic id is passed to the topic page as a string.
        StoryTalkDetailsActivity.start(this,""+talkId);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    public final void dismissMoreMenu(){
        if(moreMenuPopup != null && moreMenuPopup.isShowing()){
            moreMenuPopup.dismiss();
        }
    }

    /**
     * Chooses the follow button's label from the follow state.
     */
    public String getFollowButtonText(boolean isAttented){
        return isAttented ? "已关注" : "关注";
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
}
