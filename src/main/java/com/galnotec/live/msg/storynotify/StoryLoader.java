/*
 * Tracks story fetches by URL through an RxJava observer. When a fetch is subscribed, the observer
 * records its Disposable under the URL. It hands each emitted story to the targets listed for that
 * URL. It forgets both the Disposable and the target list when the stream ends. Targets are
 * matched twice, once by map key and again by their current getUrl, so a view that now shows
 * another URL is skipped.
 */
package com.galnotec.live.msg.storynotify;

import com.rensano.dynamic.module.info.StoryInfoBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryLoader {

    public static class StoryPool {

        public static StoryPool instance = new StoryPool();

        public final Map<String, StoryInfoBean> cache = new HashMap<>();
    }

    public Map<String, Disposable> disposables;
    /**
     * Several targets can wait on one URL, so a single fetch result can reach every view showing
     * that story.
     */
    public Map<String, List<Target>> targets;

    public static Map<String, Disposable> getDisposables(StoryLoader loader) {
        return loader.disposables;
    }

    public static Map<String, List<Target>> getTargets(StoryLoader loader) {
        return loader.targets;
    }

    public interface Target {

        void onStoryLoaded(StoryInfoBean info);

        String getUrl();
    }

    static class FetchObserver implements Observer<StoryInfoBean> {

        public String url;

        public StoryLoader loader;

        @Override
        public void onComplete() {
            // Both terminal paths clear the entries for this URL, so neither map keeps references
            // to a finished fetch or its views.
            StoryLoader.getDisposables(loader).remove(url);
            StoryLoader.getTargets(loader).remove(url);
        }

        @Override
        public void onError(Throwable e) {
            StoryLoader.getDisposables(loader).remove(url);
            StoryLoader.getTargets(loader).remove(url);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Recorded under the URL so the running fetch can be found and disposed by its key.
            StoryLoader.getDisposables(loader).put(url, d);
        }

        @Override
        public void onNext(StoryInfoBean info) {
            List<StoryLoader.Target> targetList = StoryLoader.getTargets(loader).get(url);
            if (targetList == null || targetList.isEmpty()) {
                return;
            }
            for (int i = 0; i < targetList.size(); i++) {
                StoryLoader.Target target = targetList.get(i);
                // A view reused for another story between request and delivery no longer reports
                // this URL and gets nothing.
                if (url.equals(target.getUrl())) {
                    target.onStoryLoaded(info);
                }
            }
        }
    }
}
