/*
 * Shows a compact preview of a story inside a notification row. A text story shows its content. A
 * photo story shows its first URL as an image. Audio and video stories show a picture plus a badge
 * icon. A null story hides the whole preview. It implements StoryLoader.Target so loaded stories
 * can be delivered by URL, and setUrl hides the preview until a story arrives.
 */
package com.galnotec.live.msg.storynotify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageLoader;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.helper.UrlParse;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.info.StoryType;

import java.util.List;

public class StoryNotifyStoryView extends FrameLayout implements StoryLoader.Target {

    /**
     * Read by the loader at delivery time to decide whether a result still belongs to this view.
     */
    public String url;

    public ImageView imageView;

    public ImageView typeView;

    public TextView textView;

    /**
     * Only the two-argument constructor, the one layout inflation calls, is provided; it inflates
     * the children at once.
     */
    public StoryNotifyStoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void onStoryLoaded(StoryInfoBean bean) {
        if (bean != null) {
            setViewVisible(this, true);
            StoryType type = bean.getStoryType();
            textView.setVisibility(VISIBLE);
            setViewVisible(textView, type == StoryType.TEXT);
            setViewVisible(typeView, type == StoryType.AUDIO || type == StoryType.VIDEO);
            // The image is shown for photo, audio and video, and hidden for text.
            setViewVisible(imageView,
                    type == StoryType.PHOTO || type == StoryType.AUDIO || type == StoryType.VIDEO);
            // Cleared first so a reused view never keeps the previous story's picture and stays
            // empty when no URL qualifies.
            imageView.setImageDrawable(null);
            // A type outside these four leaves the container visible with all three children
            // hidden.
            if (type == StoryType.TEXT) {
                textView.setText(bean.getContent());
            } else if (type == StoryType.PHOTO) {
                List<String> urls = bean.getUrls();
                // A photo with no URLs shows no image.
                if (urls != null && !urls.isEmpty()) {
                    ImageLoader.getInstance().load(urls.get(0), imageView);
                }
            } else if (type == StoryType.AUDIO) {
                // Audio uses the story's avatar as its picture and overlays the audio badge.
                ImageLoader.getInstance().load(bean.getAvatar(), imageView);
                typeView.setImageResource(R.drawable.story_notify_audio_icon);
            } else if (type == StoryType.VIDEO) {
                List<String> urls = bean.getUrls();
                if (urls != null && !urls.isEmpty()) {
                    // Show the first URL that is a picture as the video cover
                    for (int i = 0; i < urls.size(); i++) {
                        // If no URL is a photo, the image view stays empty.
                        if (UrlParse.isPhoto(urls.get(i))) {
                            ImageLoader.getInstance().load(urls.get(i), imageView);
                            break;
                        }
                    }
                }
                typeView.setImageResource(R.drawable.story_notify_video_icon);
            }
        } else {
            // A null story hides the container but keeps its space, because setViewVisible uses
            // INVISIBLE.
            setViewVisible(this, false);
        }
    }

    public final void initViews() {
        inflate(getContext(), R.layout.minemsg_story_notify_view, this);
        imageView = findViewById(R.id.mImageIv);
        typeView = findViewById(R.id.mTypeIv);
        textView = findViewById(R.id.mTextTv);
    }

    public final void setViewVisible(View view, boolean visible) {
        // INVISIBLE rather than GONE keeps each view's space, so the row layout does not shift as
        // previews appear or hide.
        view.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // The preview stays hidden until onStoryLoaded delivers a non-null story.
        setViewVisible(this, false);
        this.url = url;
    }
}
