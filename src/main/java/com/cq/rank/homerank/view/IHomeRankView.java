package com.cq.rank.homerank.view;

import androidx.fragment.app.Fragment;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

/**
 * Receives the rank pages and their tab titles, in the same order.
 */
public interface IHomeRankView extends IV3BaseView {
    void showRankLists(List<Fragment> fragments, List<String> titles);
}
