/*
 * Holds the current user's id in a single process-wide instance, reached through get(). Other code
 * sets the id and asks isSelf to compare a user id with it.
 */
package com.rensano.dynamic.module.helper;

/**
 * 触发事件的 Model
 *
 */
public class StoryEventModel {

    public static StoryEventModel get(){
        return Holder.getInstance();
    }

    public static final class Holder {
        private static final StoryEventModel INSTANCE = new StoryEventModel();

        public static StoryEventModel getInstance(){
            return INSTANCE;
        }
    }

    /**
     * The value stays -1 until setSelfUserId is called, so until then isSelf returns true only for
     * -1.
     */
    private long       mSelfUserId = -1;

    public long getSelfUserId() {
        return mSelfUserId;
    }

    public boolean isSelf(long userId) {
        return mSelfUserId == userId;
    }

    public void setSelfUserId(long selfUserId) {
        mSelfUserId = selfUserId;
    }
}
