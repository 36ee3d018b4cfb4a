/*
 * Builds the header of a story reply from an inflated layout: comment text with @-mentions, the
 * author row from PublishInfoFramlayout, an optional single thumbnail and a follow button. The
 * view itself listens for clicks on the follow button. When followState is false, a click calls
 * FollowListener.follow. When it is true, a click first asks for confirmation in a dialog and then
 * calls unfollow. Callers keep followState up to date through setFollowState, usually after their
 * follow or unfollow request finishes, because the view never changes the flag on its own.
 */
package com.rensano.dynamic.bundle.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.rensano.dynamic.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.module.info.CallUerBean;

import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class StoryReplyHeadView extends FrameLayout implements View.OnClickListener {

    TextView tvContent;
    private TextView mFollowBtn;
    PhotoGalleryRelayout pgrThumbnail;
    PublishInfoFramlayout publishinfo;

    private ConfirmDialog dialog4Follow;
    private FollowListener mFollowListener;
    private boolean followState;

    public StoryReplyHeadView(@NonNull Context context) {
        this(context, null);
    }

    public StoryReplyHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryReplyHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated straight into this FrameLayout, so every findViewById below must
        // run after this line.
        LayoutInflater.from(context).inflate(R.layout.story_reply_head, this);
        tvContent = findViewById(R.id.tv_content);
        pgrThumbnail = findViewById(R.id.pgr_thumbnail);
        publishinfo = findViewById(R.id.publishinfo);
        // The same follow view is kept as mFollowBtn below. The cast assumes PublishInfoFramlayout
        // returns a TextView.
        publishinfo.getTextFollowAnchorView().setOnClickListener(this);
        publishinfo.setTopShow(false);
        publishinfo.setFollowAnchorVisibility(true);
        mFollowBtn = (TextView) publishinfo.getTextFollowAnchorView();

        publishinfo.setliveState(PublishInfoFramlayout.LIVESTATENON);

        // The thumbnail stays hidden until setThumbnail receives a non-empty URL.
        pgrThumbnail.setVisibility(GONE);
    }

    public void setComentContent(String text, List<CallUerBean> callUserList, Utils.AtOnClickListener listener) {
        // Utils.disposeAtText renders the text into tvContent, using callUserList to mark
        // mentioned users, and passes their clicks to listener.
        Utils.disposeAtText(tvContent, text, callUserList, listener);
    }

    public void setUserInfo(String headimg,String nickname,long anchorUid, String fansNum,View.OnClickListener listener){
        publishinfo.setUserInfo(headimg,nickname,anchorUid,fansNum);
        // One listener handles clicks on both the nickname and the avatar.
        ViewUtil.setOnClickListener(listener,publishinfo.getNickView(),publishinfo.getAvatarView());
    }

    public void setFollowListener(FollowListener followListener) {
        mFollowListener = followListener;
    }

    public void showAuthorTag() {
        // The tag view is looked up on each call and is changed only if the layout contains it.
        // This method only shows the tag; nothing here hides it again.
        View tag = findViewById(R.id.tv_story_info_author_tag);
        if (tag != null) {
            tag.setVisibility(View.VISIBLE);
        }
    }

    public void setThumbnail(String url) {
        // A null or empty URL hides the gallery and returns before any image work starts.
        if (TextUtils.isEmpty(url)) {
            pgrThumbnail.setVisibility(View.GONE);
            return;
        }
        pgrThumbnail.setVisibility(View.VISIBLE);
        // The gallery gets a one-item list. It calls back to load each image and to report taps.
        pgrThumbnail.setUrlList(Collections.singletonList(url), new PhotoGalleryRelayout.PhotoGalleryInterface() {
            @Override
            public void loadImg(ImageView ivPhoto, String thumbnailPath) {
                ImageLoader.getInstance().load(ImageConfig.create(ivPhoto, thumbnailPath, ImageOptions.create(R.drawable.default_img)));
            }

            @Override
            public void onImgCLick(String url, int index) {
                // Only the tapped URL is previewed, so the preview always holds one image.
                Utils.startImagePreview(pgrThumbnail.getContext(),Collections.singletonList(url));
            }
        });
    }

    public void setFollowState(boolean follow) {
        followState = follow;
        // While following, the button is hidden. While not following, its label is set and it is
        // made clickable again, which undoes setFollowUnClick.
        if (followState) {
            mFollowBtn.setVisibility(GONE);
        } else {
            mFollowBtn.setText(follow ? "\u5df2\u5173\u6ce8" : "\u5173\u6ce8");
            mFollowBtn.setClickable(true);
        }
    }

    public void setFollowUnClick() {
        // This guards against a null button, which can only happen if the layout gave no follow
        // view.
        if (mFollowBtn != null)
            mFollowBtn.setClickable(false);
    }

    public boolean getFollowState() {
        return followState;
    }

    @Override
    public void onClick(View v) {
        // The tracking calls wrap the whole handler. onClickEventExit must be reached on every
        // path, so new code should not return early.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (!followState) {
            if (mFollowListener != null) mFollowListener.follow();
        } else {
            // The confirm dialog is built on the first unfollow click and then reused. Its
            // listener reads mFollowBtn and mFollowListener at click time, so later changes to
            // them take effect.
            if (dialog4Follow == null) {
                dialog4Follow = new ConfirmDialog.Builder(getContext())
                        .message("\u786e\u8ba4\u53d6\u6d88\u5173\u6ce8\u4e48?")
                        .listener(new WBoDialog.OnConfirmClickListener() {
                            @Override
                            public void cancel(Dialog dialog, int arg1) {
                                dialog.dismiss();
                            }

                            @Override
                            public void confirm(Dialog dialog, int arg1) {
                                // The button is disabled before unfollow is called. This blocks
                                // repeat taps until the caller restores it through
                                // setFollowState(false).
                                mFollowBtn.setClickable(false);
                                if (mFollowListener != null) mFollowListener.unfollow();
                                dialog4Follow.dismiss();
                            }
                        }).build();
            }
            dialog4Follow.show();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface FollowListener {
        void follow();
        void unfollow();
    }
}
