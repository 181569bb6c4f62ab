/*
 * Reports one download by posting a server_id to a stats script and returning the integer under
 * "success", or 0 when any step fails. increamentDownloads clears the shared static fields,
 * postData runs the blocking request on the calling thread and leaves the body stream in ins, and
 * convertToString reads that stream and parses it. Because this state is static, calls must not
 * overlap.
 */
package com.pelrovo.picturesmsandemoticons;

import android.util.Log;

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
import org.json.JSONObject;

/**
 * Keeps the response stream and text in static fields that postData and convertToString pass
 * between them. Each call clears them first, so a failed call never reads the previous reply.
 */
public final class Stats {

	private static InputStream ins = null;
	
	private static BufferedReader reader;
	private static StringBuilder sb = null;
	static String result = null;

	int view;
	int download;
	
	public static int increamentDownloads(int server_id)
	{
		ins = null;
		result = null;
		postData(server_id);
		return convertToString();
	}
	
	
	/* Send Post Request to PHP SCRIPT */
	static void postData(int server_id) {

		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		params.add(new BasicNameValuePair("server_id", String.valueOf(server_id)));
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://stats-server.example/download.php");

		try {
			httppost.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			
			// With no entity, or when the request throws, ins stays null and convertToString
			// returns 0.
			if (entity != null) {
				ins = entity.getContent();
			} else {
				System.out.println("Entity is null");
			}

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error in connection");
		}
	}
	private static int convertToString() {
		
		int success=0;
		try {
			reader = new BufferedReader(new InputStreamReader(ins, "UTF-8"), 8);
			sb = new StringBuilder();
			sb.append(reader.readLine() + "\n");
			String line = "0";

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			ins.close();
			// The reply is cut at its first '{', so "ok\n{"success":1}\n" becomes
			// "{"success":1}\n" and yields 1. With no brace, indexOf gives -1, substring throws,
			// result stays null and 0 is returned.
			int index = sb.indexOf("{");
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
			// A reply without the key, or with a value that is not an integer, leaves success at
			// 0.
			if(result.contains("success"))
			{
			success=jres.getInt("success");
				System.out.println("Post download "+success);
			}
			
			
		}

		catch (Exception ex) {
		}
		return success;
	}



}
