/*
 * Supplies the list of third-party notices. Each notice is an immutable License that holds its
 * display strings and the resource id of its licence text.
 */
package com.jw.devassist.ui.screens.about.content;

import java.io.Serializable;
import java.util.List;

/**
 * The third-party notices that About lists.
 */
public interface LicenseProvider {

    List<License> getLicenses();

    /**
     * One notice: contentRes is the raw HTML resource with its licence.
     */
    class License implements Serializable {
        public final String name;
        public final String copyright;
        public final String title;
        public final int contentRes;

        public License(String name, String copyright, String title, int contentRes) {
            this.name = name;
            this.copyright = copyright;
            this.title = title;
            this.contentRes = contentRes;
        }
    }
}
