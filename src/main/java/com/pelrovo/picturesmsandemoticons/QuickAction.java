/*
 * Builds a PopupWindow around a LinearLayout track. addActionItem appends one TextView per
 * ActionItem, and show drops the window below an anchor view. A tap reports the item's index and
 * action id to the click listener, then dismisses the popup unless the item is sticky. Each row
 * reads the listener field when it is clicked, so the listener can be set before or after items
 * are added.
 */
package com.pelrovo.picturesmsandemoticons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup that lists its action items, each with icon and title, below the anchor view. The
 * orientation is a LinearLayout one (0 horizontal, 1 vertical).
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context context;
	private final LinearLayout track;
	private final PopupWindow window;
	private OnActionItemClickListener itemClickListener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		track.setBackgroundColor(Color.DKGRAY);
		// The window is focusable. With the background drawable and setOutsideTouchable, a touch
		// outside the popup closes it.
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		window.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		// The index is the child count before this view is added, so items are numbered 0, 1, 2 in
		// the order added.
		final int pos = track.getChildCount();
		TextView view = new TextView(context);
		view.setText(action.getTitle());
		view.setTextColor(Color.WHITE);
		view.setTextSize(16);
		view.setPadding(16, 16, 16, 16);
		view.setCompoundDrawablePadding(12);
		view.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null)
					itemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
				if (!action.isSticky())
					window.dismiss();
			}
		});
		track.addView(view);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * Replaces any earlier dismiss listener. listener must not be null, because it is called
	 * without a check.
	 */
	public void setOnDismissListener(final OnDismissListener listener) {
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listener.onDismiss();
			}
		});
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
