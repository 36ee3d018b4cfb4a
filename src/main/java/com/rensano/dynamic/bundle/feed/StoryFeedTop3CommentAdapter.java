/*
 * Binds each comment of a story into a story_item_hot_comment row: avatar, nick, author tag, time,
 * region, like state, the comment text with @-mentions and an optional image link, and the
 * comment's replies drawn by a ReplyTextView. Clicks on avatars, mentions and reply authors pass a
 * user id to the shared goUserPageListener, and image links pass a URL to the
 * PhotoOnClickListener. Story id, story author id and live state are set through setters and held
 * for the whole adapter. The author id is read when a row is bound, while story id and live state
 * are read only when a like is clicked. Like clicks go through a fresh LikeHelper stored as a tag
 * on the like view.
 */
package com.rensano.dynamic.bundle.feed;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.dynamic.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.ann.StoryHSAnn;
import com.rensano.dynamic.bundle.list.ProcessingDataUtils;
import com.rensano.dynamic.bundle.view.reply.CenterAlignImageSpan;
import com.rensano.dynamic.bundle.view.reply.NoUnderlineClickSpan;
import com.rensano.dynamic.bundle.view.reply.ReplyTextView;
import com.rensano.dynamic.module.comment.CommentAuthor;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.info.CallUerBean;
import com.rensano.ximageview.XImageView;

import java.util.ArrayList;
import java.util.List;

public class StoryFeedTop3CommentAdapter extends BaseQuickAdapter<CommentInfoBean, BaseViewHolder> {
    private final Utils.AtOnClickListener goUserPageListener;
    private final PhotoOnClickListener mPhotoOnClickListener;
    private final int location;
    private float mPhotoIconWidth;
    private String mStoryId;
    private long storyAuthorId;
    private int liveState;
    /**
     * A narrow Unicode space appended after the image label, so the label's click and colour spans
     * end on a trailing character rather than on the label text.
     */
    private static final char endFlag = '\u2006';

    public StoryFeedTop3CommentAdapter(Utils.AtOnClickListener goUserPageListener,
                                       PhotoOnClickListener mPhotoOnClickListener, int location) {
        super(R.layout.story_item_hot_comment);
        this.goUserPageListener = goUserPageListener;
        this.mPhotoOnClickListener = mPhotoOnClickListener;
        this.location = location;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentInfoBean item) {
        XImageView avatarView = helper.getView(R.id.iv_avatar);
        ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(item.getAvatar()), avatarView);

        SafeClickExtKt.setSafeClickListener(avatarView, new OnAvatarClickListener(item.getUserId(), item.getCommentId()));

        helper.setText(R.id.tv_nick_name, item.getNick());

        // Driven by whether the commenter is the story author, so setStoryAuthorId must be called
        // before binding for the tag to be right.
        helper.setGone(R.id.tv_author_tag, storyAuthorId == item.getUserId());

        helper.setText(R.id.tv_time, Utils.formatMillisecond(item.getTime()));

        helper.setText(R.id.tv_like, String.valueOf(item.getLikeCount()));

        // Runs after the raw count is written above and replaces that text with the formatted or
        // empty value.
        setLikeState(helper.getView(R.id.tv_like), item.isLaud(), item.getLikeCount());

        setCommentContent(helper.getView(R.id.tv_comment), item);

        // A new helper on every bind lets the like callback below tell whether this view has since
        // been rebound.
        helper.getView(R.id.tv_like).setTag(R.string.tag_like_helper, new LikeHelper());

        String showLocation = item.getRegional();
        TextView tvUserCity = helper.getView(R.id.tv_user_city);
        if (TextUtils.isEmpty(showLocation)) {
            tvUserCity.setVisibility(View.GONE);
        } else {
            tvUserCity.setVisibility(View.VISIBLE);
            tvUserCity.setText(showLocation);
        }

        setReplyCommentContent(helper.getView(R.id.tv_reply), item, goUserPageListener);

