/*
 * Builds the header of a story detail screen from a StoryInfoBean: setData picks one content view
 * by story type (text, voice, photo or video), fills it from the bean, then appends a shared like
 * strip and a comment-title strip below it. The host supplies click, mention and video-player
 * listeners. Internal forwarding objects pass content-view events on to the host's current
 * listener. Later calls such as setLaudAndAnsNumber, refreshLike, changeTalkReadCount and
 * setVideoState update the views already built without rebuilding them. Listener and Wi-Fi setters
 * that are read while building must be called before setData to take effect.
 */
package com.rensano.dynamic.bundle.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.dynamic.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.ann.StoryHSAnn;
import com.rensano.dynamic.bundle.view.CommentariesLayout;
import com.rensano.dynamic.bundle.view.PhotoGalleryRelayout;
import com.rensano.dynamic.bundle.view.PublishInfoFramlayout;
import com.rensano.dynamic.bundle.view.StoryLikeView;
import com.rensano.dynamic.bundle.view.StoryVideoPlayView;
import com.rensano.dynamic.bundle.view.VoicePlayLayout;
import com.rensano.dynamic.module.helper.StoryImageUtils;
import com.rensano.dynamic.module.helper.UrlParse;
import com.rensano.dynamic.module.helper.VoiceClick;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.info.StoryType;
import com.rensano.picker.PickerSdk;

import java.util.ArrayList;
import java.util.List;

public class StoryInfoHeadView extends LinearLayout {

    private String pointStoryId;

