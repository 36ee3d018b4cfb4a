package com.galnotec.live.market.vip2.adapter;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener with empty callbacks, so a caller overrides only the ones it needs.
 */
public class NobleTabAdapter implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
