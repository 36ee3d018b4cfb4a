/*
 * Binds a mixed feed of story posts (text, photo, audio, video and system items) into RecyclerView
 * rows and reports user actions to a host callback. The constructor maps each item type to a row
 * layout. convert then picks, by view type, which FeedViewHolder setters fill the header, text,
 * media, action bar, top comments and like list. Click handlers read the adapter's
 * feedListCallBack and location fields when they fire. location is also copied into each holder's
 * top-3 comment adapter when the holder is created, so setLocation should come before the first
 * rows are built.
 */
package com.rensano.dynamic.bundle.feed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq2.app.ann.HomeHSAnnV2;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.ViewUtil;
import com.rensano.dynamic.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.ann.StoryHSAnn;
import com.rensano.dynamic.bundle.view.CommentariesLayout;
import com.rensano.dynamic.bundle.view.MoreTextlayout;
import com.rensano.dynamic.bundle.view.PhotoGalleryRelayout;
import com.rensano.dynamic.bundle.view.PublishInfoFramlayout;
import com.rensano.dynamic.bundle.view.RippleDrawable;
import com.rensano.dynamic.bundle.view.StoryLikeView;
import com.rensano.dynamic.bundle.view.StoryVideoPlayView;
import com.rensano.dynamic.bundle.view.VoicePlayLayout;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.helper.StoryImageUtils;
import com.rensano.dynamic.module.helper.UrlParse;
import com.rensano.dynamic.module.helper.VoiceClick;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.like.LikeListBean;
import com.rensano.dynamic.module.talk.TalkReadUtils;
import com.rensano.mediainfo.audio.AudioHelper;
import com.rensano.picker.PickerSdk;
import com.rensano.ximageview.XImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoryFeedListAdapter extends BaseMultiItemQuickAdapter<StoryInfoBean, StoryFeedListAdapter.FeedViewHolder> {
    // 图片size
    private static final String H400_W400 = "&x-oss-process=image/resize,m_lfit,h_400,w_400";

    /**
     * Same resize suffix, bounded to 720 by 720, used when a post has exactly one image.
     */
    private static final String H720_W720 = "&x-oss-process=image/resize,m_lfit,h_720,w_720";

    /**
     * Host receiver for row actions. It may be null: most handlers check it before calling, and
     * the click just does nothing locally in that case.
     */
    private FeedListCallBack feedListCallBack;
    /**
     * Starts at -1 and is set by the host. It is passed to nested comment adapters, voice clicks
     * and video views. The value 6 together with view type 546 also changes the footer height in
     * onCreateViewHolder.
     */
    private int location = -1;

    /**
     * Starts with no data (super(null)). SYSTEM rows get their own layout and, in convert, skip
     * setCommentaries and every media setter.
     */
    public StoryFeedListAdapter() {
        super(null);
        addItemType(StoryInfoBean.TEXT, R.layout.story_recycleview_texttextlayout);
        addItemType(StoryInfoBean.PHOTO, R.layout.story_recycleview_textimglayout);
        addItemType(StoryInfoBean.AUDIO, R.layout.story_recycleview_textvoicelayout);
        addItemType(StoryInfoBean.VIDEO, R.layout.story_recycleview_textvideolayout);
        addItemType(StoryInfoBean.SYSTEM, R.layout.story_recycleview_advertisement_layout);
    }

    public int getLocation() {
        return location;
    }

    public void setFeedListCallBack(FeedListCallBack feedListCallBack) {
        this.feedListCallBack = feedListCallBack;
    }

    /**
     * Binding code reads this field live, but a holder's top-3 adapter keeps the value it got when
     * the holder was created. Holders built before this call therefore keep the old value there.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    @Override
    public void convert(final FeedViewHolder helper, final StoryInfoBean storyInfoBean) {
        switch (helper.getItemViewType()) {
            case StoryInfoBean.TEXT:
                helper.setHeadViewContent(storyInfoBean);
                helper.setTextContent(storyInfoBean);
                helper.setCommentaries(storyInfoBean);
                helper.setTop3Comment(storyInfoBean);
                helper.setLikeList(storyInfoBean);
                break;
            case StoryInfoBean.PHOTO:
                helper.setHeadViewContent(storyInfoBean);
                helper.setTextContent(storyInfoBean);
                helper.setImageContent(storyInfoBean);
                helper.setCommentaries(storyInfoBean);
                helper.setTop3Comment(storyInfoBean);
                helper.setLikeList(storyInfoBean);
                break;
            case StoryInfoBean.AUDIO:
                helper.setHeadViewContent(storyInfoBean);
                helper.setTextContent(storyInfoBean);
                helper.setVoiceContent(storyInfoBean);
                helper.setCommentaries(storyInfoBean);
                helper.setTop3Comment(storyInfoBean);
                helper.setLikeList(storyInfoBean);
                break;
            case StoryInfoBean.VIDEO:
                helper.setHeadViewContent(storyInfoBean);
                helper.setTextContent(storyInfoBean);
                helper.setVideoContent(storyInfoBean);
                helper.setCommentaries(storyInfoBean);
                helper.setTop3Comment(storyInfoBean);
                helper.setLikeList(storyInfoBean);
                break;
            case StoryInfoBean.SYSTEM:
                helper.setHeadViewContent(storyInfoBean);
                helper.setTextContent(storyInfoBean);
                helper.setTop3Comment(storyInfoBean);
                helper.setLikeList(storyInfoBean);
                break;
            default:
        }
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull FeedViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetached();
    }

    @NonNull
    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FeedViewHolder feedViewHolder = super.onCreateViewHolder(parent, viewType);
        feedViewHolder.onCreate(mAtListener, mPhotoLisener);
        try {
            // Only for view type 546 while location is 6 are the load_more_load_end_view view and
            // its parent both set to 40dp high. Any exception here, such as the view not being
            // found, is printed and the holder is still returned.
            if (viewType == 546 && location == 6) {
                // 加载更多视图
                View mLoadEndView = feedViewHolder.itemView.findViewById(R.id.load_more_load_end_view);
                ViewUtil.setHeight((View) mLoadEndView.getParent(), AppExtKt.dipToPx(parent.getContext(), 40f));
                ViewUtil.setHeight(mLoadEndView, AppExtKt.dipToPx(parent.getContext(), 40f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return feedViewHolder;
    }

    /**
     * Turns a click anywhere in a row's nested top-3 comment list into a click on the story row
     * itself. It calls the outer adapter's item click listener with the row's position and ignores
     * the nested position.
     */
    public class Top3OnItemClickListener implements OnItemClickListener {

        private int parentAdapterPosition;
        private String storyId;

        /**
         * The int argument, whatever its name, is stored as the parent row position that every
         * click reports. It is fixed when setTop3Comment binds the row.
         */
        public Top3OnItemClickListener(String storyId, int onItemClickListener) {
            this.parentAdapterPosition = onItemClickListener;
            this.storyId = storyId;
        }

        @Override
        public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
            OnItemClickListener onItemClickListener = StoryFeedListAdapter.this.getOnItemClickListener();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(StoryFeedListAdapter.this, view, parentAdapterPosition);
            }
        }
    }

    /**
     * Per-row holder. top3Adapter is built once in onCreate and reused on each bind.
     * pointStoryInfoBean and originalUrlList hold the item from the latest photo or video bind.
     */
    public class FeedViewHolder extends BaseViewHolder {
        private Context mContext;

        private StoryFeedTop3CommentAdapter top3Adapter;
        private StoryInfoBean pointStoryInfoBean;
        private ArrayList<String> originalUrlList;

        public FeedViewHolder(View view) {
            super(view);
            mContext = view.getContext();
        }

        /**
         * Only layouts that contain rv_hot3 get a top3Adapter. In other layouts the field stays
         * null, and setTop3Comment then only toggles visibility.
         */
        public void onCreate(Utils.AtOnClickListener mAtListener, StoryFeedTop3CommentAdapter.PhotoOnClickListener mPhotoLisener) {
            RecyclerView top3RecyclerView = getView(R.id.rv_hot3);
            if (top3RecyclerView != null) {
                // Turning off vertical scrolling makes the nested list lay out all its items
                // inside the row, so it does not take scroll gestures from the outer feed.
                top3RecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                top3Adapter = new StoryFeedTop3CommentAdapter(mAtListener, mPhotoLisener, getLocation());
                top3RecyclerView.setAdapter(top3Adapter);
            }
        }

        /**
         * Returns the holder so calls can be chained. Only AUDIO rows do anything here.
         */
        public FeedViewHolder onViewDetached() {
            int itemViewType = getItemViewType();

            switch (itemViewType) {
                case StoryInfoBean.AUDIO:
                    VoicePlayLayout voice = getView(R.id.story_textvoice_mVoicePlayLayout);
                    if (voice != null) {
                        // The shared player is stopped only when this row's voice layout reports
                        // play state 1. setVoiceAudio resets the state to 0 on each bind.
                        if (voice.getPlayState() == 1) {
                            AudioHelper.getInstance().stop();
                        }
                    }
                    break;
            }

            return this;
        }

        /**
         * 点赞、评论、门票
         */
        public void setCommentaries(final StoryInfoBean storyInfoBean) {
            // Everything is set again on every bind because rows are recycled. The ticket icon is
            // highlighted when getIsTicket is 1 or the post has a vote.
            final CommentariesLayout commentariesLayout = getView(R.id.commentarieslayout);
            commentariesLayout.setLikeState(storyInfoBean.isLike());
            commentariesLayout.setTalkTicketIsShow(storyInfoBean.canShowTicket());
            commentariesLayout.setTicketImg(storyInfoBean.getIsTicket() == 1 || storyInfoBean.isVote());
            commentariesLayout.setTalkTicketNums(storyInfoBean.getTicket());
            commentariesLayout.setTalkTicketIsShow(storyInfoBean.canShowTicket());

            // The owner of the story sees the delete button and the real read count. Everyone else
            // sees no delete button and a read count of 0.
            if (FUser.INSTANCE.isTargetUser(storyInfoBean.getUserId())) {
                commentariesLayout.setTextDelShow(true);
                commentariesLayout.setTalkReadState(true);
                storyInfoBean.setReadCount(storyInfoBean.getReadCount());
                commentariesLayout.setTalkReadCount(storyInfoBean.getReadCount());

            } else {
                commentariesLayout.setTalkReadState(false);
                commentariesLayout.setTextDelShow(false);
                commentariesLayout.setTalkReadCount(0L);
            }

            commentariesLayout.setTextThumbsNums(storyInfoBean.getLaudNumber());
            commentariesLayout.setTextCommentNums(storyInfoBean.getAnsNumber());

            // A new listener is set on each bind and captures this storyInfoBean, so a recycled
            // row always acts on the item it currently shows.
            commentariesLayout.setCommentariesleOnClick(new CommentariesLayout.CommentariesListener() {
                @Override
                public void onCommentsClick(CommentariesLayout commentariesLayout) {
                    if (feedListCallBack != null) {
                        feedListCallBack.onCommentsClick(storyInfoBean);
                    }
                }

                @Override
                public void onThumbsClick(CommentariesLayout layout) {
                    // The host is told about the tap first, even for guests. After that, guests
                    // get no local change.
                    if (feedListCallBack != null) {
                        feedListCallBack.onThumbsClick(storyInfoBean);
                    }

                    FUser instance = FUser.INSTANCE;

                    if (instance.isGuest()) return;

                    // Optimistic toggle. For example, with laudNumber 5 and not yet liked, the
                    // view shows liked and 6, and the read count goes up by one. With laudNumber 5
                    // and already liked, it shows 4 and the read count stays the same. The bean is
                    // updated too, so a later rebind shows the same state.
                    boolean isLike = storyInfoBean.isLike();
                    layout.setLikeState(!isLike);
                    int textThumbsNum = storyInfoBean.getLaudNumber();
                    if (!isLike) {
                        textThumbsNum = textThumbsNum + 1;
                        TalkReadUtils.addReadCount(storyInfoBean.getStoryId());
                        // On a like, the read count view is shown only if the viewer owns the
                        // story. The incremented count is still written to the view and the bean
                        // either way.
                        commentariesLayout.setTalkReadState(instance.isTargetUser(storyInfoBean.getUserId()));
                        long readCount = storyInfoBean.getReadCount();
                        commentariesLayout.setTalkReadCount(readCount + 1);
                        storyInfoBean.setReadCount(readCount + 1);
                    } else {
                        textThumbsNum = textThumbsNum - 1;
                    }
                    layout.setTextThumbsNums(textThumbsNum);
                    storyInfoBean.setLaudNumber(textThumbsNum);
                    storyInfoBean.setLikeState(!isLike);
                }

                @Override
                public void onTicketClick(CommentariesLayout mCommentariesLayout) {
                    feedListCallBack.onTicketClick(storyInfoBean);
                }

                @Override
                public void onDelClick(CommentariesLayout mCommentariesLayout) {
                    if (feedListCallBack != null) {
                        // The position is read when the tap happens, so it follows any earlier
                        // inserts or removals. It counts header rows and is
                        // RecyclerView.NO_POSITION if the row is already being removed.
                        int position = getAdapterPosition();
                        feedListCallBack.onDelClick(storyInfoBean, position);
                    }
                }
            });
        }


        /**
         * 设置动品内容 （头部）
         */
        public void setHeadViewContent(final StoryInfoBean storyInfoBean) {
            // Refills the poster area, report and block actions, name, avatar, live badge and
            // report visibility each bind.
            PublishInfoFramlayout mPublishInfoFramlayout = getView(R.id.story_texttext_mPublishInfoFramlayout);

            mPublishInfoFramlayout.setLabeleImgUrl(storyInfoBean.getTagImg());

            mPublishInfoFramlayout.setReportIdUserId(storyInfoBean.getUserId());
            mPublishInfoFramlayout.setReportCallBack(new PublishInfoFramlayout.ReportCallBack() {
                @Override
                public void reportClick(final long userId) {
                    if (feedListCallBack != null) {
                        feedListCallBack.onReportClick(storyInfoBean);
                    }
                }

                @Override
                public void addBlackClick(final long userId, int type) {
                    // The block action is logged for analytics only when the context is the home
                    // activity. A type of 0 is logged as 0 and any other type as 1. The host is
                    // told in both cases.
                    if (Utils.isHomeAct(mContext)) {
                        HomeHSAnnV2.INSTANCE.sendStoryClick("拉黑", userId, type == 0 ? 0 : 1);
                    }

                    if (feedListCallBack != null) {
                        feedListCallBack.onAddBlackClick(userId);
                    }
                }
            });
            String nickName;
            String avatar;

            // SYSTEM rows take name and avatar from bannerInfo with no fallback. Other rows fall
            // back to "" for the name and "no" for the avatar when the value is empty.
            if (storyInfoBean.getItemType() == StoryInfoBean.SYSTEM) {
                nickName = storyInfoBean.getBannerInfo().getNick();
                avatar = storyInfoBean.getBannerInfo().getAvatar();
            } else {
                nickName = storyInfoBean.getNickName();
                nickName = TextUtils.isEmpty(nickName) ? "" : nickName;

                avatar = storyInfoBean.getAvatar();
                avatar = TextUtils.isEmpty(avatar) ? "no" : avatar;
            }

            long time = storyInfoBean.getTime();
            // The publish time is set only for user posts. Holders are recycled by view type, so a
            // SYSTEM row never shows a time left over from a user post.
            if (storyInfoBean.getItemType() != StoryInfoBean.SYSTEM) {
                mPublishInfoFramlayout.setPublish(time);
            }
            mPublishInfoFramlayout.setCity(storyInfoBean.getRegional());
            mPublishInfoFramlayout.setUserNickName(nickName);
            mPublishInfoFramlayout.setLoadImg(avatar, new PublishInfoFramlayout.UserHandleInterface() {
                @Override
                public void loadImg(XImageView userImg, String imgUrl) {
                    StoryImageUtils.load(userImg.getContext(), imgUrl, userImg);
                }

                @Override
                public void onImgNicknameClick() {
                    if (feedListCallBack != null) {
                        feedListCallBack.onAvatarClick(storyInfoBean);
                    }
                }
            });

            // 直播状态
            if (storyInfoBean.isVideoLive()) {
                // 视频直播
                setVisible(R.id.img_live_state, true);
                setImageResource(R.id.img_live_state, R.drawable.user_avatar_dynamic_live);
                setBackgroundRes(R.id.rl_avator, R.drawable.user_avatar_bg_dynamic_female);
                ImageView fr_show = getView(R.id.fr_show);
                RippleDrawable.attachTo(fr_show, Color.parseColor("#FFFF2970"));
            } else if (storyInfoBean.isFossaLive()) {
                // 语音直播
                setVisible(R.id.img_live_state, true);
                setImageResource(R.id.img_live_state, R.drawable.user_avatar_dynamic_mic);
                setBackgroundRes(R.id.rl_avator, R.drawable.user_avatar_bg_dynamic_male);
                ImageView fr_show = getView(R.id.fr_show);
                RippleDrawable.attachTo(fr_show, Color.parseColor("#FF3A7FFE"));
            } else {
                // 不是直播状态
                setVisible(R.id.img_live_state, false);
                setBackgroundColor(R.id.rl_avator, Color.parseColor("#00000000"));
                setBackgroundRes(R.id.rl_avator, R.drawable.user_avatar_bg_dynamic_female);
                setImageDrawable(R.id.fr_show, null);
            }

            mPublishInfoFramlayout.setAnnStoryId(storyInfoBean.getStoryId());
            // The report option is hidden on the viewer's own stories.
            mPublishInfoFramlayout.setRlReportShow(!FUser.INSTANCE.isTargetUser(storyInfoBean.getUserId()));
        }

        /**
         * 设置图片内容
         */
        public void setImageContent(final StoryInfoBean storyInfoBean) {
            // The cast requires getUrls to return an ArrayList or null. The unsized originals are
            // kept in the field for the full-screen preview.
            pointStoryInfoBean = storyInfoBean;
            originalUrlList = (ArrayList<String>) storyInfoBean.getUrls();
            String urlEnd = "";
            // The suffix depends on the image count: one URL gets the 720 suffix, two or more get
            // the 400 suffix, and none or null gets "" with an empty list. For example,
            // ["a.jpg?k=1","b.jpg?k=1"] becomes
            // ["a.jpg?k=1&x-oss-process=image/resize,m_lfit,h_400,w_400", …].
            if (originalUrlList != null && !originalUrlList.isEmpty()) {
                if (originalUrlList.size() == 1) {
                    urlEnd = H720_W720;
                } else {
                    urlEnd = H400_W400;
                }
            }

            List<String> urlList = new ArrayList<>();
            if (originalUrlList != null) {
                for (String url : originalUrlList) {
                    urlList.add(url + urlEnd);
                }
            }
            PhotoGalleryRelayout mPhotoGalleryRelayout = getView(R.id.story_textimg_mPhotoGalleryRelayout);
            // urlEnd is assigned more than once, so the anonymous class needs this effectively
            // final copy.
            String finalUrlEnd = urlEnd;
            PhotoGalleryRelayout.PhotoGalleryInterface galleryInterface = new PhotoGalleryRelayout.PhotoGalleryInterface() {
                @Override
                public void onImgCLick(String text, int index) {
                    // The analytics event is sent before the empty check, so a tap is logged even
                    // when there is nothing to preview. The preview reads the holder field that
                    // this same bind has just set.
                    StoryHSAnn.twitterContentClick("06-图片", storyInfoBean.getStoryId(), storyInfoBean.getUserId(), storyInfoBean.getLiveType(), StoryHSAnn.storyListSite(mPhotoGalleryRelayout.getContext()));

                    if (DataUtil.isEmpty(originalUrlList)) return;

                    // The preview gets the original URLs plus the suffix used for the thumbnails
                    // as a separate parameter, and starts at the image that was tapped.
                    PickerSdk.imagePreviewBuilder(mContext)
                            .setCurrentIndex(index)
                            .setImages(originalUrlList)
                            .setUrlParams(finalUrlEnd)
                            .start();
                }

                @Override
                public void loadImg(ImageView userImg, String imgUrl) {
                    StoryImageUtils.load(userImg.getContext(), imgUrl, userImg);
                }
            };
            mPhotoGalleryRelayout.setUrlList(urlList, galleryInterface);
        }

        /**
         * 设置内容 语音 头像和音频
         */
        public void setVoiceContent(final StoryInfoBean storyInfoBean) {
            // The avatar is set first, then the audio. The avatar is set even when the post has no
            // URLs, because setVoiceAudio may return early.
            setVoiceAvatar(storyInfoBean);
            setVoiceAudio(storyInfoBean);
        }

        /**
         * 设置语音音频 图片url
         */
        private void setVoiceAvatar(final StoryInfoBean storyInfoBean) {
            String avatar = storyInfoBean.getAvatar();
            avatar = TextUtils.isEmpty(avatar) ? "no" : avatar;

            VoicePlayLayout voicePlayLayout = getView(R.id.story_textvoice_mVoicePlayLayout);
            VoicePlayLayout.LoadImageViewInterface loadImageViewInterface = new VoicePlayLayout.LoadImageViewInterface() {
                @Override
                public void loadImg(ImageView userLogo, String url) {
                    StoryImageUtils.load(userLogo.getContext(), url, userLogo);
                }
            };
            voicePlayLayout.setLoadImg(avatar, loadImageViewInterface);
        }

        /**
         * 设置语音音频 音频url
         */
        private void setVoiceAudio(final StoryInfoBean storyInfoBean) {
            List<String> urlList = storyInfoBean.getUrls();
            // With no URLs, this returns before the play state, listener or duration are reset.
            if (urlList == null || urlList.isEmpty()) return;

            VoicePlayLayout voicePlayLayout = getView(R.id.story_textvoice_mVoicePlayLayout);
            voicePlayLayout.setSelectPlay(false);
            voicePlayLayout.setPlayState(0);
            // Every URL that UrlParse accepts as audio replaces the click listener and duration,
            // so the last audio URL in the list wins. Other URLs are ignored.
            for (String url : urlList) {
                if (UrlParse.isAudio(url)) {
                    voicePlayLayout.setOnClickListener(new VoiceClick(storyInfoBean.getStoryId(), url, 1, location));
                    voicePlayLayout.setDurationTime(UrlParse.getDuration(url));
                }
            }
        }

        /**
         * 设置内容 文字
         */
        public void setTextContent(final StoryInfoBean storyInfoBean) {
            // The shown text is the topic text followed by the body. For example, talk "#trip#"
            // and content "hello" give "#trip#hello", and "#trip#" is passed on so Utils can mark
            // that part. With only a body, talkContent stays empty. With only a topic, the topic
            // is both the text and the marked part. SYSTEM rows show the banner text with nothing
            // marked.
            String content;
            String talkContent;
            if (storyInfoBean.getItemType() == StoryInfoBean.SYSTEM) {
                content = storyInfoBean.getBannerInfo().getContent();
                talkContent = "";
            } else {
                talkContent = storyInfoBean.getTalkContent();
                String contentTemp = storyInfoBean.getContent();

                if (!TextUtils.isEmpty(talkContent) && !TextUtils.isEmpty(contentTemp)) {
                    content = talkContent + contentTemp;
                } else if (TextUtils.isEmpty(talkContent)) {
                    content = contentTemp;
                } else if (TextUtils.isEmpty(contentTemp)) {
                    content = talkContent;
                    talkContent = content;
                } else {
                    content = "";
                }
            }

            MoreTextlayout mMoreTextlayout = getView(R.id.story_texttext_mMoreTextlayout);
            // Rows with no text hide the text layout completely (GONE), so it takes no space.
            if (TextUtils.isEmpty(content)) {
                mMoreTextlayout.setVisibility(View.GONE);
            } else {
                mMoreTextlayout.setVisibility(View.VISIBLE);
                Utils.disposeAtAndTalkText(mMoreTextlayout.getContentView(), content, storyInfoBean.getCallUsers(), talkContent, storyInfoBean.getTaklId(), new Utils.AtAndTalkClickListener() {
                    @Override
                    public void onAtClick(View view, long userId) {
                        // Taps that come too fast after the last one are dropped, so the host does
                        // not open the same profile twice.
                        if (SafeClickExtKt.isRapidClick(view)) {
                            return;
                        }
                        if (feedListCallBack != null) {
                            feedListCallBack.onAiteClick(userId);
                        }
                    }

                    @Override
                    public void onTalkClick(View view, int length) {
                        StoryHSAnn.twitterContentClick("15-热门话题", storyInfoBean.getStoryId(), storyInfoBean.getUserId(), storyInfoBean.getLiveType(), StoryHSAnn.storyListSite(view.getContext()));

                        if (feedListCallBack != null) {
                            // Passes the story id and the length given by Utils, in the callback's
                            // talkId and position slots.
                            feedListCallBack.onTalkClick(storyInfoBean.getStoryId(), length);
                        }
                    }
                });
            }
        }

        /**
         * 设置内容 视频 视频url  封面url
         */
        public void setVideoContent(StoryInfoBean storyInfoBean) {
            // Scans all URLs. The last one UrlParse accepts as a photo becomes the cover, and the
            // last video-only URL becomes the source. If nothing matches, the defaults "" and "no"
            // are used.
            pointStoryInfoBean = storyInfoBean;

            List<String> urlList = storyInfoBean.getUrls();
            String videoUrl = "";
            String photoUrl = "no";
            if (urlList != null && !urlList.isEmpty()) {

                for (String url : urlList) {
                    if (UrlParse.isPhoto(url)) {
                        photoUrl = url;
                        continue;
                    }

                    if (UrlParse.isVideo(url)) {
                        videoUrl = url;
                    }
                }
            }

            StoryVideoPlayView storyVideoPlayView = getView(R.id.storyvideoview);
            storyVideoPlayView.setDetachedFromWindowTag(true);
            storyVideoPlayView.setResUrl(videoUrl, photoUrl);
            storyVideoPlayView.setStoryInfo(storyInfoBean);
            // The current location is passed at every bind, unlike the top-3 adapter, which keeps
            // the value it got at creation.
            storyVideoPlayView.setLocation(location);
        }

        public void setTop3CommentLine(StoryInfoBean storyInfoBean) {
            // isShow is true only when there are no top comments and the like list is missing or
            // empty. setGone shows the view for true and hides it for false.
            // getListBean().getList() must not be null.
            boolean isShow = DataUtil.isEmpty(storyInfoBean.getTopComment()) && (storyInfoBean.getListBean() == null || storyInfoBean.getListBean().getList().isEmpty());
            setGone(R.id.mBottomLine, isShow);
        }

        public void setTop3Comment(StoryInfoBean storyInfoBean) {
            List<CommentInfoBean> top3CommentBeanList = storyInfoBean.getTopComment();
            // With no top comments, the title and list are hidden, and the bottom line is shown
            // only when there is no like list or it is empty.
            if (DataUtil.isEmpty(top3CommentBeanList)) {
                setGone(R.id.mTop3CommentTv, false);
                setGone(R.id.rv_hot3, false);
                boolean isShow = storyInfoBean.getListBean() == null || storyInfoBean.getListBean().getList().isEmpty();
                setGone(R.id.mBottomLine, isShow);
                return;
            }

            setGone(R.id.mTop3CommentTv, true);
            setGone(R.id.rv_hot3, true);
            setGone(R.id.mBottomLine, false);
            // The title uses getCommentNum, not the size of the top list. For example, 12 comments
            // with three shown give "评论(12)".
            setText(R.id.mTop3CommentTv, "评论(" + storyInfoBean.getCommentNum() + ")");

            if (top3Adapter != null) {
                top3Adapter.setStoryAuthorId(storyInfoBean.getUserId());
                top3Adapter.setStoryId(storyInfoBean.getStoryId());

                top3Adapter.setLiveState(storyInfoBean.getLiveType());
                // The position is taken at bind time and the header rows are subtracted, so the
                // outer listener gets an index into the data. onDelClick instead reads the raw
                // position when the tap happens.
                top3Adapter.setOnItemClickListener(new Top3OnItemClickListener(storyInfoBean.getStoryId(), getAdapterPosition() - getHeaderLayoutCount()));
                top3Adapter.setNewData(top3CommentBeanList);
            }
        }

        public void setLikeList(StoryInfoBean storyInfoBean) {
            View like = getView(R.id.like_layout);

            LikeListBean listBean = storyInfoBean.getListBean();
            // Data is pushed only when the view is a StoryLikeView and the item has a like list.
            // Otherwise the view is hidden. The story id is stored as the view's tag.
            if (like instanceof StoryLikeView && listBean != null) {
                like.setTag(storyInfoBean.getStoryId());
                ((StoryLikeView) like).setData(listBean);
            } else {
                like.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One shared instance is used by every holder's top-3 adapter. It holds no state, so sharing
     * it is harmless.
     */
    private final PhotoLisener mPhotoLisener = new PhotoLisener();

    public static class PhotoLisener implements StoryFeedTop3CommentAdapter.PhotoOnClickListener {
        @Override
        public void onClick(View view, String url) {
            // Opens a preview of just the single tapped comment image.
            Utils.startImagePreview(view.getContext(), Collections.singletonList(url));
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * holder is created. It is an inner class because it reads feedListCallBack.
     */
    private final AtListener mAtListener = new AtListener();

    public class AtListener implements Utils.AtOnClickListener {
        @Override
        public void onClick(View view, long userId) {
            if (SafeClickExtKt.isRapidClick(view)) {
                return;
            }
            if (feedListCallBack != null) {
                feedListCallBack.onAiteClick(userId);
            }
        }
    }

    /**
     * Receives the row actions the adapter does not finish itself. For likes it is called before
     * the adapter applies its own optimistic toggle, and it also gets guest taps that change
     * nothing locally.
     */
    public interface FeedListCallBack {

        void onAvatarClick(StoryInfoBean storyInfoBean);

        void onCommentsClick(StoryInfoBean storyInfoBean);

        void onThumbsClick(StoryInfoBean storyInfoBean);


        void onTicketClick(StoryInfoBean storyInfoBean);

        /**
         * position is RecyclerView's adapter position, header rows included, read when the delete
         * tap happens.
         */
        void onDelClick(StoryInfoBean storyInfoBean, int position);

        void onAddBlackClick(long userId);

        void onReportClick(StoryInfoBean storyInfoBean);

        /**
         * Called with the story id and the length reported by Utils for the tapped topic.
         */
        void onTalkClick(String talkId, int position);

        void onAiteClick(long userId);
    }
}
