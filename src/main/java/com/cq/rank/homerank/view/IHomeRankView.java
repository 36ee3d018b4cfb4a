package com.cq.rank.homerank.view;

import androidx.fragment.app.Fragment;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

/**
 * Receives the top entries and the rest of the ranking as separate lists.
 */
public interface IHomeRankView extends IV3BaseView {
    void showRankLists(List<Fragment> topList, List<String> rankList);
}
