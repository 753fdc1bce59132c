package com.jw.devassist.ui.screens.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androwolf.developerassistant.R;
import com.jw.devassist.ui.screens.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutScreensTest {

    private AboutActivity activity;

    @Before
    public void startAbout() {
        // The HTML is read on the calling thread, its result posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(activity.getContainerId());
        assertEquals(type, fragment.getClass());
        return type.cast(fragment);
    }

    private String content() {
        return ((TextView) activity.findViewById(R.id.contentTextView)).getText().toString();
    }

    @Test
    public void noticesListOpensANoticeWithItsHtmlText() {
        assertEquals("Version 1.1.0", ((TextView) activity.findViewById(R.id.versionTextView)).getText().toString());

        click(R.id.openDependencyListButton);
        shown(DependencyNoticesListFragment.class);
        ListView list = activity.findViewById(R.id.licenseList);
        assertEquals(13, list.getAdapter().getCount());

        // "Project Lombok", under the MIT License
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        idle();

        shown(DependencyNoticeFragment.class);
        assertEquals("The MIT License", activity.getSupportActionBar().getTitle().toString());
        assertTrue(content(), content().contains("https://opensource.org/licenses/MIT"));
    }

    @Test
    public void privacyPolicyShowsBackReturnsToAboutAndUpToMain() {
        click(R.id.privacyPolicyButton);

        shown(PrivacyPolicyFragment.class);
        assertTrue(content(), content().contains("Firebase Analytics"));

        activity.onBackPressed();
        idle();
        shown(AboutMainFragment.class);

        assertTrue(activity.onSupportNavigateUp());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
