/*
 * List adapter that renders Category items as rows with a language-specific font and an indicator
 * icon, and that offers a confirm-then-delete path for a category. The constructor reads the
 * lastcat preference once and loads two fonts from assets, and getView uses them for every row.
 * showMessage asks for confirmation and, on OK, delete removes the category through
 * ConnectionMonitor and opens CategoryList for the given language.
 */
package com.pelrovo.picturesmsandemoticons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

@SuppressLint("Instantiatable")
public class OptimizeCategory extends ArrayAdapter<Category> {
	private final Activity context;
	private List<Category> list;

	Typeface tf1, tf2;
	int lastcat;
	SharedPreferences preferences;

	public OptimizeCategory(Activity context, List<Category> list, int lang_id) {
		// Rows come from cat_layout, which getView inflates itself; the layout passed here is not
		// what getView shows.
		super(context, R.layout.item_layout, list);
		this.context = context;
		this.list = list;
		preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// The preference is read once per adapter, so a later change to it is seen only by a new
		// adapter. It defaults to 18 when the key is missing.
		lastcat = this.preferences.getInt("lastcat", 18);
		tf1 = Typeface.createFromAsset(context.getAssets(),
				"font/LCALLIG.TTF");
		tf2 = Typeface.createFromAsset(context.getAssets(),
				"font/mangal.ttf");

	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.cat_layout, parent, false);
		TextView txt = (TextView) rowView.findViewById(R.id.item_id);
		// Language 1 gets tf1 and language 2 gets tf2; any other value keeps the layout's default
		// typeface.
		int lang = list.get(pos).getLang_id();
		if (lang == 1)
			txt.setTypeface(tf1,Typeface.BOLD_ITALIC);
			else if (lang == 2)
				txt.setTypeface(tf2,Typeface.BOLD_ITALIC);
		txt.setText(list.get(pos).getCategory());

		ImageView upicon = (ImageView) rowView.findViewById(R.id.upimg);
		upicon.setVisibility(View.GONE);
		int id = list.get(pos).getCat_id();
		final int on_top = list.get(pos).getOn_top();
		// Mark categories newer than the last seen one, or pinned on top
		if (id >= lastcat && lastcat != 0) {
			upicon.setVisibility(View.VISIBLE);
		}
		if (on_top == 1)
			upicon.setVisibility(View.VISIBLE);

		return rowView;
	}

	void delete(int cat_id, int lang) {
		ConnectionMonitor dbsource = new ConnectionMonitor(
				context.getApplicationContext());
		dbsource.openDatabse();
		boolean flag = dbsource.deleteCategory(cat_id);
		dbsource.closeDatabse();

		// Nothing happens when deleteCategory returns false.
		if (flag) {
			Intent myIntent = new Intent(context.getApplicationContext(),
					CategoryList.class);
			myIntent.putExtra("lang_id", lang);
			context.startActivityForResult(myIntent, 0);
		}
	}

	void showMessage(final String catname, final int cat_id, final int lang) {
		AlertDialog.Builder aDialog = new AlertDialog.Builder(context);
		aDialog.setMessage("Do you want to delete " + catname + " category");
		aDialog.setTitle("Hindi SMS Collection");
		// The dialog is not cancelable, so it closes only through OK or Cancel, and Cancel does
		// nothing.
		aDialog.setCancelable(false);
		aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				delete(cat_id, lang);
			}
		});
		aDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});

		AlertDialog alertDialog = aDialog.create();
		alertDialog.show();
	}

	static class ViewHolder {
		public ImageButton delete;
		public TextView txtview;
	}
}
