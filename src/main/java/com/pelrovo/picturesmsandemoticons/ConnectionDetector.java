package com.pelrovo.picturesmsandemoticons;

import android.content.Context;

/**
 * The same check as DetectConnection under a second name.
 */
public class ConnectionDetector extends DetectConnection {
	public ConnectionDetector(Context context) {
		super(context);
	}
}
