/*
 * Shows one tab's apps as a plain text list and hands a tapped app to MainActivity. The tab index
 * travels in the fragment's arguments, so a fragment that the system recreates still knows its
 * tab, and it reads its apps from ContentUtils.tabApps at that index.
 */
package com.evrirel.socialmediaapps.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.evrirel.socialmediaapps.activities.MainActivity;
import com.evrirel.socialmediaapps.models.App;
import com.evrirel.socialmediaapps.others.ContentUtils;

/**
 * Lists the apps of one tab; tapping one starts MainActivity's open-app flow.
 */
public class AppListFragment extends ListFragment {

    private static final String ARG_TAB = "tab";

    public static AppListFragment newInstance(int tab) {
        Bundle args = new Bundle();
        // The index goes in the arguments because a recreated fragment is built with the
        // no-argument constructor.
        args.putInt(ARG_TAB, tab);
        AppListFragment fragment = new AppListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Runs after MainActivity.onCreate has filled ContentUtils, also for a restored fragment.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ArrayAdapter shows each App through toString, which is its name, and keeps the App
        // objects that the tap handler casts back.
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                ContentUtils.tabApps.get(getArguments().getInt(ARG_TAB))));
    }

    /**
     * The activity cast throws ClassCastException if this fragment is hosted by anything but
     * MainActivity.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((MainActivity) requireActivity()).startAppFlow((App) l.getItemAtPosition(position));
    }
}
