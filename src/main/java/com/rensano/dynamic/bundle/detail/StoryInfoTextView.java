/*
 * Builds a vertical white block of a user header, a post body TextView and its own
 * comment/like/ticket bar. The header and the body start GONE. The header shows once setUserInfo
 * is called; the body shows once setContent gets any text, topic or mentions. The photo, video and
 * voice cards embed this view and hide its bar through setCommentVisibility. They keep their own
 * bar instead. For the body, the topic text is joined before the post text, and the result goes to
 * Utils.disposeAtAndTalkText together with the mentions and the topic id.
 */
package com.rensano.dynamic.bundle.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cq2.user.lib.FUser;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.bundle.view.CommentariesLayout;
import com.rensano.dynamic.bundle.view.PublishInfoFramlayout;
import com.rensano.dynamic.module.info.CallUerBean;
import com.rensano.dynamic.module.talk.TalkReadUtils;

import java.util.List;

/**
 * 纯文字 或 话题
 */
public class StoryInfoTextView extends LinearLayout {

    /**
     * User header; stays GONE until setUserInfo is called.
     */
    PublishInfoFramlayout mUserInfoView;

    /**
     * Post body; visible only when setContent has something to show.
     */
    TextView mContentView;

    /**
     * Counter and action bar; the containers hide it with setCommentVisibility.
     */
    CommentariesLayout mCommentariesLayout;

    public StoryInfoTextView(Context context) {
        this(context, null);
    }

    public StoryInfoTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    /**
     * Text is 16sp, with 14 extra pixels between lines and a line-height multiplier of 1.
     */
    private TextView createContentView(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setLineSpacing(14, 1);
        tv.setTextColor(Color.parseColor("#313133"));

        return tv;
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        mUserInfoView = new PublishInfoFramlayout(context);
        // Starts in the no-live state until setLiveState gives another value.
        mUserInfoView.setliveState(PublishInfoFramlayout.LIVESTATENON);
        LayoutParams publishParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        publishParams.setMargins(0, 0, 0, 0);
        addView(mUserInfoView, publishParams);
        mUserInfoView.setVisibility(GONE);

        mContentView = createContentView(context);
        LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Side margins are 10dp, while the top margin of 35 and the bottom margin of 15 are in raw
        // pixels.
        contentLayoutParams.setMargins(DensityUtil.dp2px(10), 35, DensityUtil.dp2px(10), 15);
        addView(mContentView, contentLayoutParams);
        mContentView.setVisibility(GONE);

        //评论，点赞，转发。
        mCommentariesLayout = new CommentariesLayout(context);
        //设置间距
        LayoutParams commentariesParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Top margin of 25 raw pixels and no side margins; the containers give their own bars a
        // 10dp right margin.
        commentariesParam.setMargins(0, 25, 0, 0);
        addView(mCommentariesLayout, commentariesParam);

    }

    public void changeReadCount(long count) {
        mCommentariesLayout.setTalkReadCount(count);
    }

    public void setCommentCount(int count) {
        mCommentariesLayout.setTextCommentNums(count);
    }

    public void setCommentVisibility(int visibility) {
        mCommentariesLayout.setVisibility(visibility);
    }

    public void setContent(String content, List<CallUerBean> callUers, String talkContent, int takId,
                           Utils.AtOnClickListener listener, Utils.AtAndTalkClickListener atAndTalkListener) {
        // A null list and an empty list both count as no mentions.
        boolean emptyCall = callUers == null || callUers.isEmpty();
        // The body is hidden only when all three sources are empty. Mentions alone, with no text,
        // still make it visible.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(talkContent) && emptyCall) {
            mContentView.setVisibility(GONE);
        } else {
            mContentView.setVisibility(VISIBLE);

            // Null is replaced by "" before joining, so the joined string never holds the word
            // "null".
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            if (TextUtils.isEmpty(talkContent)) {
                talkContent = "";
            }
            // The topic comes first: talkContent "ab" and content "cd" give "abcd". talkContent is
            // also passed on by itself along with the joined string.
            String conAndTalk = talkContent + content;

            Utils.disposeAtAndTalkText(mContentView, conAndTalk, callUers, talkContent, takId, atAndTalkListener);
        }
    }

    public void setFollowAnchorContent(boolean isVisible, String has) {
        // Visibility is always applied; the anchor text is replaced only when it is non-empty.
        mUserInfoView.setFollowAnchorVisibility(isVisible);
        if (!TextUtils.isEmpty(has)) {
            mUserInfoView.setFollowAnchorContent(has);
        }
    }

    public void setIsLikeState(boolean state) {
        mCommentariesLayout.setLikeState(state);
    }

    public void setLikeCount(int count) {
        mCommentariesLayout.setTextThumbsNums(count);
    }

    public void setLiveState(int liveState) {
        if (null != mUserInfoView) {
            mUserInfoView.setliveState(liveState);
        }
    }

    public void setOnCommentClickListener(CommentariesLayout.CommentariesListener listener) {
        mCommentariesLayout.setCommentariesleOnClick(listener);
    }

    /**
     * 设置已读
     */
    public void setReadCount(long myUserId, String takId, long count) {
        // The read-state flag is always set. The read is recorded and the count shown only when
        // FUser accepts myUserId.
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

    public void setTicket(boolean isShow, boolean isGift, long count) {
        mCommentariesLayout.setTalkTicketIsShow(isShow);
        mCommentariesLayout.setTalkTicketNums(count);
        mCommentariesLayout.setTicketImg(isGift);
    }

    /**
     * The same listener is set on three header views: the avatar, the nickname and the follow
     * anchor.
     */
    public void setUserClickListener(OnClickListener listener) {
        mUserInfoView.getAvatarView().setOnClickListener(listener);
        mUserInfoView.getNickView().setOnClickListener(listener);
        mUserInfoView.getTextFollowAnchorView().setOnClickListener(listener);
    }

    public void setUserInfo(String userImageUrl, String userName, long userAge, String userSex) {
        // The header is made visible before it is filled, because initViews leaves it GONE.
        mUserInfoView.setVisibility(VISIBLE);
        mUserInfoView.setUserInfo(userImageUrl, userName, userAge, userSex);
    }
}
