/*
 * Builds a ranking screen section: a tab strip over a pager whose pages are created from the tab
 * type and the title list passed in through the arguments. Types 0 and 1 fill the pager with
 * TyrantCharmFragment pages, and type 3 fills it with GiftStarFragment pages, each told its index
 * and title. updateTheme must run before setupTabs and before the header background is set,
 * because both read the color and drawable it stores. Page changes and help clicks report click
 * events whose names depend on the tab title the presenter returns for the type.
 */
package com.cq.rank.homerank.view;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.ViewPagerExtKt;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq.rank.R;
import com.cq.rank.ann.RankHSAnn;
import com.cq.rank.homerank.dialog.ConfigurableViewDialog;
import com.cq.rank.homerank.dialog.RankHelpViewDialog;
import com.cq.rank.homerank.presenter.ContainerPresenter;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.WboLazyFragment;

import java.util.ArrayList;

/**
 * 头部榜单容器
 */
@NBSInstrumented
public class ContainerFragment extends WboLazyFragment {
    /**
     * Selects the page kind, theme and help dialog; 0, 1 and 3 are the values that get pages here.
     */
    public int tabType = 0;
    public ArrayList titles;
    public ViewPager viewPager;
    /**
     * Static, so every instance shares it and the latest updateTheme call wins; holds a color
     * string for Color.parseColor.
     */
    public static String tabColor = "";
    /**
     * Stays -1 until updateTheme stores a drawable id, which initViews then applies to the header
     * image.
     */
    public int topBgRes = -1;

    public final ContainerPresenter presenter = new ContainerPresenter();

    /**
     * Stores the type and titles in the arguments bundle so onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static ContainerFragment newInstance(int tabType, ArrayList list) {
        ContainerFragment fragment = new ContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TAB_TYPE", tabType);
        bundle.putStringArrayList("TITLE_LIST", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            tabType = args.getInt("TAB_TYPE");
            titles = args.getStringArrayList("TITLE_LIST");
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        setContentView(R.layout.fragment_homerank_containner);
        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.containner_fragment_indicator);
        dialogContainer = findViewById(R.id.dialogContainer);
        viewPager = findViewById(R.id.containner_fragment_pageFragment);

        ImageView rankTopBg = findViewById(R.id.rank_top_bg); //头部背景

        bindHelpClick();  //点击查看榜单的说明

        // One page per title; titles must be non-null here, and it is set only when the arguments
        // came from newInstance.
        Fragment[] fragments = new Fragment[titles.size()];
        switch (tabType) {
            case 0:
            case 1: {
                for (int i = 0; i < titles.size(); i++) {
                    fragments[i] = TyrantCharmFragment.newInstance(tabType, i, (String) titles.get(i));
                }
            }
            break;
            case 3:
                for (int i = 0; i < titles.size(); i++) {
                    fragments[i] = GiftStarFragment.newInstance(i, (String) titles.get(i));
                }
                break;
        }
        updateTheme();
        ViewPagerExtKt.setFragmentPages(viewPager, getChildFragmentManager(), fragments, titles);
        setupTabs();
        viewPager.setPageMargin(AppExtKt.dipToPx(viewPager.getContext(), 8));
        // The report label joins a zero-prefixed one-based position and the title, so selecting
        // index 1 titled X sends 02-X.
        ViewPagerExtKt.addOnPageSelectedListener(viewPager, (integer) -> {
            if (presenter.getTabTitle(tabType).equals("名人堂")) {
                RankHSAnn.reportHonorClick("honor_userrank_tab_area", "0" + (integer + 1) + "-" + titles.get(integer));
            } else if (presenter.getTabTitle(tabType).equals("女神")) {
                RankHSAnn.reportHonorClick("honor_broadrank_tab_area", "0" + (integer + 1) + "-" + titles.get(integer));
            } else if (presenter.getTabTitle(tabType).equals("周星")) {
                RankHSAnn.reportHonorClick("honor_weekstarrank_tab_area", "0" + (integer + 1) + "-" + titles.get(integer));
            }

            updateTheme();
            return null;
        });

        rankTopBg.setBackgroundResource(topBgRes);
        selectTab(0);
    }

    public void selectTab(int pos) {
        viewPager.setCurrentItem(pos, true);
    }

    public ViewDialogContainer dialogContainer;

    public final void bindHelpClick() {
        findViewById(R.id.rank_help).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            if (presenter.getTabTitle(tabType).equals("名人堂")) {
                RankHSAnn.reportHonorClick("honor_userrank_tab_area", "04-说明");
            } else if (presenter.getTabTitle(tabType).equals("女神")) {
                RankHSAnn.reportHonorClick("honor_broadrank_tab_area", "04-说明");
            } else if (presenter.getTabTitle(tabType).equals("周星")) {
                RankHSAnn.reportHonorClick("honor_weekstarrank_tab_area", "03-说明");
            }
            // Without an activity no dialog is shown, but the exit call still runs so the
            // instrumentation enter and exit calls stay paired.
            if (getActivity() == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Type 3 reads its help from the configurable dialog keyed weekRankV2; every other
            // type gets the rank help dialog for that type.
            if (tabType == 3) {
                new ConfigurableViewDialog(dialogContainer, "weekRankV2").show();
            } else {

                new RankHelpViewDialog(dialogContainer, tabType).show();
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }


    /**
     * Types 0 and 3 get the purple color and the second header image, and any other type gets the
     * pink color and the first image; the values depend only on tabType, so the call made on each
     * page change stores the same values again.
     */
    public final void updateTheme() {
        switch (tabType) {
            case 0:
            case 3:
                tabColor = "#AE71FF";
                topBgRes = R.drawable.rank_top_bg_2;
                break;
            default:
                tabColor = "#FF7590";
                topBgRes = R.drawable.rank_top_bg_1;
                break;
        }
    }


    public TabLayout tabLayout;

    public final void setupTabs() {
        // White for unselected tabs, the theme color for the selected tab.
        tabLayout.setTabTextColors(0xFFFFFFFF, Color.parseColor(tabColor));
        tabLayout.setupWithViewPager(viewPager);

        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) break;

            // Gives end pieces to the first and last tabs and a middle piece to the rest; with
            // three titles that is first, center, last, and a single tab gets only the first
            // piece.
            if (i == 0) {
                tab.view.setBackgroundResource(R.drawable.sel_tab_first);
            } else if (i == titles.size() - 1) {
                tab.view.setBackgroundResource(R.drawable.sel_tab_last);
            } else {
                tab.view.setBackgroundResource(R.drawable.sel_tab_center);
            }
        }
    }

}
