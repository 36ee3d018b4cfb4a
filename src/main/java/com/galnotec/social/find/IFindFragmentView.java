package com.galnotec.social.find;

import com.cq.framework.v3.xok.IV3BaseView;

/**
 * View side of the story page presenter.
 */
public interface IFindFragmentView extends IV3BaseView {
    /**
     * Called only with a count above zero.
     */
    void showRedPoint(int count);
}
