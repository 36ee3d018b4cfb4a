/*
 * Single shared model, reached through getInstance, that builds the two story feed pages.
 */
package com.galnotec.social.story.dynamics;

import com.galnotec.live.user.commonmodel.UserModel;
import com.rensano.dynamic.bundle.feed.StoryCreateType;
import com.rensano.dynamic.bundle.feed.StoryFeedFragment;

import java.util.ArrayList;
import java.util.List;

public class MindAndThumbsModle {

    /**
     * Holder-class idiom: the instance is created when Holder is first loaded on the first
     * getInstance call, and the JVM's class initialization makes that thread-safe.
     */
    public static final class Holder {
        public static final MindAndThumbsModle instance = new MindAndThumbsModle();
    }
    public static MindAndThumbsModle getInstance(){
        return Holder.instance;
    }
    /**
     * Returns new fragments on every call: index 0 is the logged-in user's own feed, keyed by
     * their user id, and index 1 is the thumbs-up feed. The activity relies on this order.
     */
    public List buildFragments(){
        List fragments = new ArrayList<>();

        long userId = UserModel.getInstance().getLoginUser().getUserId();
        StoryFeedFragment feed = StoryFeedFragment.newInstance(StoryCreateType.MINE, userId);
        fragments.add(feed);

        StoryFeedFragment like = StoryFeedFragment.newInstance(StoryCreateType.THUMBS_UP);
        fragments.add(like);
        return  fragments;
    }
}
