package com.galnotec.live.msg.storynotify;

import com.rensano.dynamic.module.info.StoryInfoBean;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, per story URL, the pending request and the targets waiting for it; both maps are keyed by
 * the same URL.
 */
public class StoryLoader {

    public static class StoryPool {

        public static StoryPool instance = new StoryPool();

        public final Map<String, StoryInfoBean> cache = new HashMap<>();
    }

    public Map<String, Disposable> disposables;
    public Map<String, List<Target>> targets;

    /**
     * Static accessors let the observer class reach the instance maps.
     */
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
}
