/*
 * Contract for a post input widget. Such a widget reports whether it holds text or media, tells a
 * listener when its validity changes and accepts images, a video or a voice clip. It also builds a
 * PublishInfo from its state and shows or hides the soft keyboard. The nested value classes carry
 * media paths, a video cover path and a voice duration to the widget.
 */
package com.rensano.dynamic.bundle.publisher.view;

import com.rensano.dynamic.bundle.publisher.PublishInfo;

import java.util.List;

public interface IInputView {
    /**
     * Limits on text length and image count; ImageInputView stops showing its add tile once it
     * reaches MaxImageSize.
     */
    int MaxTextLength = 1500;
    int MaxImageSize = 4;

    boolean hasMedia();
    boolean hasContent();

    void setOnContentChangedListener(OnContentChangedListener l);
    PublishInfo getPublishInfo();
    void clearMedia();

    void putImage(List<ImageInfo> images);
    void putVideo(VideoInfo video);
    void putVoice(VoiceInfo voice);
    String getMediaName();

    void showKeyboard();
    void hideKeyboard();

    interface MediaName{
        /**
         * Display labels for each media kind, returned through getMediaName.
         */
        String Image = "图片";
        String Video = "视频";
        String Voice = "语音";
    }

    interface OnContentChangedListener{
        void onContentChanged(boolean valid);
    }
    class ImageInfo{
        public String path;

        public ImageInfo(String path) {
            this.path = path;
        }
    }

    class VideoInfo{
        public String path;
        public String coverPath;

        public VideoInfo(String path, String coverPath) {
            this.path = path;
            this.coverPath = coverPath;
        }
    }

    class VoiceInfo{
        public String path;
        public long time;

        public VoiceInfo(String path, long time) {
            this.path = path;
            this.time = time;
        }
    }
}
