/*
 * Binds DependencyNoticesListFragment's toolbar and list view and routes list item clicks to
 * onLicensesItemClick with the tapped row view and position. unbind clears both fields and the
 * listener, and may run only once.
 */
package com.jw.devassist.ui.screens.about;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;

public class DependencyNoticesListFragment_ViewBinding implements Unbinder {

	private DependencyNoticesListFragment target;

	private View licensesListView;

	public DependencyNoticesListFragment_ViewBinding(final DependencyNoticesListFragment target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

		// One lookup serves both the field and the item click method, so the message names both.
		View view = Utils.findRequiredView(source, R.id.licenseList, "field 'licensesList' and method 'onLicensesItemClick'");
		// castView fails if the view with this id is not a ListView.
		target.licensesList = Utils.castView(view, R.id.licenseList, "field 'licensesList'", ListView.class);
		licensesListView = view;
		((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The row id is dropped; only the position is used to pick the license.
				target.onLicensesItemClick(itemView, position);
			}
		});
	}

	@Override
	public void unbind() {
		DependencyNoticesListFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.toolbar = null;
		target.licensesList = null;

		((AdapterView<?>) licensesListView).setOnItemClickListener(null);
		licensesListView = null;
	}
}