    public StoryInfoHeadView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The title and like views are created once here and reused by every setData call.
     * removeAllViews detaches them, and setData adds them back. Both start hidden, and
     * setCommentCount is what makes the title strip visible.
     */
    public StoryInfoHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTitleView = new StoryInfoCommentTitleView(context, true);
        likeView = new StoryLikeView(context);
        likeView.setBackgroundResource(R.drawable.shape_info_like_bg);
        mTitleView.setVisibility(View.GONE);
        likeView.setVisibility(View.GONE);
    }

    private StoryVideoPlayView.StoryVideoPlayerListener videoPlayerListener = new VideoPlayerListener();
    private StoryInfoCommentTitleView mTitleView;
    StoryLikeView likeView;
    private View.OnClickListener mOnUserClickListener;
    private OnVideoClickListener mVideoClickListener;
    CommentariesLayout.CommentariesListener mCommentariesListener;
    private StoryInfoBean mData;
    /**
     * The default is a no-op, so mention taps do nothing until setAtListener replaces it. Each
     * content view receives whatever reference this field holds when it is built.
     */
    Utils.AtOnClickListener atListener = new Utils.AtOnClickListener() {
        @Override
        public void onClick(View view, long uid) {

        }
    };
    Utils.AtAndTalkClickListener atAndTalkListener = new Utils.AtAndTalkClickListener() {
        @Override
        public void onAtClick(View view, long uid) {
        }

        @Override
        public void onTalkClick(View view, int talkId) {

        }
    };

    private StoryInfoTextView textView;
    private StoryInfoVoiceView voiceView;
    private StoryInfoPhotoView photoView;
    private StoryInfoVideoView videoView;

    /**
     * The title strip gets 10dp side margins and no vertical margins. It is always added last, so
     * it sits below the like strip.
     */
    private void addTitleView() {
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AppExtKt.dipToPx(getContext(), 10.0F), 0, AppExtKt.dipToPx(getContext(), 10.0F), 0);
        addView(mTitleView, layoutParams);
    }

    /**
     * The like strip gets 10dp margins on the left, top and right. Its tag is set to the story id,
     * and the bean's like list is handed to StoryLikeView.
     */
    private void addLikeView(StoryInfoBean bean) {
        likeView.setBackgroundColor(Color.parseColor("#F6F8FB"));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AppExtKt.dipToPx(getContext(), 10.0F), AppExtKt.dipToPx(getContext(), 10.0F), AppExtKt.dipToPx(getContext(), 10.0F), 0);
        addView(likeView, layoutParams);
        if (bean != null) {
            likeView.setTag(bean.getStoryId());
            likeView.setData(bean.getListBean());
        } else {
            likeView.setVisibility(View.GONE);
        }
    }

    /**
     * View.getHeight, so this returns 0 until the title strip has been laid out.
     */
    public int getTitleViewHeight() {
        if (mTitleView != null) {
            return mTitleView.getHeight();
        } else {
            return -1;
        }
    }

    /**
     * Clears every child, including any like or title strip from an earlier setData, before
     * building the text content. The live badge is chosen in priority order: mic live first, then
     * video live, then none. A bean flagged as both shows the mic state.
     */
    private void addTextView(StoryInfoBean bean) {
        removeAllViews();
        textView = new StoryInfoTextView(getContext());
        textView.setContent(bean.getContent(), bean.getCallUsers(), bean.getTalkContent(), bean.getTaklId(), atListener, atAndTalkListener);
        // mUserClick and mCommentClick are the stable forwarding objects. Host listeners set after
        // this build still receive the events.
        textView.setUserClickListener(mUserClick);
        textView.setUserInfo(bean.getAvatar(), bean.getNickName(), bean.getTime(), bean.getRegional());
        textView.setCommentCount(bean.getAnsNumber());
        textView.setLikeCount(bean.getLaudNumber());
        textView.setTextDelShow(FUser.INSTANCE.isTargetUser(bean.getUserId()));
        textView.setOnCommentClickListener(mCommentClick);
        textView.setIsLikeState(bean.isLike());
        if (bean.isFossaLive()) {
            textView.setLiveState(PublishInfoFramlayout.LIVESTATEMIC);
        } else if (bean.isVideoLive()) {
            textView.setLiveState(PublishInfoFramlayout.LIVESTATEVIDEO);
        } else {
            textView.setLiveState(PublishInfoFramlayout.LIVESTATENON);
        }
        textView.setTicket(bean.canShowTicket(), bean.isVote(), bean.getTicket());
        textView.setReadCount(bean.getUserId(), bean.getStoryId(), bean.getReadCount());
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the voice variant. The avatar loader delegates image loading to StoryImageUtils.
     */
    private void addVoiceView(StoryInfoBean bean) {
        removeAllViews();
        voiceView = new StoryInfoVoiceView(getContext());
        voiceView.setContent(bean, atListener, atAndTalkListener);
        voiceView.setUserClickListener(mUserClick);
        voiceView.setUserInfo(bean.getAvatar(), bean.getNickName(), bean.getTime(), bean.getRegional());
        voiceView.setCommentCount(bean.getAnsNumber());
        voiceView.setLikeCount(bean.getLaudNumber());
        voiceView.setTextDelShow(FUser.INSTANCE.isTargetUser(bean.getUserId()));
        voiceView.setOnCommentClickListener(mCommentClick);
        if (bean.isFossaLive()) {
            voiceView.setLiveState(PublishInfoFramlayout.LIVESTATEMIC);
        } else if (bean.isVideoLive()) {
            voiceView.setLiveState(PublishInfoFramlayout.LIVESTATEVIDEO);
        } else {
            voiceView.setLiveState(PublishInfoFramlayout.LIVESTATENON);
        }
        voiceView.setVoiceAvator(bean.getAvatar(), new VoicePlayLayout.LoadImageViewInterface() {
            @Override
            public void loadImg(ImageView imageView, String url) {
                StoryImageUtils.load(imageView.getContext(), url, imageView);
            }
        });
        // Each URL that UrlParse.isAudio accepts overwrites the voice info and click handler. With
        // two audio URLs, the second one is what plays.
        List<String> urls = bean.getUrls();
        for (int i = 0; i < urls.size(); i++) {
            String s = urls.get(i);
            if (UrlParse.isAudio(s)) {
                voiceView.setVoiceInfo(s);
                voiceView.setVoiceClickListener(new VoiceClick(bean.getStoryId(), s, 2, -1));
            }
        }
        voiceView.setTicket(bean.canShowTicket(), bean.isVote(), bean.getTicket());
        voiceView.setReadCount(bean.getUserId(), bean.getStoryId(), bean.getReadCount());
        addView(voiceView);
    }

    /**
     * Remembers the story id, then builds the photo variant.
     */
    private void addPhotoView(StoryInfoBean bean) {
        pointStoryId = bean.getStoryId();
        removeAllViews();
        photoView = new StoryInfoPhotoView(getContext());
        photoView.setContent(bean, atListener, atAndTalkListener);
        photoView.setUserClickListener(mUserClick);
        photoView.setUserInfo(bean.getAvatar(), bean.getNickName(), bean.getTime(), bean.getRegional());
        photoView.setCommentCount(bean.getAnsNumber());
        photoView.setLikeCount(bean.getLaudNumber());
        photoView.setTextDelShow(FUser.INSTANCE.isTargetUser(bean.getUserId()));
        photoView.setOnCommentClickListener(mCommentClick);
        if (bean.isFossaLive()) {
            photoView.setLiveState(PublishInfoFramlayout.LIVESTATEMIC);
        } else if (bean.isVideoLive()) {
            photoView.setLiveState(PublishInfoFramlayout.LIVESTATEVIDEO);
        } else {
            photoView.setLiveState(PublishInfoFramlayout.LIVESTATENON);
        }
        // The thumbnail suffix depends on the count. Exactly one URL gets the h_400,w_500 resize
        // parameter, and two or more get h_720,w_200. A null or empty list leaves the suffix
        // empty.
        final List<String> urls = bean.getUrls();
        String end = "";
        if (urls != null && !urls.isEmpty()) {
            if (urls.size() == 1) {
                end = "&x-oss-process=image/resize,m_lfit,h_400,w_500";
            } else {
                end = "&x-oss-process=image/resize,m_lfit,h_720,w_200";
            }
        }
        final String urlEnd = end;
        // Thumbnail URLs are the original strings with the suffix appended and trimmed. For
        // example, with two URLs, each gets the h_720,w_200 suffix.
        ArrayList<String> newUrl = new ArrayList<>();
        if (urls != null && !urls.isEmpty()) {
            for (String s : urls) {
                newUrl.add((s + end).trim());
            }
        }
        // The callback captures the unsuffixed urls list and the suffix separately. The
        // full-screen preview therefore receives the original URLs plus the suffix as URL params,
        // not the thumbnail strings.
        photoView.setPhotoUrl(newUrl, new PhotoGalleryRelayout.PhotoGalleryInterface() {
            @Override
            public void loadImg(ImageView imageView, String url) {
                StoryImageUtils.load(imageView.getContext(), url, imageView);
            }

            @Override
            public void onImgCLick(String url, int position) {
                // Logs an analytics event with a fixed label, plus the story id, user id, live
                // type and detail-site value read from the current getData() bean.
                StoryHSAnn.twitterDetailClick("06-\u56fe\u7247", getData().getStoryId(), getData().getUserId(), getData().getLiveType(), StoryHSAnn.storyDetailSite(getContext()));
                // An empty or null URL list ends the click after logging, with no preview opened.
                if (DataUtil.isEmpty(urls)) {
                    return;
                }
                PickerSdk.imagePreviewBuilder(getContext())
                        .setCurrentIndex(position)
                        .setImages(urls)
                        .setUrlParams(urlEnd)
                        .start();
            }
        });
        photoView.setTicket(bean.canShowTicket(), bean.isVote(), bean.getTicket());
        photoView.setReadCount(bean.getUserId(), bean.getStoryId(), bean.getReadCount());
        addView(photoView);
    }

    /**
     * Builds the video variant. The player listener field is read at this moment, so the video
     * view keeps whichever listener was current then.
     */
    private void addVideoView(StoryInfoBean bean) {
        removeAllViews();
        videoView = new StoryInfoVideoView(getContext());
        videoView.setContent(bean, atListener, atAndTalkListener);
        videoView.setUserClickListener(mUserClick);
        videoView.setUserInfo(bean.getAvatar(), bean.getNickName(), bean.getTime(), bean.getRegional());
        videoView.setCommentCount(bean.getAnsNumber());
        videoView.setLikeCount(bean.getLaudNumber());
        videoView.setTextDelShow(FUser.INSTANCE.isTargetUser(bean.getUserId()));
        videoView.setOnCommentClickListener(mCommentClick);
        videoView.setShowType(false);
        videoView.setStoryVideoPlayerListener(videoPlayerListener);
        // urls[0] will hold the video URL and urls[1] the preview image. Both default to the empty
        // string when no match is found.
        String videoUrl = "", urls[] = {"", ""};
        List<String> urlList = bean.getUrls();
        // Scans every URL and keeps the last one that UrlParse.isVideo accepts and
        // UrlParse.isPhoto rejects. If several match, the final one wins.
        if (urlList != null && !urlList.isEmpty()) {
            for (String s : urlList) {
                if (!UrlParse.isPhoto(s)) {
                    if (UrlParse.isVideo(s)) {
                        videoUrl = s;
                    }
                }
            }
        }
        urls[0] = videoUrl;
        videoView.setVideoViewRes(videoUrl);
        if (bean.isFossaLive()) {
            videoView.setLiveState(PublishInfoFramlayout.LIVESTATEMIC);
        } else if (bean.isVideoLive()) {
            videoView.setLiveState(PublishInfoFramlayout.LIVESTATEVIDEO);
        } else {
            videoView.setLiveState(PublishInfoFramlayout.LIVESTATENON);
        }
        // The last URL that UrlParse.isPhoto accepts becomes the preview. For example, given [P,
        // V], where P is a photo and V is a video, this gives urls = {V, P}.
        List<String> urls2 = bean.getUrls();
        for (int i = 0; urls2 != null && i < urls2.size(); i++) {
            String s = urls2.get(i);
            if (UrlParse.isPhoto(s)) {
                videoView.setVideoPreview(s);
                urls[1] = s;
            } else {
                UrlParse.isVideo(s);
            }
        }
        videoView.setVideoRes(urls[0], urls[1], bean);
        // isWifi is read only here at build time, so setWifiState must be called before setData.
        // It selects view state 2 on Wi-Fi and 0 otherwise, with position 0 in both cases.
        if (isWifi) {
            videoView.setVideoViewState(2, 0);
        } else {
            videoView.setVideoViewState(0, 0);
        }
        videoView.setTicket(bean.canShowTicket(), bean.isVote(), bean.getTicket());
        videoView.setReadCount(bean.getUserId(), bean.getStoryId(), bean.getReadCount());
        addView(videoView);
    }

    public interface OnVideoClickListener {
        void onVideoClick(View view);
    }

    /**
     * Acts only on the content view matching the given type, and only if one has been built. Any
     * other type, or a view not yet built, is ignored.
     */
    public void setFollowAnchorContent(boolean isVisible , StoryType type , String content){
        switch (type){
            case TEXT:
                if(this.textView != null){
                    this.textView.setFollowAnchorContent(isVisible,content);
                }
                break;
            case AUDIO:
                if(this.voiceView != null){
                    this.voiceView.setFollowAnchorContent(isVisible,content);
                }
                break;
            case PHOTO:
                if(this.photoView != null){
                    this.photoView.setFollowAnchorContent(isVisible,content);
                }
                break;
            case VIDEO:
                if(this.videoView != null){
                    this.videoView.setFollowAnchorContent(isVisible,content);
                }
                break;
        }
    }

    /**
     * Takes effect only for content views built by later setData calls.
     */
    public void setAtListener(Utils.AtOnClickListener listener) {
        this.atListener = listener;
    }

    public void setAtAndTalkListener(Utils.AtAndTalkClickListener listener) {
        this.atAndTalkListener = listener;
    }

    private boolean isWifi;
    public void setWifiState(boolean isWifi){
        this.isWifi = isWifi;
    }

    /**
     * Stores the bean as the current data, then rebuilds in a fixed order: content view, like
     * strip, title strip. Each add*View call starts with removeAllViews, so calling setData again
     * replaces the previous layout. A story type outside the four handled cases hides the whole
     * header.
     */
    public void setData(StoryInfoBean bean) {
        mData = bean;
        switch (bean.getStoryType()) {
            case TEXT:
                addTextView(bean);
                addLikeView(bean);
                addTitleView();
                break;
            case VIDEO:
                addVideoView(bean);
                addLikeView(bean);
                addTitleView();
                break;
            case AUDIO:
                addVoiceView(bean);
                addLikeView(bean);
                addTitleView();
                break;
            case PHOTO:
                addPhotoView(bean);
                addLikeView(bean);
                addTitleView();
                break;
            default:
                this.setVisibility(GONE);
                break;
        }
    }

    /**
     * Reveals the comment-title strip, which stays hidden until the first call here.
     */
    public void setCommentCount(int count) {
        mTitleView.setVisibility(VISIBLE);
        mTitleView.setCommentCount(count);
    }

    /**
     * Dispatches on the passed bean's type, not on mData, and does not replace mData. The bean's
     * type should match the type last passed to setData, or the matching view may be absent and
     * nothing changes.
     */
    public void setLaudAndAnsNumber(StoryInfoBean bean) {
        switch (bean.getStoryType()) {
            case TEXT:
                if (textView != null) {
                    textView.setIsLikeState(bean.isLike());
                    textView.setCommentCount(bean.getAnsNumber());
                    textView.setLikeCount(bean.getLaudNumber());
                }
                break;
            case VIDEO:
                if (videoView != null) {
                    videoView.setIsLikeState(bean.isLike());
                    videoView.setCommentCount(bean.getAnsNumber());
                    videoView.setLikeCount(bean.getLaudNumber());
                }
                break;
            case AUDIO:
                if (voiceView != null) {
                    voiceView.setIsLikeState(bean.isLike());
                    voiceView.setCommentCount(bean.getAnsNumber());
                    voiceView.setLikeCount(bean.getLaudNumber());
                }
                break;
            case PHOTO:
                if (photoView != null) {
                    photoView.setIsLikeState(bean.isLike());
                    photoView.setCommentCount(bean.getAnsNumber());
                    photoView.setLikeCount(bean.getLaudNumber());
                }
                break;
        }
    }


    private void setVoiceInfo(List<String> urlList, StoryInfoVoiceView voiceLayout) {
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            if (UrlParse.isAudio(url)) {
                voiceLayout.setVoiceInfo(url);
                break;
            }
        }
    }

    /**
     * Only stores the listener.
     */
    public void setOnVideoClickListener(OnVideoClickListener listener) {
        mVideoClickListener = listener;
    }

    public void setOnUserClickListener(View.OnClickListener listener) {
        mOnUserClickListener = listener;
    }

    public void setCommentClickListener(CommentariesLayout.CommentariesListener listener) {
        mCommentariesListener = listener;
    }

    /**
     * Returns 0 when no video variant has been built.
     */
    public int getPlayCurrentPosition() {
        if (videoView != null) {
            return videoView.getPlayCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns null unless a video story has been built by setData.
     */
    public StoryInfoVideoView getVideoView(){
        if(videoView != null){
            return videoView;
        }
        return null;
    }

    /**
     * Replaces the field only. A video view already built keeps its earlier listener. If that
     * earlier listener is the default VideoPlayerListener, it still reaches the new listener,
     * because it reads this field on every call.
     */
    public void setStoryVideoPlayerListener(StoryVideoPlayView.StoryVideoPlayerListener listener) {
        videoPlayerListener = listener;
    }

    public void setVideoState(int state, int position) {
        if (videoView != null) {
            videoView.setVideoViewState(state, position);
        }
    }

    /**
     * Serves as the default player listener and forwards each event to the current
     * videoPlayerListener field. The `!= this` check stops the default instance from calling
     * itself while no external listener has been set. Until setStoryVideoPlayerListener is called,
     * events are dropped.
     */
    public class VideoPlayerListener implements StoryVideoPlayView.StoryVideoPlayerListener {

        @Override
        public void fullScreenClick(StoryVideoPlayView playView) {
            if (videoPlayerListener != null && videoPlayerListener != this) {
                videoPlayerListener.fullScreenClick(playView);
            }
        }

        @Override
        public void playerStateClick(StoryVideoPlayView playView) {
            if (videoPlayerListener != null && videoPlayerListener != this) {
                videoPlayerListener.playerStateClick(playView);
            }
        }
    }

    /**
     * These forwarders are created once and handed to every content view. Host listeners can then
     * change or arrive later without rebuilding the views.
     */
    private final UserClick mUserClick = new UserClick();
    private final CommentClick mCommentClick = new CommentClick();

    /**
     * Forwards each of the four comment-area events to the host's CommentariesListener. Each event
     * is dropped while no listener is set.
     */
    private class CommentClick implements CommentariesLayout.CommentariesListener {

        @Override
        public void onCommentsClick(CommentariesLayout layout) {
            if (mCommentariesListener != null) {
                mCommentariesListener.onCommentsClick(layout);
            }
        }

        @Override
        public void onDelClick(CommentariesLayout layout) {
            if (mCommentariesListener != null) {
                mCommentariesListener.onDelClick(layout);
            }
        }

        @Override
        public void onThumbsClick(CommentariesLayout layout) {
            if (mCommentariesListener != null) {
                mCommentariesListener.onThumbsClick(layout);
            }
        }

        @Override
        public void onTicketClick(CommentariesLayout layout) {
            if (mCommentariesListener != null) {
                mCommentariesListener.onTicketClick(layout);
            }
        }
    }

    @NBSInstrumented
    private class UserClick implements View.OnClickListener {

        /**
         * The Tracker and NBS instrumentation calls bracket the forward to the host's user-click
         * listener. The exit call runs after the host handler returns.
         */
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            mOnUserClickListener.onClick(v);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Replaces mData and refreshes only the like strip's list. The content view keeps showing the
     * earlier bean's text and counts.
     */
    public void refreshLike(StoryInfoBean bean) {
        mData = bean;
        if (bean != null) {
            likeView.setData(bean.getListBean());
        } else {
            likeView.setVisibility(View.GONE);
        }
    }

    public StoryInfoBean getData() {
        return mData;
    }

    /**
     * Dispatches on the type of the stored mData. Nothing happens before setData, or when the
     * matching content view was never built.
     */
    public void changeTalkReadCount(long talkReadCount) {
        if (mData != null) {
            mData.getStoryType();
            switch (mData.getStoryType()) {
                case TEXT:
                    if (textView != null) {
                        textView.changeReadCount(talkReadCount);
                    }
                    break;
                case PHOTO:
                    if (photoView != null) {
                        photoView.changeReadCount(talkReadCount);
                    }
                    break;
                case VIDEO:
                    if (videoView != null) {
                        videoView.changeReadCount(talkReadCount);
                    }
                    break;
                case AUDIO:
                    if (voiceView != null) {
                        voiceView.changeReadCount(talkReadCount);
                    }
                    break;
            }
        }
    }



}
