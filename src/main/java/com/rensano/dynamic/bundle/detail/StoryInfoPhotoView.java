/*
 * Builds a vertical white card that stacks three children: an embedded StoryInfoTextView for the
 * user header and post text, a photo gallery, and a bottom bar for comments, likes, reads and
 * tickets. The embedded text view's own comment bar is hidden, so all counters go to this card's
 * bar. All children are created in the constructor, so any setter can be called right after
 * construction. The public setters forward to one child: text, user and live-state calls go to the
 * text view, counter calls go to the bar, and photo URLs go to the gallery.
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
import com.rensano.dynamic.bundle.view.PhotoGalleryRelayout;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.talk.TalkReadUtils;

import java.util.List;

public class StoryInfoPhotoView extends LinearLayout {

    /**
     * Header and post text section; its own CommentariesLayout is hidden during construction.
     */
    StoryInfoTextView mStoryInfoTextView;

    PhotoGalleryRelayout mGalleryRelayout;

    private CommentariesLayout mCommentariesLayout;

    public StoryInfoPhotoView(Context context) {
        this(context, null);
    }

    public StoryInfoPhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        mStoryInfoTextView = new StoryInfoTextView(context);
        addView(mStoryInfoTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Hides the nested bar so that only one comment bar shows in this card.
        mStoryInfoTextView.setCommentVisibility(View.GONE);

        mGalleryRelayout = new PhotoGalleryRelayout(context);
        LayoutParams photoParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Left, top and right margins are in dp (10, 15, 10), but the bottom margin of 20 is in
        // raw pixels.
        photoParam.setMargins(DensityUtil.dp2px(10), DensityUtil.dp2px(15), DensityUtil.dp2px(10), 20);
        addView(mGalleryRelayout, photoParam);

        //评论，点赞，转发。
        mCommentariesLayout = new CommentariesLayout(context);
        //设置间距
        LayoutParams commentariesParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin of 25 is in raw pixels; only the right margin of 10 is converted from dp.
        commentariesParam.setMargins(0, 25, DensityUtil.dp2px(10), 0);
        addView(mCommentariesLayout, commentariesParam);

    }

    /**
     * Only changes the shown read count, unlike setReadCount, which also checks the user and
     * records the read.
     */
    public void changeReadCount(long count) {
        mCommentariesLayout.setTalkReadCount(count);
    }

    public void setCommentCount(int count) {
        mCommentariesLayout.setTextCommentNums(count);
    }

    /**
     * Splits the bean into post text, mentioned users, topic text and topic id. The text view
     * hides its body when the text, the topic and the mentions are all empty.
     */
    public void setContent(StoryInfoBean detailBean, Utils.AtOnClickListener listener, Utils.AtAndTalkClickListener atAndTalkListener) {
        this.mStoryInfoTextView.setContent(detailBean.getContent(), detailBean.getCallUsers(),
                detailBean.getTalkContent(), detailBean.getTaklId(), listener, atAndTalkListener);
    }

    public void setFollowAnchorContent(boolean isVisible, String name) {
        // A null or empty name skips the whole call, so isVisible is not applied either.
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
     * Passes the URL list and the gallery callback straight to the gallery.
     */
    public void setPhotoUrl(List<String> list, PhotoGalleryRelayout.PhotoGalleryInterface galleryInterface) {
        this.mGalleryRelayout.setUrlList(list, galleryInterface);
    }

    public void setReadCount(long myUserId, String takId, long count) {
        // The read-state flag is always applied. The read is recorded and the count shown only
        // when FUser accepts the given id. For any other id, the bar gets read state false and
        // keeps its old count.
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
     * Sets ticket visibility first, then the number, then the gift or non-gift image.
     */
    public void setTicket(boolean isShow, boolean isGift, long count) {
        mCommentariesLayout.setTalkTicketIsShow(isShow);
        mCommentariesLayout.setTalkTicketNums(count);
        mCommentariesLayout.setTicketImg(isGift);
    }

    /**
     * The listener is attached to the avatar, nickname and follow-anchor views inside the text
     * view.
     */
    public void setUserClickListener(OnClickListener listener) {
        mStoryInfoTextView.setUserClickListener(listener);
    }

    /**
     * Also makes the header visible, because the text view starts with the header GONE.
     */
    public void setUserInfo(String userImageUrl, String userName, long userAge, String userSex) {
        mStoryInfoTextView.setUserInfo(userImageUrl, userName, userAge, userSex);
    }
}
