/*
 * Feeds the main screen's pager from the static lists in ContentUtils: one AppListFragment per tab
 * index, with the count and titles read from tabTitles. Those lists must be filled before the
 * pager asks for pages.
 */
package com.evrirel.socialmediaapps.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evrirel.socialmediaapps.fragments.AppListFragment;
import com.evrirel.socialmediaapps.others.ContentUtils;

public class MainPageAdapter extends FragmentPagerAdapter {

    public MainPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is the tab index that the fragment later uses to pick its apps from
        // tabApps.
        return AppListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return ContentUtils.tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ContentUtils.tabTitles.get(position);
    }
}
