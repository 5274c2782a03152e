/*
 * Shows a ranking screen made of nine tab views over one content area, each tab paired with a
 * RankListFragment child built from a type string. The children are created once, either in
 * initDatas when the fragment is already visible or on the first visibility hint after the view
 * exists. All children are added hidden in one transaction, then switchTab shows one of them and
 * restyles every tab. A clicked tab's position in rankTabs is the child index, so tab order and
 * child order must line up.
 */
package com.telrinor.home.ranks;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行
 */
public class RankIndexFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Filled in the order of these ids, so a tab's position in this list is also the index of its
     * child fragment.
     */
    @Bind({R.id.rankTab1, R.id.rankTab2, R.id.rankTab3, R.id.rankTab4, R.id.rankTab5, R.id.rankTab6, R.id.rankTab7, R.id.rankTab8, R.id.rankTab9})
    List<FrameLayout> rankTabs;

    List<Fragment> fragments;
    /**
     * Stays true until the children exist, so the setup in initDatas and in setUserVisibleHint
     * runs only once.
     */
    boolean isFirst = true;

    private class PagerAdapter extends FragmentPagerAdapter
    {

        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    return RankListFragment.newInstance("selling");

                case 1:
                    return RankListFragment.newInstance("sentiment");

                case 2:
                    return RankListFragment.newInstance("recommend");

                case 3:
                    return RankListFragment.newInstance("complete");

                case 4:
                    return RankListFragment.newInstance("news");
            }
            return RankListFragment.newInstance("selling");
        }

        @Override
        public int getCount()
        {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return "";
        }
    }

    @Override
    public void initDatas()
    {
        for (FrameLayout rankTab : rankTabs)
        {
            rankTab.setOnClickListener(this);
        }

        // When the fragment is already the visible page at setup, the children are built now.
        if (getUserVisibleHint())
        {
            isFirst = false;
            fragments = new ArrayList<>();
            // Type strings follow tab order, not numeric order: index 3 gets "6" and index 6 gets
            // "4".
            fragments.add(RankListFragment.newInstance("1"));
            fragments.add(RankListFragment.newInstance("2"));
            fragments.add(RankListFragment.newInstance("3"));
            fragments.add(RankListFragment.newInstance("6"));
            fragments.add(RankListFragment.newInstance("8"));
            fragments.add(RankListFragment.newInstance("7"));
            fragments.add(RankListFragment.newInstance("4"));
            fragments.add(RankListFragment.newInstance("5"));
            fragments.add(RankListFragment.newInstance("9"));

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments)
            {
                // Each child starts hidden so that only the one switchTab shows is displayed.
                fragmentTransaction.add(R.id.contentLayout, fragment).hide(fragment);
            }
            fragmentTransaction.commit();
            switchTab(0);
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.fragment_rankindex;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists, when there is no container to add children
        // to. The getView check waits for a hint that comes with the view in place, and isFirst
        // skips this if initDatas already did the setup.
        if (isFirst && getView() != null)
        {
            isFirst = false;

            fragments = new ArrayList<>();
            fragments.add(RankListFragment.newInstance("1"));
            fragments.add(RankListFragment.newInstance("2"));
            fragments.add(RankListFragment.newInstance("3"));
            fragments.add(RankListFragment.newInstance("6"));
            fragments.add(RankListFragment.newInstance("8"));
            fragments.add(RankListFragment.newInstance("7"));
            fragments.add(RankListFragment.newInstance("4"));
            fragments.add(RankListFragment.newInstance("5"));
            fragments.add(RankListFragment.newInstance("9"));

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : fragments)
            {
                fragmentTransaction.add(R.id.contentLayout, fragment).hide(fragment);
            }
            fragmentTransaction.commit();
            switchTab(0);
        }
    }


    @Override
    public void onClick(View view)
    {
        // The clicked view is one of rankTabs, so its list index picks the matching child.
        switchTab(rankTabs.indexOf(view));
    }

    /**
     * Hides every child and shows child i in one transaction, then restyles the tabs. The selected
     * tab gets a white background, a visible first child and a bold label in its second child.
     * Every other tab gets the opposite styling. For example, switchTab(2) shows the child built
     * from "3" and bolds the third tab's label.
     */
    void switchTab(int i)
    {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : fragments)
        {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.show(fragments.get(i));
        fragmentTransaction.commit();

        for (int j = 0; j < rankTabs.size(); j++)
        {
            if (j == i)
            {
                rankTabs.get(j).setBackgroundColor(Color.WHITE);
                rankTabs.get(j).getChildAt(0).setVisibility(View.VISIBLE);
                ((TextView) rankTabs.get(j).getChildAt(1)).setTypeface(null, Typeface.BOLD);
            }
            else
            {
                // fully transparent white
                rankTabs.get(j).setBackgroundColor(0x00FFFFFF);
                rankTabs.get(j).getChildAt(0).setVisibility(View.GONE);
                ((TextView) rankTabs.get(j).getChildAt(1)).setTypeface(null, Typeface.NORMAL);
            }
        }
    }
}
