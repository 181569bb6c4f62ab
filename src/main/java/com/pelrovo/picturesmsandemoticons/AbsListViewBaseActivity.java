package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.widget.AbsListView;

/**
 * Base of the screens that show their images in a list or grid.
 */
public abstract class AbsListViewBaseActivity extends Activity {
	protected AbsListView listView;
}
