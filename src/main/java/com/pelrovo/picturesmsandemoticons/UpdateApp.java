/*
 * Runs a once-a-day content update: when the date text stored under "date" differs from today's,
 * it stores today's date and starts UpdateQuote, whose background step runs postData and then
 * convertToString. postData sends the highest stored SMS and category indices to a server and
 * keeps the response stream in ins. convertToString parses that reply as JSON, writes new
 * categories, on-top flags and SMS into the database through ConnectionMonitor, and builds the
 * summary text in message. On a failure the stored date is cleared and the default-preferences
 * flag "update" is set to false. The summary appears in a dialog that leads back to HomeActivity.
 */
package com.pelrovo.picturesmsandemoticons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApp extends Activity {
	private BufferedReader reader;
	int cat_id = 31;
	String cat_str=Integer.toString(cat_id);
	private String result=null;
	private InputStream ins=null;
	private StringBuilder sb = null;
	/**
	 * Number of SMS entries in the reply's "list" array.
	 */
	private int countupdate = 0;
	/**
	 * Number of entries in the reply's "catlist"; stays 0 when the reply has none, and together
	 * with countupdate decides whether an update is reported.
	 */
	private int catcounter;
	ConnectionMonitor dbsource;
	private String url ="http://cms.example/picsms2.php";
	
	ProgressDialog pDialog;
	SharedPreferences prefs;
	SharedPreferences.Editor dedit;
	SharedPreferences preferences;
	SharedPreferences.Editor edit;
	StringBuilder msb; 
	StringBuilder currentdate;
	String setdate;
	TextView txt;
	/**
	 * Text for the final dialog, set by postData on failure or by convertToString, and read in
	 * onPostExecute.
	 */
	private String message;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The database is opened here and again in onRestart and onResume; onPause, onStop and
		// onDestroy close it.
		dbsource = new ConnectionMonitor(getApplicationContext());		
		dbsource.openDatabse();
		// Two stores are used: "pref" keeps the last update date and the previndex/lastcat values,
		// while the default preferences keep the "update" flag.
		preferences = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
	    prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    dedit = prefs.edit();
	    edit = preferences.edit();
           msb = new StringBuilder();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		
		// Lifts StrictMode thread checks on API levels above GINGERBREAD, so disk and network
		// calls on the main thread are not flagged.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		    }
		final Calendar c = Calendar.getInstance();
		int yy = c.get(Calendar.YEAR);
		System.out.println("Year : " + yy);
		// Calendar.MONTH counts from zero, so the month part of the stored text is one less than
		// the calendar month.
		int mm = c.get(Calendar.MONTH);
		System.out.println("Month : " + mm);
		int dd = c.get(Calendar.DAY_OF_MONTH);
		System.out.println("Day : " + dd);
		// Separated, so that two days such as 1 December and 11 February never give the same text.
		currentdate = new StringBuilder().append(dd).append('-').append(mm).append('-').append(yy);
		// The "No date" default never matches a built date, so the first launch always fetches.
		setdate = preferences.getString("date", "No date");
		final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// With no active network the activity finishes after the toast and shows no dialog,
		// leaving "update" true.
		if (ni == null) {			
			Toast.makeText(getApplicationContext(),
					"The device is not connected to internet",
					Toast.LENGTH_SHORT).show();
			dedit.putBoolean("update", true);
			dedit.commit();
			finish();
		} else {
			// Today's date is saved before the fetch; the failure paths reset it to null, so the
			// next launch on the same day still fetches.
			if (!currentdate.toString().equals(setdate)) {
				System.out.println(setdate);
				System.out.println(currentdate.toString());
				edit.putString("date", currentdate.toString());
				edit.commit();
				new UpdateQuote().execute();
			} else {
				System.out.println(setdate);
				System.out.println(currentdate.toString());
				message = "No updates Available";
				dedit.putBoolean("update", true);
				dedit.commit();
				showMessage(message);
				
			}
		}
	}	
	
		
