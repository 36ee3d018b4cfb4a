/*
 * Binds a story's replies into list rows. convert sends each ReplyInfoBean through the
 * StoryReplyViewHolder's chained setters, which fill in the avatar, nick, time, region, like
 * state, text and one optional image. When a reply has a reply target, its text starts with a
 * clickable, colored "@nick" span. Both that span and the @mentions call the adapter's onClick,
 * which opens the user page. Like taps go to the OnLikeListener set from outside, and the holder
 * keeps the like view unclickable until the next bind. currentUserId and storyId should be set
 * before binding, because they decide the author tag and the reply prefix.
 */
package com.galnotec.social.story.reply;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.bundle.list.ProcessingDataUtils;
import com.rensano.dynamic.bundle.view.PhotoGalleryRelayout;
import com.rensano.dynamic.bundle.view.reply.NoUnderlineClickSpan;
import com.rensano.dynamic.module.comment.CommentAuthor;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.helper.StoryImageUtils;
import com.rensano.dynamic.module.info.CallUerBean;
import com.rensano.ximageview.XImageView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Title: StoryReplyAdapter
 * Description: 回复列表
 */
public class StoryReplyAdapter extends BaseQuickAdapter<ReplyInfoBean, StoryReplyAdapter.StoryReplyViewHolder> implements Utils.AtOnClickListener {
    private static final String TAG = "StoryReplyAdapter";

    /**
     * Receives like taps together with the holder and its layout position, so the caller can
     * update that row after the request.
     */
    public interface OnLikeListener {
        void onLikeClick(StoryReplyViewHolder holder, int pos, ReplyInfoBean bean);

        void onUnlikeClick(StoryReplyViewHolder holder, int pos, ReplyInfoBean bean);
    }

    /**
     * Both fields default to 0. currentUserId decides which rows show the author tag. storyId is
     * compared with each reply's beforeId to decide whether a reply prefix is shown.
     */
    public long currentUserId, storyId;
    /**
     * May stay null, in which case bindLikeListener attaches no click handler to the like view.
     */
    public OnLikeListener likeListener;

    public StoryReplyAdapter() {
        super(R.layout.item_story_info_comment_reply_view);
    }

    @Override
    public void convert(StoryReplyViewHolder helper, ReplyInfoBean item) {
        // bindLikeListener returns void, so it has to stay last in this chain; every other setter
        // returns the holder.
        helper.setAvatar(item.getAvatar())
                .setNick(item.getNick())
                .bindUserClick(item.getUserId())
                .setTime(item.getTime())
                .setIpCity(item.getRegional())
                .setLikeState(item.isLaud(), item.getLikeCount())
                .setContent(storyId, item, StoryReplyAdapter.this)
                .setImages(item.getImgUrl())
                .bindLikeListener(item, likeListener);

        // The author tag shows only when the reply's userId equals currentUserId. Click and long
        // click on the row go through the base adapter's child listeners, so the screen handles
        // them.
        helper.setVisible(R.id.tv_story_info_author_tag, currentUserId == item.getUserId())
                .addOnClickListener(R.id.layout_item_story_info_default)
                .addOnLongClickListener(R.id.layout_item_story_info_default);
    }

    public void setCurrentUserId(long id) {
        this.currentUserId = id;
    }

    public void setStoryId(long id) {
        this.storyId = id;
    }

    /**
     * set reply item's like listener
     *
     * @param listener OnLikeListener
     */
    public void setOnLikeListener(OnLikeListener listener) {
        this.likeListener = listener;
    }

    @Override
    public void onClick(View view, long userId) {
        // Serves both the @mention spans built by Utils.disposeAtText and the reply target span
        // from setContent. Rapid repeat taps are dropped before the user page opens.
        if (SafeClickExtKt.isRapidClick(view)) {
            return;
        }
        UserPageActivity.launch(view.getContext(), userId);
    }

    @NBSInstrumented
    public static class StoryReplyViewHolder extends BaseViewHolder implements PhotoGalleryRelayout.PhotoGalleryInterface {

        public StoryReplyViewHolder(View view) {
            super(view);
            // If the layout has no tv_reply view, findViewById yields null, and the resulting
            // exception is only logged, so the holder is still built.
            try {
                view.findViewById(R.id.tv_reply).setVisibility(View.GONE);
            } catch (Exception e) {
                Log.d(TAG, "" + e.getMessage());
            }
        }

        public StoryReplyViewHolder setImages(String mImages) {
            // Each reply has at most one image URL. It is wrapped in a one-item list, and this
            // holder is passed as the gallery callback, so image loading and taps come back to
            // loadImg and onImgCLick.
            PhotoGalleryRelayout pgr = getView(R.id.pgr_thumbnail);
            if (TextUtils.isEmpty(mImages)) {
                pgr.setVisibility(View.GONE);
            } else {
                pgr.setVisibility(View.VISIBLE);
                pgr.setUrlList(Collections.singletonList(mImages), this);
            }

            return this;
        }

        public StoryReplyViewHolder setNick(String name) {
            TextView nick = getView(R.id.tv_story_info_user_nick_name);
            nick.setText(name);
            return this;
        }

        public StoryReplyViewHolder setAvatar(String url) {
            XImageView imv = getView(R.id.imv_story_info_user_avatar);
            StoryImageUtils.load(imv.getContext(), url, imv);
            return this;
        }

        public StoryReplyViewHolder bindUserClick(long userId) {
            // The nick and the avatar share one handler that captures this item's userId.
            ViewUtil.setOnClickListener(view -> {
                onUserClick(userId, view);
            }, getView(R.id.tv_story_info_user_nick_name), getView(R.id.imv_story_info_user_avatar));
            return this;
        }