        // The item is looked up again at click time from the holder's current position, not taken
        // from the bound item, so a recycled row acts on the comment it now shows.
        helper.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LikeHelper likeHelper = (LikeHelper) v.getTag(R.string.tag_like_helper);
                if (likeHelper == null) {
                    return;
                }
                CommentInfoBean currentComment = getItem(helper.getBindingAdapterPosition());
                if (currentComment == null) {
                    return;
                }
                // The analytics event is sent before the guest-login check, so clicks by guests
                // are still reported. The label depends on the comment's like state before the
                // click.
                StoryHSAnn.twitterContentClick(currentComment.isLaud() ? "评论取消点赞" : "13-评论点赞",
                        mStoryId, storyAuthorId, liveState,
                        StoryHSAnn.storyListSite(v.getContext()));
                // 用户状态检查未通过时不处理点赞
                if (FUser.INSTANCE.triggerGuestLogin(mContext, "动态点赞")) {
                    return;
                }

                likeHelper.operateCommentLike(v, mStoryId, currentComment,
                        new LikeHelper.LikeCallback() {
                            @Override
                            public void onLike(View view, CommentInfoBean info) {
                                /** 快速连击，检测整个监听事件是否已被接管 */
                                if (likeHelper == v.getTag(R.string.tag_like_helper)) {
                                    super.onLike(view, info);
                                }
                            }
                        });
            }
        });
    }

    public void setLikeState(TextView helper, boolean isLaud, int count) {
        if (isLaud) {
            helper.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.addthumbs, 0, 0);
        } else {
            helper.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nothumbs, 0, 0);
        }
        // A zero or negative count shows no text at all, so only the thumb icon remains. Otherwise
        // the count goes through processingData with mode 1.
        if (count <= 0) {
            helper.setText("");
        } else {
            helper.setText(ProcessingDataUtils.processingData(1, count));
        }
    }

    /* 替换图片icon，和生成图片点击链接 */
    private void setCommentContent(TextView tv, CommentInfoBean comment) {
        try {
            Context context = tv.getContext();
            String tvText = comment.getContent();
            CharSequence charSequence = tvText;
            String imgUrl = comment.getImgUrl();
            // The view is hidden only when both text and image URL are empty. A comment with just
            // an image still shows the link.
            if (TextUtils.isEmpty(tvText) && TextUtils.isEmpty(imgUrl)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                Utils.disposeAtListener(tv);
                List<CallUerBean> atInfo = comment.getAtInfo();
                if (!DataUtil.isEmpty(atInfo)) {
                    // Mentions turn into click spans that go to the user page. Without mentions
                    // the plain content is used as it is.
                    charSequence = Utils.disposeAtText(tvText, atInfo, (v, userId) -> goUserPageListener.onClick(v, userId));
                }

                if (!TextUtils.isEmpty(imgUrl)) {
                    // The label is 8 characters: "[i]" (0–3), a 4-character label (3–7) and
                    // endFlag (7–8).
                    String string = "[i]" + "查看图片" + endFlag;
                    if (mPhotoIconWidth == 0) {
                        mPhotoIconWidth = new ImageSpan(context, R.drawable.icon_reply).getDrawable().getIntrinsicWidth();
                    }
                    SpannableString imgSpannableString = new SpannableString(string);
                    CenterAlignImageSpan iconSpan = new CenterAlignImageSpan(context, R.drawable.icon_reply);
                    // The icon replaces the three placeholder characters "[i]", indices 0 to 3.
                    imgSpannableString.setSpan(iconSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    NoUnderlineClickSpan clickSpan = new NoUnderlineClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (mPhotoOnClickListener != null) {
                                mPhotoOnClickListener.onClick(widget, imgUrl);
                            }
                        }
                    };

                    // The click span covers the icon and label together, so tapping either opens
                    // the image URL.
                    imgSpannableString.setSpan(clickSpan, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置文字点击颜色
                    imgSpannableString.setSpan(new ForegroundColorSpan(0xff1fa8ec), 3, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    SpannableStringBuilder text = new SpannableStringBuilder();
                    // Content can be null when only an image exists. The result is then just the
                    // space and the image link.
                    if (charSequence != null) {
                        text.append(charSequence);
                    }
                    text.append(' ');
                    text.append(imgSpannableString);
                    charSequence = text;
                }
                tv.setText(charSequence);
            }
        } catch (Exception e) {
            // Any failure is only logged, so the view may keep the visibility set above with stale
            // or no text.
            e.printStackTrace();
        }
    }

    /* 将图片和点击事件传入进ReplyTextView中 */
    private void setReplyEvent(Utils.AtOnClickListener listener, final ReplyTextView view) {
        view.setPhotoOnClickListener(new ReplyTextView.PhotoOnClickListener() {
            @Override
            public void onClick(View v, int tag, String url) {
                if (SafeClickExtKt.isRapidClick(v)) {
                    return;
                }
                if (mPhotoOnClickListener != null) {
                    mPhotoOnClickListener.onClick(v, url);
                }
            }
        });

        view.setAuthorClickListener(new ReplyTextView.AuthorClickListener() {
            @Override
            public void onClick(View view, long userId) {
                if (SafeClickExtKt.isRapidClick(view)) {
                    return;
                }
                if (listener != null) {
                    listener.onClick(view, userId);
                }
            }
        });
    }

    /* 为ReplyTextView添加数据 */
    public void setReplyCommentContent(final ReplyTextView replyTextView, CommentInfoBean commentInfo, Utils.AtOnClickListener goUserPageListener) {
        // The list's size is read up front and passed to notifyReply once all replies have been
        // added, including 0 when there are none.
        List<ReplyInfoBean> list = commentInfo.getReplyList();
        int size = list.size();

        // The view is cleared first because recycled rows still hold the replies of the item they
        // showed before.
        replyTextView.resetReply();

        setReplyEvent(goUserPageListener, replyTextView);

        if (!DataUtil.isEmpty(list) && size != 0) {
            for (ReplyInfoBean replyInfo : list) {
                CommentAuthor commentAuthor = replyInfo.getReplyTarget();
                CallUerBean[] titleUsers;
                String titleAuthor;
                List<CallUerBean> titleUserList = new ArrayList<>(2);

                // The replier's nick is always a clickable range starting at index 0.
                titleUserList.add(new CallUerBean(replyInfo.getUserId(), 0, replyInfo.getNick().length()));
                // A plain "nick：" title is used when the target is missing, has id 0 or no nick,
                // or when the reply answers this comment directly (its beforeId equals the comment
                // id).
                if (commentAuthor == null || commentAuthor.getUserId() == 0 || commentAuthor.getNick() == null
                        || (replyInfo.getBeforeId() == commentInfo.getCommentId())) {
                    titleAuthor = replyInfo.getNick() + "：";
                } else {
                    titleAuthor = replyInfo.getNick() + " 回复 " + commentAuthor.getNick() + "：";

                    // The offset 4 skips the separator " 回复 " (space, two characters, space). For
                    // example, nick "Ann" gives "Ann 回复 Bob：", and the target range starts at 7
                    // with length 3.
                    int start = replyInfo.getNick().length() + 4;
                    titleUserList.add(new CallUerBean(commentAuthor.getUserId(), start, commentAuthor.getNick().length()));
                }
                titleUsers = titleUserList.toArray(new CallUerBean[titleUserList.size()]);

                replyTextView.addReply(titleAuthor, replyInfo.getContent(), replyInfo.getImgUrl(), replyInfo.getAtInfo(), titleUsers);
            }
            replyTextView.notifyReply(size);
        } else {
            replyTextView.notifyReply(size);
        }
    }

    /**
     * Read at click time for the like analytics event, not during binding.
     */
    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setStoryAuthorId(long storyAuthorId) {
        this.storyAuthorId = storyAuthorId;
    }

    /**
     * Returns this so it can be chained. mStoryId is used by the like request and analytics when a
     * like is clicked.
     */
    public StoryFeedTop3CommentAdapter setStoryId(String storyId) {
        this.mStoryId = storyId;
        return this;
    }

    // 头像点击事件
    @NBSInstrumented
    public class OnAvatarClickListener implements View.OnClickListener {
        private final long userId;
        private final long commentId;

        OnAvatarClickListener(long userId, long commentId) {
            this.userId = userId;
            this.commentId = commentId;
        }

        @Override
        public void onClick(View v) {
            if (goUserPageListener != null) {
                goUserPageListener.onClick(v, userId);
            }
        }
    }

    /**
     * Receives the image URL from both the comment's own image link and the images inside replies.
     */
    public interface PhotoOnClickListener {
        void onClick(View v, String url);
    }

    public interface CommentLikeCallback {
        void onLikeChanged(boolean isLike);
    }
}
