package com.jw.devassist.ui.services.assist;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Used by the assist session service to properly handle configuration changes, especially
 * about displays
 */
public class ConfigTracker {

    /**
     * ConfigDiff relevant to the service & session
     */
    public static class ConfigDiff {
        /**
         * indicates that the service should recreate the views because the configuration changes
         * may introduce changes to the ui
         */
        public final boolean viewsObsolete;
        /**
         * indicates that the assist data are obsolete
         */
        public final boolean dataObsolete;

        public ConfigDiff(boolean dataObsolete, boolean viewsObsolete) {
            this.dataObsolete = dataObsolete;
            this.viewsObsolete = viewsObsolete;
        }
    }

    private Configuration lastConfig = new Configuration();

    /**
     * Seeded with the current configuration, so the first update compares against the state at
     * creation.
     */
    public ConfigTracker(Context context) {
        lastConfig.setTo(context.getResources().getConfiguration());
    }

    /**
     * Update the last config with the new one, and return the diff. Mind that the lastConfig is
     * likely to be modified even before the function returns, so you shouldn't expect to always
     * get the exactly same value if you invoke this function twice with the same parameter
     * @return the ConfigDiff, a.k.a the interesting change to what we've seen last time
     */
    public ConfigDiff update(Configuration cfg) {
        // The diff must be taken before lastConfig is overwritten. Swapping these lines would
        // always report no change.
        final int diff = lastConfig.diff(cfg);
        lastConfig.setTo(cfg);
        // First argument (dataObsolete): any of font scale, density, screen size, UI mode, layout,
        // orientation or locale changed. Second (viewsObsolete): density only. For example, a
        // rotation sets CONFIG_ORIENTATION, giving dataObsolete=true and viewsObsolete=false.
        return new ConfigDiff(
                (diff & (ActivityInfo.CONFIG_FONT_SCALE | ActivityInfo.CONFIG_DENSITY
                        | ActivityInfo.CONFIG_SCREEN_SIZE | ActivityInfo.CONFIG_UI_MODE
                        | ActivityInfo.CONFIG_SCREEN_LAYOUT | ActivityInfo.CONFIG_ORIENTATION
                        | ActivityInfo.CONFIG_LOCALE)) != 0,
                (diff & (ActivityInfo.CONFIG_DENSITY)) != 0);
    }
}