/**
 * The exception handler catches any failure in the database reads, the request or the response,
 * sets message, clears the stored date and sets "update" false. In that case ins keeps whatever
 * value it had before.
 */
void postData(){
		
		try {
			
			int index = dbsource.getLastSMS();
			int catindex = dbsource.getLastCategory();
			
			final String index_str = Integer.toString(index);
			final String cat_str = Integer.toString(catindex);
			System.out.println(index_str);
			
			// The indices sent are also kept in "pref" as previndex and lastcat.
			edit.putInt("previndex", index);
			edit.putInt("lastcat", catindex);
			edit.commit();
			
			final List<NameValuePair> params = new ArrayList<NameValuePair>(2);
			params.add(new BasicNameValuePair("quote_index", index_str));
			params.add(new BasicNameValuePair("cat_index", cat_str));
			// append the information into the list basically type and value
			final HttpClient client = new DefaultHttpClient();// this is used to connect to the http url
			final HttpPost post = new HttpPost(url); // this indicates post
																// method is used
			post.setEntity(new UrlEncodedFormEntity(params)); // we set the
																	// parameters
																	// to the
																	// post and
																	// contains
																	// it
			final HttpResponse response = client.execute(post); // we get the
																// information
																// to the
																// response
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				ins = entity.getContent(); // we convert the information to
											// inputStream and store it
			} else {
				// Without a response entity ins is left unchanged, and convertToString still runs
				// after this.
				message = "No update Available";
				dedit.putBoolean("update", true);
				dedit.commit();
			}
		} catch (Exception e) {
			message = "Error in Connection"; 
			edit.putString("date", null);
			edit.commit();
			dedit.putBoolean("update", false);
			dedit.commit();
			e.printStackTrace();
		}
	}
	
/**
 * Parses the reply in a fixed order: on_topcat flags, then catlist categories, then list SMS, then
 * the update summary lines. Any parse or database exception clears the date and sets "update"
 * false, leaving message as it was before.
 */
