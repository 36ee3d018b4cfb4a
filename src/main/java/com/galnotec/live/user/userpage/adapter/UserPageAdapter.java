/*
 * Pages a fixed list of fragments: getCount is the list size and getItem casts the element at a
 * position to Fragment, so every element must be a Fragment.
 */
package com.galnotec.live.user.userpage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class UserPageAdapter extends FragmentPagerAdapter{

    public List fragments;

    public UserPageAdapter(FragmentManager fm,List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }
}
