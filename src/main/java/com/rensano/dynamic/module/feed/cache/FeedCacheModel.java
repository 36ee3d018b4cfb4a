/*
 * Lazy singleton holding one Laud, one Story and one Comment, where Story and Comment are built
 * around the same Laud, so like counts they touch live in one place. The static accessors reach
 * the instance through Holder, which creates it on first use.
 */
package com.rensano.dynamic.module.feed.cache;

public class FeedCacheModel {
    private final Laud mLaud = new Laud();
    private final Story mStory = new Story(mLaud);
    private final Comment mComment = new Comment(mLaud);

    private static FeedCacheModel get() {
        return Holder.getInstance();
    }

    public static Laud laud() {
        return get().mLaud;
    }

    public static Story story() {
        return get().mStory;
    }

    public static Comment comment() {
        return get().mComment;
    }

    private FeedCacheModel() {
    }

    public static final class Holder {
        /**
         * The JVM initializes Holder once and thread-safely, on the first getInstance call.
         */
        private static final FeedCacheModel IN = new FeedCacheModel();

        private Holder() {
        }

        public static FeedCacheModel getInstance() {
            return IN;
        }
    }
}
