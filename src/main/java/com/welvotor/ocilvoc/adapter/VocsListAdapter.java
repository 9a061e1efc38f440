/*
 * Binds each vocabulary entry of a list to a row with the word, a short meaning, its vote count
 * and a like icon. Tapping the icon toggles the like and stores it through datasource, which is
 * taken from MainActivity when present.
 */
package com.welvotor.ocilvoc.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvotor.ocilvoc.MainActivity;
import com.welvotor.ocilvoc.R;
import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.CommonHelper;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.Voc;

import java.util.ArrayList;

public class VocsListAdapter extends BaseAdapter {
	 
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Voc> vocs;
    ImageView like;
    /**
     * Index of the row bound or clicked last. setImage reads this field, not a parameter, to find
     * the entry it may sync, so it must be set before each setImage call.
     */
    int position;
    IELTSModel datasource;
    
    public VocsListAdapter(Activity activity, ArrayList<Voc> vocs) {
        this.activity = activity;
        this.vocs = vocs;
        datasource = MainActivity.datasource;
        // Falls back to a newly opened model when MainActivity has none, so likes can still be
        // written.
        if(datasource==null){
			datasource = new IELTSModel(activity);
	        datasource.open();
		}
    }
 
    @Override
    public int getCount() {
        return vocs.size();
    }
 
    @Override
    public Object getItem(int location) {
        return vocs.get(location);
    }
 
    @Override
    public long getItemId(int position) {
        // The id is the list index, so it shifts when entries are inserted or removed before it.
        return position;
    }
 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
 
    	this.position = position;
    	
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_list_voc, null);
        
        // voc
        TextView tt = (TextView) convertView.findViewById(R.id.lblListHeader);
        tt.setText(Html.fromHtml(CommonHelper.firstUpperCase(vocs.get(position).getEn())));
        
        // mean
        TextView mean = (TextView) convertView.findViewById(R.id.mean);
        
        // Entries with is_pro equal to 1 show a notice instead of any meaning.
        if(vocs.get(position).getIs_pro()==1){
        	mean.setText(Html.fromHtml(CommonHelper.firstUpperCase("This word is only for <b>Pro Version</b>")));
        } else{
        	String introMean;
        	// The literal text NULL counts as a missing intro meaning, so the full meaning is
        	// shown instead.
        	if(vocs.get(position).getIntroMean()!=null && !vocs.get(position).getIntroMean().equals("NULL")){
        		introMean = vocs.get(position).getIntroMean();
        	}else{
        		introMean = vocs.get(position).getMean();
        	}
        	
        	// set intro mean and limit sentence length
        	if(introMean!=null){
        		// Long meanings are cut: a 200-character meaning becomes its first 150 characters
        		// plus an ellipsis, 153 in all.
        		mean.setText(Html.fromHtml(CommonHelper.firstUpperCase((introMean.length()>150) ? introMean.substring(0, 150) + "..." : introMean)));
        	}
        }
        
        // number of vote
        TextView num_vote = (TextView) convertView.findViewById(R.id.num_vote);
        // A count of zero or less hides the view instead of showing 0.
        if(vocs.get(position).getNumbLike()>0){
        	num_vote.setVisibility(View.VISIBLE);
        	num_vote.setText(Integer.toString(vocs.get(position).getNumbLike()));
        }else{
        	num_vote.setVisibility(View.GONE);
        }
        
        // like icon
        like = (ImageView) convertView.findViewById(R.id.like);
        setImage(like, vocs.get(position).getLike());
        
        // The listener uses this call's final position, because by click time the field may point
        // at another row.
        like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the flag in memory first, so the stored value and the icon both get the
				// new state.
				vocs.get(position).setLike(!vocs.get(position).getLike());
				datasource.updateLike(vocs.get(position).getId(), vocs.get(position).getLike());
				// setImage syncs the word at the current position
				VocsListAdapter.this.position = position;
				setImage((ImageView)v, vocs.get(position).getLike());
			}
		});
    
        return convertView;
    }

    /**
     * Shows the filled or outline icon. When liked, not yet synced and online, it also sends the
     * like for the entry at position, not for the view passed in.
     */
    private void setImage(ImageView like, boolean islike){
    	if(islike){
        	like.setImageResource(R.drawable.ic_action_favorite);
        	if(vocs.get(position).getLike() && !vocs.get(position).getIsSync() && new TrungstormsixHelper(activity).isInternetConnected()){
        		TrungstormsixHelper.syncLike(activity, vocs.get(position).getId(), 1, datasource);
        	}
        }else{
        	like.setImageResource(R.drawable.ic_like);
        }
    }
}