private void convertToString() {
		try {

			// The reader uses an explicit buffer of 8 characters.
			reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"), 8);
			sb = new StringBuilder();
			sb.append(reader.readLine() + "\n");
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			ins.close();
			// When the text has no '{', indexOf gives -1 and substring throws; the catch below
			// logs it and result keeps its earlier value.
			int index = sb.indexOf("{");// skip everything before the first '{'
			result = sb.substring(index);

		} catch (Exception e) {
			Log.e("String convert", "Cannot convert insput Stream");
			// A read that fails part way still releases the response stream.
			try {
				if (ins != null)
					ins.close();
			} catch (Exception closing) {
			}
		}
		try {			
			JSONObject jres = new JSONObject(result);
			// on_topcat is optional; each entry sets the on_top value of the category with that
			// cat_id.
			if(jres.has("on_topcat")){
			JSONArray toplist = jres.getJSONArray("on_topcat");
			for(int t=0; t<toplist.length();t++){
				JSONObject topObject = toplist.getJSONObject(t);
				int cat_id = topObject.getInt("cat_id");
				int on_top = topObject.getInt("on_top");
				dbsource.updateOnTop(cat_id, on_top);
			}
			}
			// Tested on the raw reply text; each entry adds a category and a "New category added"
			// line to the summary.
			if(result.contains("catlist"))
			{
				JSONArray jcat = jres.getJSONArray("catlist");
				System.out.println(jcat.toString());
				catcounter = jcat.length();
				if (catcounter > 0) {
					for (int i = 0; i < jcat.length(); i++) {
						JSONObject jobj = jcat.getJSONObject(i);
						String newcat_name = jobj.getString("cat_name");
						int newlang_id = jobj.getInt("lang_id");
						int cat1 = jobj.getInt("cat_id");
						int on_top = jobj.getInt("on_top");
						msb.append("New category added ").append(newcat_name)
								.append('\n');
						dbsource.addtoCategory(newlang_id, newcat_name, cat1, on_top);
						System.out.println("Add Successfull to Category !");
					}
				}
			}
			// "list" is required: getJSONArray throws when it is absent, which goes to the
			// parse-error branch.
			JSONArray jarr = jres.getJSONArray("list");
			countupdate = jarr.length();
			System.out.println(countupdate);
			// An update is reported when either array has entries: for example, 0 SMS and 2
			// categories still gives two category lines plus the "update" lines.
			if (countupdate != 0 || catcounter != 0) {
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject jobj = jarr.getJSONObject(i);
					int cat_id = jobj.getInt("cat_id");
					String sms = jobj.getString("sms");
					int lang_id = jobj.getInt("lang_id");
					int sms_id = jobj.getInt("sms_id");					
					dbsource.addtoSMS(lang_id, sms, cat_id, sms_id);
				
				}

				// "update" is required on this path as well; a missing key throws and goes to the
				// parse-error branch.
				JSONArray jup = jres.getJSONArray("update");
				for (int i = 0; i < jup.length(); i++) {
					JSONObject jobj = jup.getJSONObject(i);
					int count1 = jobj.getInt("count");
					String catname1 = jobj.getString("cat_name");					
					System.out.println(catname1);

					// A count of 3 for a category gives "3 SMS added to" plus its name, while zero
					// or a negative count gives the generic "New content added to" line.
					if (count1 > 0) {
						msb
								.append(count1).append(" SMS added to ")
								.append(catname1).append('\n');

					} else {
						msb.append("New content added to ").append(catname1)
								.append("\n");
					}
				}				
				message = msb.toString();
				System.out.println(this.message);
				dedit.putBoolean("update", true);
				dedit.commit();
			} else
			{
				message = "No update available";
				dedit.putBoolean("update", true);
				dedit.commit();
				
			}
			}catch (Exception e) {			
			Log.e("Parsering error", "Cannot parse insput Stream");
			// The day is not counted as updated, so a later try fetches the content again.
			edit.putString("date", null);
			edit.commit();
			dedit.putBoolean("update", false);
			dedit.commit();
			e.printStackTrace();
		}
		
		
	}
/**
 * The lifecycle methods open the database on restart and resume and close it on pause, stop and
 * destroy.
 */
@Override
protected void onRestart() {	
	super.onRestart();
	dbsource.openDatabse();
}

@Override
protected void onResume() {	
	super.onResume();
	dbsource.openDatabse();
}

@Override
protected void onPause() {	
	super.onPause();
	dbsource.closeDatabse();
}

@Override
protected void onDestroy() {	
	super.onDestroy();
	dbsource.closeDatabse();
}

@Override
protected void onStop() {	
	super.onStop();
	dbsource.closeDatabse();
}
/**
 * Builds a dialog that cannot be cancelled, so OK is the only way out: it returns to an existing
 * HomeActivity, clearing the activities above it, and finishes this one. Callers run on the UI
 * thread, namely onCreate and onPostExecute.
 */
void showMessage(String message){
	
	AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
    aDialog.setMessage(message);
    aDialog.setTitle(R.string.app_name);
    aDialog.setCancelable(false);
    aDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface arg0, int arg1) {
    Intent update = new Intent(getApplicationContext(), HomeActivity.class);
    update.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(update);
    finish();
   }
  });
  AlertDialog alertDialog = aDialog.create();
  alertDialog.show();
}	
	/**
	 * Shows a progress dialog that cannot be cancelled while the fetch runs, then replaces it with
	 * the result dialog.
	 */
	class UpdateQuote extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(
					UpdateApp.this);
			pDialog.setMessage("Updating SMS...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... arg0) {
				// The order is required, since convertToString reads the stream that postData
				// stores in ins.
				postData();
				convertToString();			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			showMessage(message);					
		
				super.onPostExecute(result);
			}
		}
}
