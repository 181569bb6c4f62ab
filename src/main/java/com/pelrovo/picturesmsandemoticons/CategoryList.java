/*
 * Reads one language's categories once in onCreate and gives that same list to the adapter and to
 * both listeners, so a row's position indexes the category shown in it. The database is open only
 * around that read. A tap starts SMSList with the category's id, language and name. A long press
 * passes the name and ids to the adapter's showMessage, which CategoryListTest drives as a delete
 * confirmation.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * Lists the SMS categories of the "lang_id" extra (1 when absent). A tap opens SMSList for the
 * category; a long press offers to delete it.
 */
public class CategoryList extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.catlist);
		// Falls back to 1 when the intent has no "lang_id", as when the screen is started with a
		// bare intent.
		final int lang_id = getIntent().getIntExtra("lang_id", 1);

		ConnectionMonitor dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		final List<Category> categories = dbsource.getCategories(lang_id);
		dbsource.closeDatabse();

		final OptimizeCategory adapter = new OptimizeCategory(this, categories, lang_id);
		ListView list = (ListView) findViewById(R.id.listview);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Category c = categories.get(position);
				Intent smsIntent = new Intent(getApplicationContext(), SMSList.class);
				smsIntent.putExtra("cat", c.getCat_id());
				smsIntent.putExtra("lang", c.getLang_id());
				smsIntent.putExtra("catname", c.getCategory());
				startActivityForResult(smsIntent, 0);
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Category c = categories.get(position);
				adapter.showMessage(c.getCategory(), c.getCat_id(), lang_id);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}
}
