/*
 * Binds one comment row per item for a story. Each row shows the commenter's avatar, nick name,
 * time, region, like state, @-aware text, an optional image and an inline block of replies.
 * BaseQuickAdapter calls convert for each row, and convert drives the chained HolderView setters.
 * setReplies fills a ReplyTextView after dropping blacklisted repliers. Row child-view clicks are
 * registered for the host to handle, while reply-area taps go to the AtOnClickListener and the
 * OnClickMoreReplyListener. Call setCurrentUserId and setMoreReplyListener before rows bind,
 * because convert reads both fields on every bind.
 */
package com.galnotec.social.story.info;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq2.app.FApp;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.blacklist.model.BlackListHelper;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.android.activity.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.bundle.list.ProcessingDataUtils;
import com.rensano.dynamic.bundle.view.PhotoGalleryRelayout;
import com.rensano.dynamic.bundle.view.reply.ReplyTextView;
import com.rensano.dynamic.module.comment.CommentAuthor;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.helper.StoryImageUtils;
import com.rensano.dynamic.module.info.CallUerBean;
import com.rensano.ximageview.XImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StoryInfoAdapter extends BaseQuickAdapter<CommentInfoBean, StoryInfoAdapter.HolderView> {

    /**
     * Passed into every row's content and reply rendering, where it handles taps on @-mentions and
     * reply authors.
     */
    public Utils.AtOnClickListener atClickListener;
    /**
     * Starts as the no-op set in the constructor, so reply-area taps do nothing until
     * setMoreReplyListener supplies a real listener.
     */
    public OnClickMoreReplyListener moreReplyListener;
    /**
     * Compared with each comment's user id to decide whether the author tag shows; it stays 0
     * until setCurrentUserId is called.
     */
    public long currentUserId;

    public StoryInfoAdapter(List data, Utils.AtOnClickListener atClickListener) {
        super(R.layout.item_story_info_comment_reply_view_v2, data);
        this.moreReplyListener = new OnClickMoreReplyListener<HolderView>() {
            @Override
            public void onMoreReplyClick(long storyId, int commentPosition, HolderView holder) {

            }
        };
        this.atClickListener = atClickListener;
    }

    @Override
    public void convert(HolderView holderView, CommentInfoBean data) {
        // The report button's visibility depends on the abroad channel and the comment not
        // being the current user's own.
        holderView.setGone(R.id.ty_story_info_comment_report, FApp.INSTANCE.isAbroad() && !FUser.INSTANCE.isTargetUser(data.getUserId()));
        // BaseQuickAdapter delivers these ids to its item-child click listener, which the host
        // sets. The report id is registered even on rows where that view is hidden.
        holderView.addOnClickListener(R.id.tv_story_info_comment_like)
                .addOnClickListener(R.id.layout_item_story_info_default)
                .addOnClickListener(R.id.tv_story_info_user_nick_name)
                .addOnClickListener(R.id.imv_story_info_user_avatar)
                .addOnClickListener(R.id.ty_story_info_comment_report);//举报
        holderView.setAvatar(data.getAvatar())
                .setNickName(data.getNick(), currentUserId, data.getUserId())
                .setTime(data.getTime())
                .setIpCity(data.getRegional())
                .setLikeState(data.isLaud(), data.getLikeCount())
                .setContent(data, atClickListener);
        holderView.setReplies(data, atClickListener, moreReplyListener);
        holderView.setThumbnail(data.getImgUrl());

    }


    public void setMoreReplyListener(OnClickMoreReplyListener moreReplyListener) {
        this.moreReplyListener = moreReplyListener;
    }

    public void setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
    }

    public interface OnClickMoreReplyListener<T> {
        void onMoreReplyClick(long commentId, int index, T event);
    }

    @NBSInstrumented
    public static class HolderView extends BaseViewHolder implements PhotoGalleryRelayout.PhotoGalleryInterface {
        public HolderView(View view) {
            super(view);
        }

        public HolderView setTime(long sendTime) {
            ((TextView) getView(R.id.tv_story_info_time)).setText(Utils.formatMillisecond(sendTime));
            return this;
        }
        /**
         * An empty or null url hides the gallery. Otherwise the gallery gets a one-item list and
         * this holder as its callback, so loadImg and onImgCLick below serve it.
         */
        public HolderView setThumbnail(String imgUrl) {
            PhotoGalleryRelayout phg = (PhotoGalleryRelayout) getView(R.id.pgr_thumbnail);
            if (TextUtils.isEmpty(imgUrl)) {
                phg.setVisibility(View.GONE);
                return this;
            }
            phg.setVisibility(View.VISIBLE);
            phg.setUrlList(Collections.singletonList(imgUrl), HolderView.this);
            return this;
        }

        @Override
        public void onImgCLick(String imgUrl, int pos) {
            // Previews only the tapped image, since setThumbnail gives the gallery a single url.
            Utils.startImagePreview(itemView.getContext(), Collections.singletonList(imgUrl));
        }

        public HolderView setNickName(String nickName, long uid, long cid) {
            TextView tv = (TextView) getView(R.id.tv_story_info_user_nick_name);
            // uid is the adapter's current user and cid the commenter; for example, 42 and 42 show
            // the tag. setVisible hides with INVISIBLE, so the tag keeps its space when not shown.
            setVisible(R.id.tv_story_info_author_tag, uid == cid);
            tv.setText(nickName);
            return this;
        }

        public HolderView setAvatar(String avatar) {
            XImageView iv = (XImageView) getView(R.id.imv_story_info_user_avatar);
            StoryImageUtils.load(iv.getContext(), avatar, iv);
            return this;
        }

        @Override
        public void loadImg(ImageView imageView, String url) {
            // Gallery images load with default_img passed as the image option.
            ImageLoader.getInstance().load(ImageConfig.create(imageView, url, ImageOptions.create(com.rensano.dynamic.R.drawable.default_img)));
        }

        public HolderView setContent(CommentInfoBean bean, Utils.AtOnClickListener atOnClickListener) {
            // Errors while rendering the @-text are printed and swallowed, so one bad comment
            // doesn't stop the list from binding; the view keeps whatever state it had reached.
            try {
                TextView textView = (TextView) getView(R.id.tv_story_info_comment);
                if (TextUtils.isEmpty(bean.getContent())) {
                    textView.setVisibility(View.GONE);
                    return this;
                }
                textView.setVisibility(View.VISIBLE);
                Utils.disposeAtText(textView, bean.getContent(), bean.getAtInfo(), atOnClickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public void setReplies(CommentInfoBean bean, Utils.AtOnClickListener atOnClickListener, OnClickMoreReplyListener moreReplyListener) {
            long commentId = bean.getCommentId();//评论id
            List<ReplyInfoBean> replyList = bean.getReplyList();
            int count = bean.getCommentNumber();
            ReplyTextView replyTextView = (ReplyTextView) getView(R.id.tv_reply);
            // Clears reply rows left from an earlier bind of this recycled view before new ones
            // are added.
            replyTextView.resetReply();

            //设置各种点击
            bindReplyClicks(commentId, atOnClickListener, moreReplyListener, replyTextView);

            //内容

            if (DataUtil.isEmpty(replyList) || count == 0) {
                // Click listeners are already bound before this early exit, and notifyReply still
                // gets the count, so a row with no loaded replies still shows its total.
                replyTextView.notifyReply(count);
                return;
            }
            //黑名单过虑
            Iterator<ReplyInfoBean> iterator = replyList.iterator();
            // Removal goes through the iterator, which avoids ConcurrentModificationException
            // while the list is being walked.
            while (iterator.hasNext()) {
                ReplyInfoBean next = iterator.next();
                if (BlackListHelper.getInstance().isBlacked(next.getUserId())) {
                    iterator.remove();
                }
            }
            //内容
            for (ReplyInfoBean info : replyList) {
                CommentAuthor replyTarget = info.getReplyTarget();
                // Each reply prefix carries up to two clickable spans, each given as user id,
                // start offset and length.
                List<CallUerBean> beans = new ArrayList<>(2);
                //装配@信息
                String nick;
                beans.add(new CallUerBean(info.getUserId(), 0, info.getNick().length()));
                // Uses a plain "name：" prefix when the target is missing, has id 0 or a null nick,
                // or when the reply answers the parent comment itself (beforeId equals its comment
                // id).
                if (replyTarget == null || replyTarget.getUserId() == 0
                        || replyTarget.getNick() == null || info.getBeforeId() == bean.getCommentId()) {
                    //直接回复bean 或者回复的人信息不能空
                    nick = info.getNick() + "：";
                } else {
                    //回复其他人
                    nick = info.getNick() + " 回复 " + replyTarget.getNick() + "：";
                    // The target's span starts after the replier's name plus the four characters
                    // of " 回复 ". For example, "Ann 回复 Bob：" puts Bob at 3 + 4 = 7 with length 3.
                    beans.add(new CallUerBean(replyTarget.getUserId(), info.getNick().length() + 2 + 2, replyTarget.getNick().length()));
                }
                replyTextView.addReply(nick, info.getContent(), info.getImgUrl(), info.getAtInfo(), beans.toArray(new CallUerBean[beans.size()]));
            }
            // Receives getCommentNumber, not the filtered list size, so blacklist removals don't
            // lower the displayed count.
            replyTextView.notifyReply(count);
        }

        public final void bindReplyClicks(long commentId, Utils.AtOnClickListener atOnClickListener, OnClickMoreReplyListener moreReplyListener, ReplyTextView replyTextView) {
            // Each lambda captures this row's commentId and the listeners passed in. They are
            // rebound on every bind, so a recycled view never reports an old comment.
            replyTextView.setPhotoOnClickListener((anchorView, itemPos, photoUrl) -> previewImage(anchorView, itemPos, photoUrl));
            replyTextView.setAuthorClickListener((anchorView, uid) -> onAuthorClick(atOnClickListener, anchorView, uid));
            replyTextView.setMoreClickListener(anchorView -> onMoreClick(moreReplyListener, commentId, anchorView));
            replyTextView.setOnClickListener(anchorView -> onItemClick(moreReplyListener, commentId, anchorView));
        }

        /**
         * Taps inside the rapid-click window are dropped, and a null listener simply ignores the
         * tap.
         */
        public static void onAuthorClick(Utils.AtOnClickListener atOnClickListener, View anchorView, long uid) {
            if (SafeClickExtKt.isRapidClick(anchorView)) return;
            if (atOnClickListener != null) {
                atOnClickListener.onClick(anchorView, uid);
            }
        }

        /**
         * Drops rapid repeats, then opens a one-image preview of the tapped reply photo.
         */
        public static void previewImage(View anchorView, int pos, String photoUrl) {
            if (SafeClickExtKt.isRapidClick(anchorView)) return;
            Utils.startImagePreview(anchorView.getContext(), Collections.singletonList(photoUrl));
        }

        /**
         * Reads getLayoutPosition at click time, so the index matches the row's current place even
         * after rows above it changed. The instrumentation enter and exit calls bracket the
         * handler, and the exit call runs even when a rapid click is ignored.
         */
        public final void onItemClick(OnClickMoreReplyListener moreReplyListener, long commentId, View anchorView) {
            Tracker.onClick(anchorView);
            NBSActionInstrumentation.onClickEventEnter(anchorView);
            if (!SafeClickExtKt.isRapidClick(anchorView)) {
                moreReplyListener.onMoreReplyClick(commentId, getLayoutPosition(), this);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Follows the same flow as onItemClick, so a tap on the reply block and a tap on its more
         * control both reach onMoreReplyClick with identical arguments.
         */
        public final void onMoreClick(OnClickMoreReplyListener moreReplyListener, long commentId, View anchorView) {
            Tracker.onClick(anchorView);
            NBSActionInstrumentation.onClickEventEnter(anchorView);
            if (!SafeClickExtKt.isRapidClick(anchorView)) {
                moreReplyListener.onMoreReplyClick(commentId, getLayoutPosition(), this);
            }
            NBSActionInstrumentation.onClickEventExit();
        }


        /**
         * The liked icon needs both isLike and a positive count, so a liked comment reported with
         * 0 likes shows the unliked icon. A count of 0 or below shows no text; otherwise
         * processingData formats the count.
         */
        public HolderView setLikeState(boolean isLike, int likeCount) {
            TextView about = (TextView) getView(R.id.tv_story_info_comment_like);
            if (isLike && likeCount > 0) {
                about.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.addthumbs, 0, 0);
            } else {
                about.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.nothumbs, 0, 0);
            }
            if (likeCount <= 0) {
                about.setText("");
            } else {
                about.setText(ProcessingDataUtils.processingData(1, likeCount));
            }
            return this;
        }
        /**
         * An empty or null city hides the view with GONE, so it takes no space in the row.
         */
        public HolderView setIpCity(String cityName) {
            TextView cityTv = (TextView) getView(R.id.tv_story_ip_city);
            if (TextUtils.isEmpty(cityName)) {
                cityTv.setVisibility(View.GONE);
            } else {
                cityTv.setVisibility(View.VISIBLE);
                cityTv.setText(cityName);
            }
            return this;
        }
    }
}
