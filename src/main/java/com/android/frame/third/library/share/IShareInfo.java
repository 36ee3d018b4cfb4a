package com.android.frame.third.library.share;

import java.io.Serializable;

/**
 * Content of one share; travels to ShareResultActivity as an Intent extra.
 */
public interface IShareInfo extends Serializable {

    /**
     * 1 WeChat friend, 2 WeChat moments, 3 QQ, 4 QZone, 6 QQ and QZone.
     */
    int getPlatform();

    String getTitle();

    String getContent();

    /** The page the share links to. */
    String getUrl();

    String getImageUrl();
}
