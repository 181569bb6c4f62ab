/*
 * Downloads the recommended-image list from the rating endpoint and saves each image into the
 * local image database while a progress dialog is shown. The constructor builds the fixed request
 * parameters and already shows the dialog, so getRecommended is expected to follow construction.
 * Both the success and failure callbacks dismiss the dialog.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadRecommend {
	Context context;
	ProgressDialog pDialog;
	ConnectionMonitorImages dbsource;
	ListView listView;

	AsyncHttpClient client;
	RequestParams params;

	int app_id;
	int type;

	JSONArray imglist;
	JSONObject image;

	String pre_path, uni_path, domain, img_path;
	int server_id, img_id;

	public LoadRecommend(Context context) {
		this.context = context;
		this.dbsource = new ConnectionMonitorImages(context);
		// The domain is read once here and prefixed to every url, preview and uni path; for
		// example, domain D and url "a.gif" store D + "a.gif".
		this.domain = context.getString(R.string.domain);

		this.client = new AsyncHttpClient();
		this.client.setUserAgent("ASCIISMS/1.0.8/and");

		this.params = new RequestParams();
		this.params.add("app_id", String.valueOf(19));
		this.params.add("type", String.valueOf(12));

		pDialog = new ProgressDialog(context);
		pDialog.setTitle(context.getString(R.string.app_name));
		pDialog.setMessage("Loading images......");
		// The dialog is cancelable, so the user can close it with back before the request ends;
		// the callback still stores the images afterwards.
		pDialog.setCancelable(true);
		pDialog.show();
	}

	public void getRecommended() {
		this.client.post(context.getString(R.string.rating), this.params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Process imglist
						if (response.has("images")) {
							try {
								imglist = response.getJSONArray("images");

								// An exception on one entry ends the loop, so later entries are
								// not stored. The dismiss below still runs because it sits outside
								// the try.
								for (int i = 0; i < imglist.length(); i++) {
									image = imglist.getJSONObject(i);
									img_id = image.getInt("image_id");
									server_id = image.getInt("server_id");
									img_path = domain
											+ image.getString("url");
									pre_path = domain
											+ image.getString("preview");
									uni_path = domain + image.getString("uni");

									dbsource.openDatabse();
									dbsource.addReccommendImages(img_id,
											server_id, pre_path, img_path,
											uni_path);
									dbsource.closeDatabse();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						pDialog.dismiss();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						System.out.println("Error " + responseString);
						pDialog.dismiss();
					}
				});
	}
}
