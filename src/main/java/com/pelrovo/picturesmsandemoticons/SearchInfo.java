/*
 * Keeps one ConnectionMonitor for the screen's life and opens it only around each query. The
 * Search button stores the matches in hits and builds a fresh adapter from them. The tap listener
 * indexes the same hits, so list rows and lookups stay in step. A tap also reads the category's
 * name before starting ViewSMS.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.List;

/**
 * Searches the SMS for the typed text and lists the hits; a tap opens the SMS in ViewSMS.
 */
public class SearchInfo extends Activity {
	private ConnectionMonitor dbsource;
	private List<SMS> hits;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		dbsource = new ConnectionMonitor(getApplicationContext());
		final EditText text = (EditText) findViewById(R.id.searchtext);
		final ListView list = (ListView) findViewById(R.id.listview);

		Button search = (Button) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dbsource.openDatabse();
				// The typed text is trimmed, so leading or trailing spaces do not narrow the
				// match.
				hits = dbsource.searchSms(text.getText().toString().trim());
				dbsource.closeDatabse();
				list.setAdapter(new OptimizeSMSList(getApplicationContext(), hits));
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// hits is filled by the Search button, and rows exist only after a search has set
				// the adapter.
				SMS s = hits.get(position);
				dbsource.openDatabse();
				String catname = dbsource.getCat(s.getCat_id());
				dbsource.closeDatabse();
				Intent quoteIntent = new Intent(getApplicationContext(), ViewSMS.class);
				quoteIntent.putExtra("qid", s.getSms_id());
				quoteIntent.putExtra("cat", s.getCat_id());
				quoteIntent.putExtra("lang", s.getLang_id());
				quoteIntent.putExtra("catname", catname);
				startActivityForResult(quoteIntent, 0);
			}
		});
	}
}
