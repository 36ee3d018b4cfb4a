/*
 * Declares what a publish presenter calls on its screen: loading state, completion, filling or
 * clearing input, the talk view's visibility, and a Context.
 */
package com.galnotec.social.story.publish;

import android.content.Context;

import com.cq.framework.v3.xok.IV3BaseView;

public interface IPublishView extends IV3BaseView {

    void showLoading();

    void dismissLoading();

    void onPublishFinished();

    void setTitleAndContent(String title, String content);

    void clearInput();

    Context getContext();

    void setTalkViewVisible(boolean visible);
}
