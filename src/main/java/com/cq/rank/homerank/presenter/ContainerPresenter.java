/*
 * Maps a tab type code to its title, using the codes 1, 0 and 3 from HomeRankModel; any other code
 * gives an empty string.
 */
package com.cq.rank.homerank.presenter;

public class ContainerPresenter {
    public String getTabTitle(int tabType) {
        switch (tabType) {
            case 1:
                return "女神";
            case 0:
                return "名人堂";
            case 3:
                return "周星";
        }
        return "";
    }

}
