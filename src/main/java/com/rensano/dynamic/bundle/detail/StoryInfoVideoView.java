/*
 * Builds a vertical white card for video posts. It stacks an embedded StoryInfoTextView with its
 * comment bar hidden, a StoryVideoPlayView, and its own comment/like/ticket bar. Text, user and
 * live-state setters forward to the text view, and counter setters go to the bar. Video data goes
 * in through setVideoRes, which passes the URLs and the story bean to the player. Player state
 * changes go in through setVideoViewState. getVideoView gives callers direct access to the player.
 */
package com.rensano.dynamic.bundle.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cq2.user.lib.FUser;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.bundle.view.CommentariesLayout;
import com.rensano.dynamic.bundle.view.StoryVideoPlayView;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.talk.TalkReadUtils;

public class StoryInfoVideoView extends LinearLayout {

    /**
     * Created in the constructor, so it is non-null once the view exists.
     */
    private StoryVideoPlayView storyVideoPlayView;
    private CommentariesLayout mCommentariesLayout;
    StoryInfoTextView mStoryInfoTextView;

    public StoryInfoVideoView(Context context) {
        this(context, null);
    }

    public StoryInfoVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        mStoryInfoTextView = new StoryInfoTextView(context);
        addView(mStoryInfoTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hides the nested bar so that only this card's bar shows.
        mStoryInfoTextView.setCommentVisibility(View.GONE);

        storyVideoPlayView = new StoryVideoPlayView(context);
        LayoutParams photoParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Side margins are 10dp; the top and bottom margins of 20 are raw pixels.
        photoParam.setMargins(DensityUtil.dp2px(10), 20, DensityUtil.dp2px(10), 20);
        addView(storyVideoPlayView, photoParam);

        //评论，点赞，转发。
        mCommentariesLayout = new CommentariesLayout(context);
        //设置间距
        LayoutParams commentariesParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin of 25 is in raw pixels; the right margin is 10dp.
        commentariesParam.setMargins(0, 25, DensityUtil.dp2px(10), 0);
        addView(mCommentariesLayout, commentariesParam);

    }

    /**
     * Only changes the shown read count; nothing is recorded.
     */
    public void changeReadCount(long count) {
        mCommentariesLayout.setTalkReadCount(count);
    }

    public void setShowType(boolean isThumb) {
    }



    /**
     * Returns the player so that callers can drive playback directly.
     */
    public StoryVideoPlayView getVideoView() {
        if (null != storyVideoPlayView) {
            return storyVideoPlayView;
        } else {
            return null;
        }
    }


    public void setCommentCount(int count) {
        mCommentariesLayout.setTextCommentNums(count);
    }

    /**
     * Splits the bean into post text, mentions, topic text and topic id for the embedded text
     * view.
     */
    public void setContent(StoryInfoBean detailBean, Utils.AtOnClickListener listener, Utils.AtAndTalkClickListener atAndTalkListener) {
        this.mStoryInfoTextView.setContent(detailBean.getContent(), detailBean.getCallUsers(),
                detailBean.getTalkContent(), detailBean.getTaklId(), listener, atAndTalkListener);
    }

    public void setFollowAnchorContent(boolean isVisible, String name) {
        // A null or empty name skips the call, so isVisible is ignored too.
        if (!TextUtils.isEmpty(name)) {
            this.mStoryInfoTextView.setFollowAnchorContent(isVisible, name);
        }
    }

    public void setIsLikeState(boolean state) {

        if (null != mCommentariesLayout) {
            mCommentariesLayout.setLikeState(state);
        }
    }

    public void setLikeCount(int count) {
        mCommentariesLayout.setTextThumbsNums(count);
    }

    public void setLiveState(int liveState) {
        if (null != mStoryInfoTextView) {
            mStoryInfoTextView.setLiveState(liveState);
        }
    }

    public void setOnCommentClickListener(CommentariesLayout.CommentariesListener listener) {
        mCommentariesLayout.setCommentariesleOnClick(listener);
    }


    /**
     * 设置已读
     */
    public void setReadCount(long myUserId, String takId, long count) {
        // Read state is always set; TalkReadUtils records the read, and the count is shown, only
        // when FUser accepts the given id.
        boolean selfTalk = FUser.INSTANCE.isTargetUser(myUserId);
        mCommentariesLayout.setTalkReadState(selfTalk);
        if (selfTalk) {
            TalkReadUtils.addReadCount(takId);//已浏览过了
            mCommentariesLayout.setTalkReadCount(count);
        }
    }

    public void setTextDelShow(boolean state) {
        mCommentariesLayout.setTextDelShow(state);
    }

    /**
     * Sets ticket visibility, then the count, then the gift or non-gift image.
     */
    public void setTicket(boolean isShow, boolean isGift, long count) {
        mCommentariesLayout.setTalkTicketIsShow(isShow);
        mCommentariesLayout.setTalkTicketNums(count);
        mCommentariesLayout.setTicketImg(isGift);
    }

    /**
     * The listener ends up on the avatar, nickname and follow-anchor views of the header.
     */
    public void setUserClickListener(OnClickListener listener) {
        mStoryInfoTextView.setUserClickListener(listener);
    }

    /**
     * Makes the embedded header visible and fills it.
     */
    public void setUserInfo(String userImageUrl, String userName, long userAge, String userSex) {
        mStoryInfoTextView.setUserInfo(userImageUrl, userName, userAge, userSex);
    }

    public void setVideoPreview(String url) {
    }

    public void setVideoViewRes(String url) {
    }

    public void setVideoRes(String videoUrl, String imgUrl, StoryInfoBean storyInfoBean) {
        // The player's detached tag is reset to false before the URLs and the story bean are set.
        if (null != storyVideoPlayView) {
            storyVideoPlayView.setDetachedFromWindowTag(false);
            storyVideoPlayView.setResUrl(videoUrl, imgUrl);
            storyVideoPlayView.setStoryInfo(storyInfoBean);
        }
    }

    public int getPlayCurrentPosition() {
        return 0;
    }

    /**
     * 视频控件状态
     */
    public void setVideoViewState(int state, int playtime) {

        // Forwards only state to the player.
        if (null != storyVideoPlayView) {
            storyVideoPlayView.setVideoViewState(state);
        }
    }

    public void setOnVideoClickListener(View.OnClickListener listener) {
    }

    /**
     * No null check is needed here, since the player is built in the constructor.
     */
    public void setStoryVideoPlayerListener(StoryVideoPlayView.StoryVideoPlayerListener listener) {
        storyVideoPlayView.setStoryVideoPlayerListener(listener);
    }
}
