/*
 * Settings page for autoplay: it loads waiting_time and isRepeat from the "ielts" preferences into
 * the form, and its save button checks the seconds, writes both values and replaces itself in
 * frame_container with a new word pager. The word list and starting position come in through the
 * constructor and are handed straight on to that pager.
 */
package com.welvotor.ocilvoc;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.Voc;

import java.util.ArrayList;

/**
 * Autoplay settings: seconds per word (waiting_time) and isRepeat in the "ielts" preferences. Saving
 * returns to the word pages at voc_pos.
 */
@SuppressLint("ValidFragment")
public class ConfigFragment extends Fragment {
	ArrayList<Voc> vocs;
	int position;

	public ConfigFragment(ArrayList<Voc> vocs, int position) {
		this.vocs = vocs;
		this.position = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_config, container, false);
		final SharedPreferences pr = getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);
		final EditText waitingTime = (EditText) rootView.findViewById(R.id.waiting_time);
		final CheckBox isRepeat = (CheckBox) rootView.findViewById(R.id.isRepeat);
		// Defaults when nothing is stored yet: eight seconds per word and repeat on.
		waitingTime.setText(Integer.toString(pr.getInt("waiting_time", 8)));
		isRepeat.setChecked(pr.getBoolean("isRepeat", true));

		rootView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String seconds = waitingTime.getText().toString().trim();
				// A blank field becomes 0, so a blank entry and a typed "0" both get the same
				// toast and leave the settings page open.
				int wait = seconds.isEmpty() ? 0 : Integer.parseInt(seconds);
				if (wait == 0) {
					new TrungstormsixHelper(getActivity()).toast("Please enter the waiting time in seconds!");
					return;
				}
				SharedPreferences.Editor ed = pr.edit();
				ed.putInt("waiting_time", wait);
				ed.putBoolean("isRepeat", isRepeat.isChecked());
				ed.commit();
				// The pager reopens at the stored voc_pos, falling back to the constructor's
				// position; a word opened at row 1 stored voc_pos 1, so saving shows 2/4.
				getFragmentManager().beginTransaction().replace(R.id.frame_container,
						new VocViewPagerFragment(vocs, pr.getInt("voc_pos", position))).commit();
			}
		});
		return rootView;
	}
}
