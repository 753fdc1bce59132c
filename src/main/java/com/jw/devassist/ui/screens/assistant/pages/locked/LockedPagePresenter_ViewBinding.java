/*
 * Wires a LockedPagePresenter's six view fields to views of its inflated layout and clears them
 * again. The constructor looks each one up by id and type. unbind() nulls the fields and works
 * only once, because it clears the target reference first and then throws on a later call.
 */
package com.jw.devassist.ui.screens.assistant.pages.locked;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.views.ReloadingButtonLayout;
import com.jw.devassist.ui.views.StatusBarLayout;

public class LockedPagePresenter_ViewBinding implements Unbinder {
	
	private LockedPagePresenter target;

	public LockedPagePresenter_ViewBinding(LockedPagePresenter target, View source) {
		this.target = target;

		target.sceneRootView = Utils.findRequiredViewAsType(source, R.id.sceneRootView, "field 'sceneRootView'", ViewGroup.class);
    	// statusBarLayout is read from the statusView id, not from an id matching its field name.
    	target.statusBarLayout = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'statusBarLayout'", StatusBarLayout.class);
    	target.unlockPageButtonLayout = Utils.findRequiredViewAsType(source, R.id.unlockPageButtonLayout, "field 'unlockPageButtonLayout'", ReloadingButtonLayout.class);
    	target.unlockPossibleRobotImageView = Utils.findRequiredViewAsType(source, R.id.unlockPossibleRobotImageView, "field 'unlockPossibleRobotImageView'", ImageView.class);
    	target.unlockReloadingRobotImageView = Utils.findRequiredViewAsType(source, R.id.unlockReloadingRobotImageView, "field 'unlockReloadingRobotImageView'", ImageView.class);
    	target.unlockCounterTextView = Utils.findRequiredViewAsType(source, R.id.unlockCounterTextView, "field 'unlockCounterTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		LockedPagePresenter target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		// These nulls are what the presenter's counter update listener checks for before setting
		// text.
		target.sceneRootView = null;
    	target.statusBarLayout = null;
    	target.unlockPageButtonLayout = null;
    	target.unlockPossibleRobotImageView = null;
    	target.unlockReloadingRobotImageView = null;
    	target.unlockCounterTextView = null;
	}
}
