/*
 * Builds a vertical white card for voice posts. It stacks an embedded StoryInfoTextView with its
 * comment bar hidden, a VoicePlayLayout, and its own comment/like/ticket bar. Text, user and
 * live-state calls forward to the text view, and counters go to the bar. setVoiceInfo resets the
 * voice layout to a stopped, unselected state and shows a duration parsed from the given path.
 * When the card leaves the window, it notifies the shared AudioHelper singleton.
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
import com.rensano.dynamic.bundle.view.VoicePlayLayout;
import com.rensano.dynamic.module.helper.UrlParse;
import com.rensano.dynamic.module.helper.VoiceClick;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.talk.TalkReadUtils;
import com.rensano.mediainfo.audio.AudioHelper;

public class StoryInfoVoiceView extends LinearLayout {

    /**
     * Voice player row; its click handling comes from setVoiceClickListener.
     */
    private VoicePlayLayout mVoicePlayLayout;
    private CommentariesLayout mCommentariesLayout;
    private StoryInfoTextView mStoryInfoTextView;

    public StoryInfoVoiceView(Context context) {
        this(context, null);
    }

    public StoryInfoVoiceView(Context context, @Nullable AttributeSet attrs) {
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

        mVoicePlayLayout = new VoicePlayLayout(context);
        LayoutParams voiceParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // No side margins, unlike the photo and video cards; top and bottom are 20 raw pixels.
        voiceParam.setMargins(0, 20, 0, 20);
        addView(mVoicePlayLayout, voiceParam);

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


    @Override
    public void onDetachedFromWindow() {
        // The parent detach runs first. Then the process-wide AudioHelper instance is notified, so
        // removing any voice card reaches the one shared helper.
        super.onDetachedFromWindow();

        AudioHelper.getInstance().onDetach();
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
        // Read state is always set; the read is recorded and the count shown only when FUser
        // accepts myUserId.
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

    public void setUserClickListener(OnClickListener listener) {
        // The listener ends up on the avatar, nickname and follow-anchor views of the header.
        mStoryInfoTextView.setUserClickListener(listener);
    }

    public void setUserInfo(String userImageUrl, String userName, long userAge, String userSex) {
        mStoryInfoTextView.setUserInfo(userImageUrl, userName, userAge, userSex);
    }

    public void setVoiceAvator(String url, VoicePlayLayout.LoadImageViewInterface imageViewInterface) {
        // Passes the image URL and the loader callback to the voice layout.
        mVoicePlayLayout.setLoadImg(url, imageViewInterface);
    }

    public void setVoiceClickListener(VoiceClick clickListener) {
        // The VoiceClick handler becomes the click listener of the whole voice row.
        mVoicePlayLayout.setOnClickListener(clickListener);
    }

    public void setVoiceInfo(String path) {
        // Clears the selection and sets play state 0 before the duration is shown.
        mVoicePlayLayout.setSelectPlay(false);
        mVoicePlayLayout.setPlayState(0);
        // The duration comes from UrlParse.getDuration applied to the path string, in whatever
        // unit that method returns.
        int time = UrlParse.getDuration(path);
        mVoicePlayLayout.setDurationTime(time);
    }
}
