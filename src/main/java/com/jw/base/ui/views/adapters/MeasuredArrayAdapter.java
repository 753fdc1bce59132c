package com.jw.base.ui.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Collection;

/**
 * Array adapter, subclass defines inflating of the view. The view at the selected position is
 * measured and its width is fixed to the measured width.
 */
public abstract class MeasuredArrayAdapter<T> extends ArrayAdapter<T> {

	// whether a view is being measured now
	private boolean measuring = false;
	private int selectedPosition = AdapterView.INVALID_POSITION;
	private int measuredWidth;

	public MeasuredArrayAdapter(Context context, int layoutRes) {
		super(context, layoutRes);
	}

	private boolean isSelected(int position){
		return position == selectedPosition;
	}

	/**
	 * Subclasses override this to build the row view. By default it uses ArrayAdapter's view for
	 * the layout passed to the constructor.
	 */
	public View inflateView(int position, View view, ViewGroup parent){
		return super.getView(position, view, parent);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent){
		View root = inflateView(position, view, parent);
		if (isSelected(position)) {
			try {
				if (!measuring) {
					measuring = true;
					measureView(root);
					if (root instanceof TextView){
						TextView rootText = (TextView) root;
						rootText.setWidth(getMeasuredWidth());
					}
					else {
						throw new Error("Root view of the applied layout is not yet supported by " +
									"the adapter. Adapter supports TextViews.");
					}
				}
			}
			finally {
				// Reset even when the Error above is thrown, so the next call is not skipped.
				measuring = false;
			}
		}
		return root;
	}

	private void measureView(View root){
		// UNSPECIFIED with size 0 lets the view report its natural width, unconstrained by the
		// parent.
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		root.measure(width, height);
		measuredWidth = root.getMeasuredWidth();
	}

	public int getMeasuredWidth(){
		return measuredWidth;
	}

	/**
	 * Sets the index which will be selected. To find the correct width this adapter needs to know
	 * which view is the eventually selected one.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		// Cleared so that the previous selection's width is not reported before the new selected
		// row is measured.
		this.measuredWidth = 0;
	}

	/**
	 * Replaces contents of the adapter and notifies about the change once.
	 */
	public void replaceItems(Collection<T> items) {
		// Stops clear() and each add() from notifying. notifyDataSetChanged() turns notifying back
		// on, so an empty collection still clears the list with one notification.
		setNotifyOnChange(false);
		clear();
		for (T item : items) {
			add(item);
		}
		notifyDataSetChanged();
	}
}
