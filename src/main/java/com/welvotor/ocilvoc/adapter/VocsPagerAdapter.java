/*
 * Pages through a vocabulary list, one entry per page, giving each VocFragment the whole list and
 * its index. As a FragmentStatePagerAdapter, it destroys pages far from the current one and saves
 * their state, so getItem can run again for the same index.
 */
package com.welvotor.ocilvoc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;

import com.welvotor.ocilvoc.VocFragment;
import com.welvotor.ocilvoc.model.Voc;

import java.util.ArrayList;

public class VocsPagerAdapter extends FragmentStatePagerAdapter  {
	ArrayList<Voc> vocs;
	int position;
	
	public VocsPagerAdapter(FragmentManager fm, ArrayList<Voc> vocs) {
		super(fm);
		this.vocs = vocs;
	}

	@Override
	public int getCount() {
		return vocs.size();
	}

	 
	@Override
	public Object instantiateItem(View container, int position) {
	return super.instantiateItem(container, position);
	}
	
	@Override
	public Fragment getItem(int index) {
		Log.v("d",Integer.toString(index));
		VocFragment vfrm = new VocFragment();
		vfrm.set(vocs, index);
		return vfrm;
	}

}
