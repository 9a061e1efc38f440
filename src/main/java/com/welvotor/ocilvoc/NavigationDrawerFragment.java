/*
 * Drawer of six fixed sections, from IELTS Tips to Vocabulary. A tap checks the row, closes the
 * drawer and passes the position to the host activity, which must implement
 * NavigationDrawerCallbacks. setUp binds the fragment to the activity's DrawerLayout and toolbar,
 * and must run before the drawer can be closed or queried.
 */
package com.welvotor.ocilvoc;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The lesson sections drawer; a selected row is handed to the activity's callbacks.
 */
public class NavigationDrawerFragment extends Fragment {

	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host activity that does not implement the callbacks fails here with a
		// ClassCastException at attach time.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_activated_1, new String[] { "IELTS Tips", "IELTS Writing",
						"IELTS Reading", "IELTS Speaking", "IELTS Listening", "Vocabulary" }));
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setId(position);
			}
		});
		return mDrawerListView;
	}

	public boolean isDrawerOpen() {
		// False until setUp has supplied the DrawerLayout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		// The view with fragmentId is the drawer panel that isDrawerOpen tests and setId closes.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			// the activity's menu shows the section's title only while the drawer is closed
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Rebuilding the options menu on both open and close lets the activity change its
				// menu with the drawer's state.
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getActivity().invalidateOptionsMenu();
			}
		};
		mDrawerLayout.addDrawerListener(toggle);
		toggle.syncState();
	}

	/**
	 * Selects the row, closes the drawer and hands the position on.
	 */
	public void setId(int position) {
		// Positions follow the array above: 2 is "IELTS Reading", 4 "IELTS Listening", 5
		// "Vocabulary"; the lessons tests expect the last one to start MainActivity.
		mDrawerListView.setItemChecked(position, true);
		// Before setUp there is no DrawerLayout, so the row is still checked and the position
		// still forwarded, but nothing is closed.
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		mCallbacks.onNavigationDrawerItemSelected(position);
	}
}
