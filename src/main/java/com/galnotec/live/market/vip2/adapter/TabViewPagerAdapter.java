/*
 * Supplies the tab pager's fragments from a raw list given to setFragments, and uses each
 * VipFragment's tab name as the page title.
 */
package com.galnotec.live.market.vip2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galnotec.live.market.vip2.view.VipFragment;

import java.util.List;

public class TabViewPagerAdapter extends FragmentPagerAdapter {
    public List fragments;

    /**
     * fragments stays null until the first call, so this must run before the pager asks for a
     * count; it notifies the pager right away.
     */
    public void setFragments(List fragmentList) {
        this.fragments = fragmentList;
        this.notifyDataSetChanged();
    }

    public TabViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every element must be a VipFragment, or this cast throws.
        VipFragment baseFragment = (VipFragment) fragments.get(position);
        return baseFragment.getTabName();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }
}
