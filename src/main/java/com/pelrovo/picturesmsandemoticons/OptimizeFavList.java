/*
 * List adapter that shows saved Favourites as text rows with a language-specific font, opens a
 * tapped entry in ViewSMS, and deletes an entry through its delete button. After a successful
 * delete, refresh restarts the hosting activity with its own intent so the list is rebuilt.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class OptimizeFavList extends ArrayAdapter<Favourites> {
	private final Activity context;
	private List<Favourites> favList;
	SharedPreferences preferences;
	int previndex = 0;
	Typeface tf1, tf2;

	public OptimizeFavList(Activity context, List<Favourites> favList) {
		super(context, R.layout.item_layout, favList);
		this.context = context;
		this.favList = favList;
		tf1 = Typeface.createFromAsset(context.getAssets(),"font/Script mt Bold.ttf");
		tf2 = Typeface.createFromAsset(context.getAssets(),"font/DroidHindi.ttf");
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.fav_layout, parent, false);
		TextView txt = (TextView) rowView.findViewById(R.id.item_id);
		 
        // A text size of 15 is in scaled pixels, the unit this single-argument call uses.
        txt.setTextSize(15);
		int lang = favList.get(pos).getLang();
		// Language 1 gets tf1 and language 2 gets tf2; other values keep the layout's typeface.
		if (lang == 1)
			txt.setTypeface(tf1);
		else if (lang == 2)
			txt.setTypeface(tf2);
		String sms = favList.get(pos).getFav_sms();
		// Row values are copied into finals so that each click listener keeps the values of its
		// own row.
		final int delid = favList.get(pos).getFav_id();
		final int smsId = favList.get(pos).getSms_id();
		final int cat = favList.get(pos).getCat_id();
		final int lang_id = favList.get(pos).getLang();
		final String catn = favList.get(pos).getCategory();
		txt.setText(sms);

		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent quoteIntent = new Intent(
						context.getApplicationContext(), ViewSMS.class);
				quoteIntent.putExtra("qid", smsId);
				quoteIntent.putExtra("cat", cat);
				quoteIntent.putExtra("lang", lang_id);
				quoteIntent.putExtra("catname", catn);
				quoteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(quoteIntent);
			}
		});

		ImageButton del = (ImageButton) rowView.findViewById(R.id.delete);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deteleFav(delid);
			}
		});
		return rowView;
	}

	void deteleFav(int delid) {
		ConnectionMonitor dbsource = new ConnectionMonitor(context);
		dbsource.openDatabse();
		// Deletion is by fav_id, not sms_id. When the delete reports false, the list is left as it
		// is.
		boolean flag = dbsource.deleteFavourite(delid);
		dbsource.closeDatabse();
		if (flag)
			refresh();
	}

	private void refresh() {
		// Starts a new instance of the current activity with its original intent and closes this
		// one.
		Intent intent = context.getIntent();
		context.finish();
		context.startActivity(intent);

	}

	static class ViewHolder {
		public TextView txtview;
	}
}