        /**
         * 点击用户事件
         */
        public static void onUserClick(long userId, View view) {
            // The Tracker and NBS enter/exit calls bracket the click; the exit call runs even when
            // a rapid click is ignored.
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            if (!SafeClickExtKt.isRapidClick(view)) {
                UserPageActivity.launch(view.getContext(), userId);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public StoryReplyViewHolder setContent(final long topicId, final ReplyInfoBean value, final Utils.AtOnClickListener listener) {

            CommentAuthor user = value.getReplyTarget();
            String replyContent = value.getContent();
            List<CallUerBean> atInfo = value.getAtInfo();

            try {
                TextView tvComment = getView(R.id.tv_story_info_comment);
                String replyTarget = "";
                String replyContentTarget = "";
                // Stays 0 when no prefix is built; the span that reads it is only set when a
                // prefix exists.
                long userId = 0L;
                // A prefix is built only when the target has a nonzero id and a non-null nick, and
                // the reply's beforeId differs from the story id. Otherwise the text is the
                // content alone.
                if (user != null && user.getUserId() != 0
                        && user.getNick() != null && value.getBeforeId() != (topicId)) {
                    userId = user.getUserId();
                    replyTarget = "@" + user.getNick();
                    // Example: nick Amy gives replyTarget "@Amy" and replyContentTarget "回复 @Amy".
                    replyContentTarget = String.format(Locale.CHINA, "%s%s", "回复 ", replyTarget);
                }
                CharSequence replyContentSpan = "";
                // With empty content, the text view's visibility is left as it was, and the prefix
                // gets no trailing colon.
                if (!TextUtils.isEmpty(replyContent)) {
                    //评论内容
                    if (!TextUtils.isEmpty(replyContentTarget)) {
                        // Example continued: the prefix becomes "回复 @Amy :  ", so "@Amy" still
                        // sits at indices 3 to 7.
                        replyContentTarget = String.format(Locale.CHINA, "%s :  ", replyContentTarget);
                    }

                    tvComment.setVisibility(View.VISIBLE);
                    replyContentSpan = Utils.disposeAtText(replyContent, atInfo, listener);
                }
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                spannable.append(replyContentTarget);
                spannable.append(replyContentSpan);

                if (replyContentTarget.length() > 0) {
                    // "回复 " takes the first 3 characters; the span covers "@nick"
                    final long finalUserId = userId;
                    spannable.setSpan(new NoUnderlineClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            NBSActionInstrumentation.onClickEventEnter(widget);
                            listener.onClick(widget, finalUserId);
                            NBSActionInstrumentation.onClickEventExit();
                        }

                    }, 3, replyTarget.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Colors the same range as the click span, so only the nick stands out, not
                    // the "回复 " before it.
                    spannable.setSpan(new ForegroundColorSpan(
                                    0xFFFF3C6B), 3, replyTarget.length() + 3,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                Utils.disposeAtListener(tvComment);
                tvComment.setText(spannable);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return this;
        }

        public void bindLikeListener(ReplyInfoBean item, OnLikeListener listener) {
            // With no listener, no click handler is set on the like view.
            if (listener == null) {
                return;
            }
            TextView likeTv = getView(R.id.tv_story_info_comment_like);
            likeTv.setOnClickListener(v -> handleLikeClick(likeTv, item, listener, v));
        }

        /**
         * 点赞或取消点赞
         */
        public final void handleLikeClick(TextView likeTv, ReplyInfoBean item, OnLikeListener listener, View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // The like view stays unclickable until setLikeState runs again on rebind, which
            // blocks repeat taps until then.
            likeTv.setClickable(false);
            // 需要取消点赞
            if (item.isLaud()) {
                // Like or unlike is chosen from the bean's current isLaud flag. The bean has to be
                // updated before rebinding for the next tap to go the other way.
                listener.onUnlikeClick(this, getLayoutPosition(), item);
            } else {
                listener.onLikeClick(this, getLayoutPosition(), item);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public StoryReplyViewHolder setLikeState(boolean isLike, int count) {
            TextView tv = getView(R.id.tv_story_info_comment_like);
            // The filled icon needs both the liked flag and a positive count, so a liked reply
            // with count 0 shows the empty icon.
            if (isLike && count > 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.addthumbs, 0, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nothumbs, 0, 0);
            }
            // A count of 0 or less shows no text; larger counts are formatted by processingData.
            if (count <= 0) {
                tv.setText("");
            } else {
                tv.setText(ProcessingDataUtils.processingData(1, count));
            }
            // Re-enables the taps that handleLikeClick disabled.
            tv.setClickable(true);
            return this;
        }

        @Override
        public void loadImg(ImageView img, String url) {
            ImageLoader.getInstance().load(url, img);
        }

        public StoryReplyViewHolder setIpCity(String ipCity) {
            TextView tv = getView(R.id.tv_story_ip_city);
            // The region label is hidden when the value is null or empty.
            if (TextUtils.isEmpty(ipCity)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(ipCity);
            }
            return this;
        }

        public StoryReplyViewHolder setTime(long time) {
            TextView tv = getView(R.id.tv_story_info_time);
            tv.setText(Utils.formatMillisecond(time));
            return this;
        }

        @Override
        public void onImgCLick(String imageUrl, int postion) {
            // The preview list holds only the tapped URL; the position argument is not used here.
            Utils.startImagePreview(itemView.getContext(), Collections.singletonList(imageUrl));
        }

    }
}
