/*
 * Shows each SMS of a list as one row: its text at 15sp, a typeface chosen by its language id, and
 * an update icon when its id is above an index saved in the "pref" shared preferences. The
 * constructor loads that index and both typefaces once, and every getView call reuses them.
 */
package com.pelrovo.picturesmsandemoticons;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class OptimizeSMSList extends ArrayAdapter<SMS> {
	private final Context context;
	private List<SMS> smsList;
	SharedPreferences preferences;
	int previndex=0;
	Typeface tf1,tf2;
	public OptimizeSMSList(Context context, List<SMS> smsList) {
		super(context, R.layout.item_layout, smsList);
		this.context = context;
		this.smsList = smsList;
		
		preferences=context.getSharedPreferences("pref",Context.MODE_PRIVATE);
		
		// This value is read only once, so a value saved later reaches only a newly built adapter;
		// the default 0 keeps the icon hidden.
		previndex=preferences.getInt("previndex", 0);
		tf1=Typeface.createFromAsset(context.getAssets(), "font/BOOKOSI.TTF");
		tf2=Typeface.createFromAsset(context.getAssets(), "font/DroidHindi.ttf");
		
	}
	

	static class ViewHolder {
		public TextView txtview;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			convertView = inflater.inflate(R.layout.item_layout, parent, false);
			TextView txt=(TextView)convertView.findViewById(R.id.item_id);
			txt.setTextSize(15f);
			int lang=smsList.get(pos).getLang_id();
			// Any language id other than 1 or 2 keeps the layout's default typeface.
			if(lang==1)
				txt.setTypeface(tf1);
			else if(lang==2)
				txt.setTypeface(tf2);
			String sms = smsList.get(pos).getSms();
			txt.setText(sms);
			ImageView upicon=(ImageView)convertView.findViewById(R.id.updimg);
			upicon.setVisibility(View.GONE);
			int id=smsList.get(pos).getSms_id();
			// mark entries newer than the last seen index
			if(id>previndex && previndex!=0){
				// With previndex 40, id 41 shows the icon and id 40 does not; with previndex 0 no
				// row shows it.
				upicon.setVisibility(View.VISIBLE);
			}
		
		return convertView;
	}

}
