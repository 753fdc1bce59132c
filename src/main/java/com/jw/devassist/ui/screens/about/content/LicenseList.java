package com.jw.devassist.ui.screens.about.content;

import com.androwolf.developerassistant.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LicenseList implements LicenseProvider {

    /**
     * Wrapping `Arrays.asList` in `unmodifiableList` makes any add, remove or set by a caller
     * throw `UnsupportedOperationException`. Several entries share one raw resource id, so a
     * license text is stored once however many libraries use it.
     */
    private static final List<LicenseProvider.License> LICENSES = Collections.unmodifiableList(Arrays.asList(new LicenseProvider.License("AndroidX Libraries", "© 2005 The Android Open Source Project", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("Android Support libraries", "© 2005 The Android Open Source Project", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("Material Components", "© 2005 The Android Open Source Project", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("Android robot", "© 2005 The Android Open Source Project", "Creative Commons 3.0", R.raw.license_creative_commons_android_robot), new LicenseProvider.License("Project Lombok", "© 2009 The Project Lombok Authors", "The MIT License", R.raw.license_mit), new LicenseProvider.License("RxJava", "© 2016-present, RxJava Contributors", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("RxAndroid", "© 2015 The RxAndroid authors", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("RxJava2Debug", "© Sam Example", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("Butter Knife", "© 2013 Chris Example", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("CircleImageView", "© 2014 Pat Example", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("MaterialLoadingProgressBar", "© 2014 exampledev", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("Material", "© 2015 Lee Example", "Apache License, Version 2.0", R.raw.license_apache_2_0), new LicenseProvider.License("FlexboxLayout", "© 2017 Google", "Apache License, Version 2.0", R.raw.license_apache_2_0)));

    @Override
    public List<LicenseProvider.License> getLicenses() {
        // Returns the same shared static list on every call, not a copy.
        return LICENSES;
    }
}
