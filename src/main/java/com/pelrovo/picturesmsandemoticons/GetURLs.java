/*
 * Fetches a list of image URLs from a server and opens either a pager or a grid of those images.
 * onCreate clears the shared Constants.list, reads the ids and flags from the intent extras, and
 * starts Fetchurls. On a background thread, postData sends the ids as a form POST and leaves the
 * response stream in ins. convertToString then reads that stream into result and adds one
 * OnlineImages per entry of the "images" array to Constants.list. Back on the UI thread, the list
 * is turned into a URL array and passed to ImagePagerActivity when page is true, or to
 * ImageGridActivity otherwise, and this activity finishes.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class GetURLs extends Activity {
	private InputStream ins = null;
	private BufferedReader reader;
	private StringBuilder sb = null;
	ProgressDialog pDialog;
	String result = null;
	int app_id, cat_id, sub_cat,res_x;
	boolean page = false;
	int position = -1,type=0;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.update);
		
		// Clearing first means the list holds only the images of this fetch, since convertToString
		// appends to it.
		Constants.list.clear();
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		 // The starting intent must carry extras; getExtras() is dereferenced directly for every
		 // value.
		 app_id=  getIntent().getExtras().getInt("app_id");
		 
		 System.out.println("App_id"+app_id);
		 
		 cat_id = getIntent().getExtras().getInt("cat_id");
		 
		 System.out.println("Cat -id"+cat_id);
		 
		 sub_cat = getIntent().getExtras().getInt("sub_cat");
		 
		 res_x=getIntent().getExtras().getInt("res_x");
		 
		 type=getIntent().getExtras().getInt("type");
		 
		 page = getIntent().getExtras().getBoolean("page", false);
	     
			 // position defaults to 0 and is only used as the start index handed to the pager.
			 position = getIntent().getExtras().getInt("position",0);
		 
		new Fetchurls().execute();
	}

	class Fetchurls extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(GetURLs.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			 // Order matters: postData sets ins, which convertToString reads. Both run on the
			 // background thread.
			 postData();

			convertToString();

			// The returned value is not used; the parsed text stays in the activity's result
			// field, which onPostExecute checks as GetURLs.this.result.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			super.onPostExecute(result);
			// No answer was read from the server: the user is told before the empty list opens.
			if (GetURLs.this.result == null)
				Toast.makeText(getApplicationContext(), "Error in connection", Toast.LENGTH_SHORT).show();

			if (page) {

					List<String> imageUrls = new ArrayList<String>();
					if (Constants.list.size() > 0) {
						for (OnlineImages i : Constants.list) {
							imageUrls.add(i.getImage());

						}
					}

					Intent pager = new Intent(getApplicationContext(),
							ImagePagerActivity.class);
					// These extras carry the URL array and the start index for ImagePagerActivity.
					// The page flag is passed along too.
					pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",
							imageUrls.toArray(new String[imageUrls.size()]));
					pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
					pager.putExtra("page", page);

					startActivity(pager);
					// finish removes this loading screen, so Back from the pager or grid does not
					// return to it.
					finish();
				

			} else {

				Intent grid = new Intent(getApplicationContext(),
						ImageGridActivity.class);
				List<String> imageUrls = new ArrayList<String>();
				// With no images parsed, the loop adds nothing and the grid receives an empty
				// array.
				for (OnlineImages i : Constants.list)
					imageUrls.add(i.getImage());
				grid.putExtra("com.nostra13.example.universalimageloader.IMAGES",
						imageUrls.toArray(new String[imageUrls.size()]));
				grid.putExtra("cat_id", cat_id);

				startActivity(grid);
				finish();
			}

			
		}
	}

	/**
	 * Posts the data to the server
	 * */
	void postData() {

		// Create a new HttpClient and Post Header
		List<NameValuePair> params = new ArrayList<NameValuePair>(5);
		params.add(new BasicNameValuePair("app_id", String.valueOf(app_id)));
		params.add(new BasicNameValuePair("cat_id", String.valueOf(cat_id)));
		// sub_cat is posted as 0 here, not the value read from the extras.
		params.add(new BasicNameValuePair("sub_cat",String.valueOf(0)));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));

		HttpClient httpclient = new DefaultHttpClient();
		// The endpoint comes from the url string resource.
		HttpPost httppost = new HttpPost(getString(R.string.url));

		try {
			// The pairs are sent form-encoded, for example app_id=3&cat_id=7&sub_cat=0&type=1.
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();

			// Without an entity, ins keeps its earlier value, which is null on a first fetch.
			if (entity != null) {
				ins = entity.getContent();
			}
		} catch (Exception e) {

			// Failures are only logged: ins stays as it was, result stays null, and onPostExecute
			// shows the connection toast.
			e.printStackTrace();

			System.out.println("Error in connection");
		}
	}

	/**
	 * Converts the insputStream into String and parses the image list
	 * */
	private void convertToString() {
		try {

			// The stream is decoded as UTF-8 through a reader with an 8-character buffer.
			reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"), 8);
			sb = new StringBuilder();
			// The first line is read on its own. On an empty stream readLine returns null, and the
			// text "null" followed by a newline is appended.
			sb.append(reader.readLine() + "\n");

			String line = "0";
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			ins.close();

			// substring the result
			int index = sb.indexOf("{");
			// Any text before the first brace is dropped. For "ok\n{...}" the index is 3, and
			// result starts at the brace. With no brace the index is -1, substring throws, and the
			// catch runs.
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

		JSONObject jres;
		try {
			// When result is null or not a JSON object this throws, the outer catch swallows it,
			// and Constants.list stays empty.
			jres = new JSONObject(result);

			// This tests the raw text, not the key. If "images" appears but is not an array under
			// that key, getJSONArray throws and nothing is added.
			if (result.contains("images")) {
				JSONArray img_arry = jres.getJSONArray("images");
				int imgcount = img_arry.length();

				System.out.println("Count " + imgcount);

				if (imgcount > 0) {

					// retrieve the images
					for (int i = 0; i < imgcount; i++) {

						JSONObject img = img_arry.getJSONObject(i);

						// The domain resource and the relative url are joined with no separator
						// added.
						String imgurl = getString(R.string.domain).concat(
								img.getString("url"));
						int img_id = img.getInt("image_id");
						// cat_name is only logged. If it is missing, getString throws and ends the
						// loop, but images already added stay in the list.
						String cat_name = img.getString("cat_name");
						
						System.out.println("Img_id : " + img_id);
						System.out.println("Image url : " + imgurl);
						System.out.println("Cat_name " + cat_name);

						OnlineImages images = new OnlineImages();
						images.setImage(imgurl);
						images.setImg_id(img_id);
						// Images are appended in the order the server listed them, which is the
						// order the pager and grid receive.
						Constants.list.add(images);
					}
					 

				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}


}
