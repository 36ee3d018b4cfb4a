/*
 * Builds the home ranking tabs as three index-aligned lists of type code, title and period labels,
 * then turns them into one ContainerFragment per tab in that order.
 */
package com.cq.rank.homerank.model;

import com.cq.rank.homerank.view.ContainerFragment;
import com.cq2.app.FApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeRankModel {
    //tab列表
    public final List<Integer> tabTypes = new ArrayList<>();
    public final List<String> tabTitles = new ArrayList<>();
    public final List<ArrayList<String>> tabPeriods = new ArrayList<>();

    public HomeRankModel() {
        //女神
        tabTypes.add(1);
        tabTitles.add("女神");
        tabPeriods.add(new ArrayList<>(Arrays.asList("本日", "本周", "本月")));

        //周星
        if (!FApp.INSTANCE.isLiveBusinessOff()) {
            tabTypes.add(3);
            tabTitles.add("周星");
            tabPeriods.add(new ArrayList<>(Arrays.asList("本周", "上周")));
        }

        //名人堂
        tabTypes.add(0);
        tabTitles.add("名人堂");
        tabPeriods.add(new ArrayList<>(Arrays.asList("本日", "本周", "本月")));
    }

    public List createFragments() {
        List fragments = new ArrayList<>();
        for (int i = 0; i < tabTypes.size(); i++) {
            fragments.add(ContainerFragment.newInstance(
                    tabTypes.get(i),
                    tabPeriods.get(i)
            ));
        }
        return fragments;
    }

    public List<String> getTabTitles() {
        return tabTitles;
    }

}
