/*
 * Callbacks the presenter uses to show relation and search pages of RemindBean users, an empty
 * state and a relation load failure.
 */
package com.galnotec.social.story.remind;

import com.cq.framework.v3.xok.IV3BaseView;
import com.rensano.dynamic.module.info.RemindBean;

import java.util.ArrayList;

public interface StoryRemindView extends IV3BaseView {

    void showEmpty();

    /**
     * isFirstPage is true only for page 1 of a list that has further pages.
     */
    void showRelationPage(ArrayList<RemindBean> data, boolean isFirstPage);

    void showRelationLastPage(ArrayList<RemindBean> data, boolean isUnique);

    void showRelationError();

    void showSearchPage(ArrayList<RemindBean> data, boolean isFirstPage);

    void showSearchResults(ArrayList<RemindBean> data);
}
