/*
 * Connects a LicenseProductsScene to the views under a scene root and disconnects them again. The
 * constructor resolves six views by resource id and type, and each one is required. unbind nulls
 * them and clears the target, so it can run only once per binding. The scene calls it through the
 * Unbinder it keeps, and after that every bound field is null.
 */
package com.jw.devassist.ui.screens.main.pages.license;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androwolf.developerassistant.R;
import com.jw.base.ui.views.AdapterLinearLayout;
import com.jw.devassist.ui.views.StatusBarLayout;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public class LicenseProductsScene_ViewBinding implements Unbinder {
    private LicenseProductsScene target;

    public LicenseProductsScene_ViewBinding(LicenseProductsScene target, View source) {
        this.target = target;

        // rootView anchors the scene's snackbars, and contentView is the root for its delayed
        // transitions.
        target.rootView = Utils.findRequiredViewAsType(source, R.id.sceneRootView, "field 'rootView'", ViewGroup.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", ViewGroup.class);
        target.statusBarLayout = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'statusBarLayout'", StatusBarLayout.class);
        target.productsListView = Utils.findRequiredViewAsType(source, R.id.productsListView, "field 'productsListView'", AdapterLinearLayout.class);
        target.productsListPositiveProgressView = Utils.findRequiredViewAsType(source, R.id.productsListPositiveProgressView, "field 'productsListPositiveProgressView'", CircleProgressBar.class);
        target.productsListNegativeProgressView = Utils.findRequiredViewAsType(source, R.id.productsListNegativeProgressView, "field 'productsListNegativeProgressView'", CircleProgressBar.class);
    }

    @Override
    public void unbind() {
        LicenseProductsScene target = this.target;
        // A second unbind on the same binding throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.contentView = null;
        target.statusBarLayout = null;
        target.productsListView = null;
        target.productsListPositiveProgressView = null;
        target.productsListNegativeProgressView = null;
    }
}
