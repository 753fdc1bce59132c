/*
 * Reacts to device boot broadcasts: for either recognised boot action it first tells the license
 * store about the boot and then runs the boot handler, both taken from the app-wide component,
 * while any other action is only logged as a warning.
 */
package com.jw.devassist.ui.broadcasts.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.app.AppComponent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SystemBootReceiver extends BroadcastReceiver {

    private static final String logTag = SystemBootReceiver.class.getSimpleName();

    private static final Set<String> bootActions = new HashSet<>(Arrays.asList(
            Intent.ACTION_BOOT_COMPLETED,
            "android.intent.action.QUICKBOOT_POWERON"
    ));


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(logTag, "onReceive");

        // An intent with no action gives null, which is not in the set, so it takes the warning
        // branch.
        if (bootActions.contains(intent.getAction())) {
            AppComponent.getInstance().getLicenseStore().onSystemBoot();
            AppComponent.getInstance().getSystemBootHandler().handleSystemBoot();
        } else {
            Logger.w(logTag, "onReceive: Invalid invocation of the "
                    + "system boot broadcast, unrecognised action: "
                    + intent.getAction());
        }
    }
}
