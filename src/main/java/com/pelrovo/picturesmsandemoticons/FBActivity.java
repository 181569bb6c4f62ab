package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the "sms" extra to the Facebook app as plain text, through a chooser, and finishes.
 */
public class FBActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CharSequence sms = getIntent().getCharSequenceExtra("sms");
		Intent fbIntent = new Intent(Intent.ACTION_SEND);
		fbIntent.setType("text/plain");
		fbIntent.setPackage("com.facebook.katana");
		fbIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(sms));
		startActivity(Intent.createChooser(fbIntent, "Share with"));
		finish();
	}
}
