/*
 * Lists the words of one category taken from the "catID" argument, where 0 loads the liked words
 * instead, and opens the pager fragment at the word that was tapped. It records the tapped index
 * per category, the current category and "voc_pos" in preferences. Opening the list scrolls back
 * to the last tapped word of that category.
 */
package com.welvotor.ocilvoc;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.welvotor.ocilvoc.adapter.VocsListAdapter;
import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.TypeData;
import com.welvotor.ocilvoc.model.Voc;

import java.util.ArrayList;

public class VocsListFragment extends Fragment {

	private ListView listView;
	private VocsListAdapter adapter;
	ArrayList<Voc> vocs;
	Fragment fragment = null;
	IELTSModel datasource;
	ArrayList<TypeData> types;
	TrungstormsixHelper helper;

	public VocsListFragment() {
		datasource = MainActivity.datasource;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs an arguments bundle; when "catID" is absent, category 1 is used.
		final int catId = getArguments().getInt("catID", 1);

		helper = new TrungstormsixHelper(getActivity());
		
		// When the shared datasource is null, the catch opens a private model, runs the same query
		// and closes it again.
		try {
			if (catId == 0) {
				vocs = datasource.getAllLikeVocs();
			}else {
				vocs = datasource.getAllVocsByCat(catId);
			}
			
		} catch (NullPointerException e) {
			datasource = new IELTSModel(getActivity());
			datasource.open();
			if (catId == 0) {
				vocs = datasource.getAllLikeVocs();
			}else {
				vocs = datasource.getAllVocsByCat(catId);
			}
			datasource.close();
		}

		

		View rootView = inflater.inflate(R.layout.fragment_list_vocs,
				container, false);
		ProgressBar loading = (ProgressBar) rootView.findViewById(R.id.loading);
		listView = (ListView) rootView.findViewById(R.id.list);

		// An empty list shows the progress bar in place of the list.
		if (vocs.size() == 0) {
			loading.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			loading.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

		adapter = new VocsListAdapter(getActivity(), vocs);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the whole list and the tapped index, so the pager can swipe through every
				// word from there.
				fragment = new VocViewPagerFragment(vocs, position);
				
				// The key is per category, e.g. "vocs_list_pos_3" for category 3.
				helper.setIntPref("vocs_list_pos_"+catId, position);

				if (fragment != null) {
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.beginTransaction()
							.replace(R.id.frame_container, fragment).commit();

					SharedPreferences pr = getActivity()
							.getSharedPreferences("ielts", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = pr.edit();
					ed.putInt("voc_pos", position);
					ed.commit();

				}
			}
		});

		helper.setIntPref("cat_id", catId);

		// Scrolls back to the last tapped word of this category, or to the top on first use.
		listView.setSelection(helper.getIntPref("vocs_list_pos_"+catId, 0));

		return rootView;
	}

}
