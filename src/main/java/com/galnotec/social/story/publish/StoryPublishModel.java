/*
 * Turns a PublishInfo into an upload-then-publish chain. Text goes straight to the inherited
 * publishStory. Image, voice and video media are first uploaded to OSS in order, and their
 * returned URLs are gathered into a list that then feeds publishStory. Each upload helper builds
 * its own result list and emits it once, after every upload it starts has finished, so publishing
 * never begins with a partial URL set.
 */
package com.galnotec.social.story.publish;

import com.rensano.dynamic.bundle.publisher.PublishInfo;
import com.rensano.dynamic.module.info.StoryInfoModel;
import com.rensano.oss.OssHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现 Model 层，对数据业务进行管理
 */
public class StoryPublishModel extends StoryInfoModel {

    /**
     * Dispatches on the type. Text posts with null URLs. Image uploads each path with putStory
     * kind 1. TypeVoice goes through uploadVideos with kind 3. TypeVideo uploads a cover and then
     * a video. Any other type returns an error Observable instead of throwing.
     */
    public Observable publishByType(final PublishInfo publishInfo) {
        final int type = publishInfo.getType();
        final String content = publishInfo.getContent();
        final String callUsers = publishInfo.getCallUsers();

        // 无需上传，直接发布
        if (type == PublishInfo.TypeText) {
            // No media list is sent for text, and the talk fields are passed through unchanged.
            return publishStory(callUsers, content, type, null,
                    publishInfo.getTalkId(), publishInfo.isFromTalkDetails(), publishInfo.isTalkIdSame());
        }

        // 逐个上传到 OSS 后发布
        if (type == PublishInfo.TypeImage) {
            return uploadImages(publishInfo.getUrls())
                    .flatMap(new Function<List<String>, ObservableSource>() {
                        @Override
                        public ObservableSource apply(List<String> ossUrls) throws Exception {
                            return publishAfterImageUpload(callUsers, content, type, publishInfo, ossUrls);
                        }
                    });
        }

        // 逐个上传到 OSS 后发布
        if (type == PublishInfo.TypeVoice){
            // Voice files go through uploadVideos; this is the only path that passes 3 to
            // putStory.
            return uploadVideos(publishInfo.getUrls())
                    .flatMap(new Function<List<String>, ObservableSource>() {
                        @Override
                        public ObservableSource apply(List<String> ossUrls) throws Exception {
                            return publishAfterBatchUpload(callUsers, content, type, publishInfo, ossUrls);
                        }
                    });
        }

        // 先上传封面，再上传视频，然后发布
        if (type == PublishInfo.TypeVideo){
            return uploadMixedMedia(publishInfo.getUrls())
                    .flatMap(new Function<List<String>, ObservableSource>() {
                        @Override
                        public ObservableSource apply(List<String> ossUrls) throws Exception {
                            return publishAfterMixedUpload(callUsers, content, type, publishInfo, ossUrls);
                        }
                    });
        }

        // 错误类型
        return Observable.error(new Exception("PublishInfo Type Error, type = " + type));
    }

    /**
     * concatMap runs the uploads one at a time in input order, so uploadedUrls matches the order
     * of paths. For paths [a, b]: a uploads and A is added, then b uploads and B is added.
     * lastElement then emits B, and the list [A, B] is emitted instead. For an empty list,
     * lastElement emits nothing, so the chain completes without a value and the later publish step
     * never runs. An upload error ends the chain and no list is emitted.
     */
    public final Observable uploadImages(List<String> paths) {
        final List<String> uploadedUrls = new ArrayList<>();
        return Observable.fromIterable(paths)
                .concatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) throws Exception {
                        return OssHelper.getInstance().putStory(1, path);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        uploadedUrls.add(url);
                    }
                })
                .lastElement()
                .flatMapObservable(new Function<String, ObservableSource<? extends List<String>>>() {
                    @Override
                    public ObservableSource<? extends List<String>> apply(String lastUrl) throws Exception {
                        // The last URL is only a signal that all uploads are done; the whole
                        // collected list is emitted.
                        return Observable.just(uploadedUrls);
                    }
                });
    }

    /**
     * Works the same way as uploadImages, but passes 3 to putStory; the same ordering and
     * empty-list behavior applies.
     */
    public final Observable uploadVideos(List<String> paths){
        final List<String> uploadedUrls = new ArrayList<>();
        return Observable.fromIterable(paths)
                .concatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String path) throws Exception {
                        return OssHelper.getInstance().putStory(3, path);
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        uploadedUrls.add(url);
                    }
                })
                .lastElement()
                .flatMapObservable(new Function<String, ObservableSource<? extends List<String>>>() {
                    @Override
                    public ObservableSource<? extends List<String>> apply(String lastUrl) throws Exception {
                        return Observable.just(uploadedUrls);
                    }
                });
    }

    /**
     * Expects at least two paths, the cover at index 0 and the video at index 1. With fewer, get
     * throws right away when the method is called, before any Observable exists. The cover is
     * uploaded first; appendAndUploadStory stores its URL and starts the video upload;
     * collectStoryUrl adds the video URL and emits the list. The result is always [coverUrl,
     * videoUrl].
     */
    public final Observable uploadMixedMedia(List<String> paths){
        final String coverPath = paths.get(0); //封面路径
        final String videoPath = paths.get(1); //视频路径

        final List<String> urls = new ArrayList<>();

        return OssHelper.getInstance().putStory(1, coverPath)
                .concatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String coverUrl) throws Exception {
                return appendAndUploadStory(urls, videoPath, coverUrl);
            }
        }).flatMap(new Function<String, ObservableSource<List<String>>>() {
            @Override
            public ObservableSource<List<String>> apply(String videoUrl) throws Exception {
                return collectStoryUrl(urls, videoUrl);
            }
        });
    }

    /**
     * Adds the cover URL before starting the video upload, so the cover stays first in the shared
     * list.
     */
    public static ObservableSource appendAndUploadStory(List urls, String videoPath, String coverUrl){
        urls.add(coverUrl);
        return OssHelper.getInstance().putStory(2, videoPath);
    }

    /**
     * Emits the same list instance the earlier step added to, not a copy.
     */
    public static ObservableSource collectStoryUrl(List<String> urls, String url){
        urls.add(url);
        return Observable.just(urls);
    }

    /**
     * Passes the uploaded URLs and the talk fields from publishInfo to the inherited publishStory.
     */
    public final ObservableSource publishAfterImageUpload(
            final String callUsers, final String content, final int type,
            final PublishInfo publishInfo, final List<String> ossUrls) {
        return publishStory(callUsers, content, type, ossUrls,
                publishInfo.getTalkId(), publishInfo.isFromTalkDetails(), publishInfo.isTalkIdSame());
    }

    /**
     * Identical to publishAfterImageUpload; used for the voice branch.
     */
    public final ObservableSource publishAfterBatchUpload(
            final String callUsers,final String content, final int type,
            final PublishInfo publishInfo, final List<String> ossUrls
        ){
        return publishStory(callUsers, content, type, ossUrls,
                publishInfo.getTalkId(), publishInfo.isFromTalkDetails(), publishInfo.isTalkIdSame());
    }

    /**
     * Identical to the other publishAfter methods; ossUrls holds the cover URL first and the video
     * URL second.
     */
    public final ObservableSource publishAfterMixedUpload(
            final String callUsers, final String content, final int type,
            final PublishInfo publishInfo,final List<String> ossUrls
        ){
        return publishStory(callUsers, content, type, ossUrls,
                publishInfo.getTalkId(), publishInfo.isFromTalkDetails(), publishInfo.isTalkIdSame());
    }
}
