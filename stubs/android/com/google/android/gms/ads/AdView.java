// Stand-in for the Google Mobile Ads banner view, which needs Google Play services and a network
// of its own: a View that shows nothing. Offline an ad never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** An ad that never fills takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String id) {
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
