/*
 * Fetches new categories, pinned-category flags and images from a remote service and stores them
 * in the local image database. getImages first reads the last stored category and image ids, then
 * posts them along with fixed request values, and returns at once. The asynchronous response
 * handler later writes each JSON entry through ConnectionMonitorImages. The scalar and JSON fields
 * serve as scratch space shared by the request setup and the callback, so after a run cat_id,
 * img_id and the others hold the values of the last entry processed.
 */
package com.pelrovo.picturesmsandemoticons;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadContent {

	AsyncHttpClient client;
	RequestParams params;

	int app_id, cat_id, lang_id, on_top, img_id, server_id;
	String img_path, pre_path, uni_path, cat_name, domain;

	Context context;
	ConnectionMonitorImages dbsource;

	JSONArray catlist, toplist, imglist;
	int catlen, toplen, imglen;
	JSONObject category, top, image;

	public LoadContent(Context context) {
		this.context = context;
		this.dbsource = new ConnectionMonitorImages(context);

		this.client = new AsyncHttpClient();
		this.client.setUserAgent("ASCIISMS/1.0.8/and");

		this.params = new RequestParams();
	}

	public void getImages() {
		// Get last cat id and image id from db
		dbsource.openDatabse();
		cat_id = dbsource.getLastCat();
		img_id = dbsource.getLastImage();
		dbsource.closeDatabse();

		app_id = 19;

		// RequestParams.put replaces any value already stored under the same key, so calling
		// getImages again on this instance sends the freshly read ids rather than duplicate
		// entries.
		params.put("app_id", String.valueOf(app_id));
		params.put("img_id", String.valueOf(img_id));
		params.put("cat_id", String.valueOf(cat_id));
		params.put("sub_cat", String.valueOf(0));
		params.put("type", String.valueOf(12));

		this.client.post(context.getString(R.string.url2), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Process Newcatlist
						if (response.has("newcat")) {
							try {
								catlist = response.getJSONArray("newcat");
								catlen = catlist.length();

								// Add category to db
								if (catlen > 0) {

									// Each category gets its own open, add and close cycle on the
									// database.
									for (int c = 0; c < catlen; c++) {
										category = catlist.getJSONObject(c);
										cat_id = category.getInt("cat_id");
										cat_name = category
												.getString("cat_name");
										lang_id = category.getInt("lang_id");
										on_top = category.getInt("on_top");

										dbsource.openDatabse();
										dbsource.addCategory(cat_id, cat_name,
												lang_id, on_top);
										dbsource.closeDatabse();
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Process toplist
						if (response.has("top_list")) {
							try {
								toplist = response.getJSONArray("top_list");
								toplen = toplist.length();

								if (toplen > 0) {
									for (int t = 0; t < toplen; t++) {
										top = toplist.getJSONObject(t);

										on_top = top.getInt("on_top");
										cat_id = top.getInt("cat_id");

										System.out.println("Cat_id" + cat_id);
										System.out.println("On_top " + on_top);

										dbsource.openDatabse();
										dbsource.updateOnTop(cat_id, on_top);
										dbsource.closeDatabse();
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Process imglist
						if (response.has("images")) {
							domain = context.getString(R.string.domain);
							try {
								imglist = response.getJSONArray("images");
								imglen = imglist.length();

								if (imglen > 0) {
									for (int m = 0; m < imglen; m++) {
										image = imglist.getJSONObject(m);
										img_id = image.getInt("image_id");
										pre_path = image.getString("preview");
										// Paths are plain concatenation: domain D with preview
										// "p/1.png" gives D + "p/1.png" with no separator added,
										// so any slash must come from the domain string or from
										// the server value.
										pre_path = domain + pre_path;
										img_path = image.getString("url");
										img_path = domain + img_path;
										uni_path = domain
												+ image.getString("uni");
										server_id = image.getInt("server_id");
										lang_id = image.getInt("lang_id");
										cat_id = image.getInt("cat_id");

										dbsource.openDatabse();
										dbsource.addImage(img_id, cat_id,
												pre_path, img_path, uni_path,
												server_id, lang_id);
										dbsource.closeDatabse();

									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// Only this failure overload is overridden; it logs the raw response text
						// and writes nothing to the database.
						System.out.println("Error : " + responseString);
					}

				});
	}

}
