/*
 * Wraps two parallel lists given by the caller for a ViewPager: the pager asks getCount for the
 * number of pages, getItem for each page's fragment and getPageTitle for its tab text, all by the
 * same position.
 */
package com.telrinor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fragment list; titles gives each page's tab text by the same position.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The page count comes only from fragments, so titles must hold at least as many entries, or
     * getPageTitle throws IndexOutOfBoundsException for the later pages.
     */
    List<Fragment> fragments;
    List<String> titles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
