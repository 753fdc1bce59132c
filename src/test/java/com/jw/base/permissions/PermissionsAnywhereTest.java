/*
 * Drives the flow that requests a permission from any context. The request first posts a
 * notification with grant and dismiss actions. Tapping an action is replayed by starting the
 * request activity with the intent saved in that action's PendingIntent. On grant, the activity
 * asks the system, forwards the result to the callback and finishes. On dismiss, it removes the
 * notification and finishes without asking. Each callback's arguments are gathered in results for
 * the checks.
 */
package com.jw.base.permissions;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.androwolf.developerassistant.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionsAnywhereTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each entry holds the request code, the permissions and the grant results from one callback
     * call.
     */
    private final List<Object[]> results = new ArrayList<>();

    private ShadowNotificationManager request() {
        // The permission has to start denied, or there would be nothing to request.
        assertArrayEquals(new String[]{RECORD_AUDIO}, PermissionsAnywhere.getDeniedPermissions(app, RECORD_AUDIO));
        PermissionsAnywhere.requestPermissions(app, new String[]{RECORD_AUDIO}, 7, "Title", "Text",
                R.drawable.ic_notification_permission, null,
                (requestCode, permissions, grantResults) -> results.add(new Object[]{requestCode, permissions, grantResults}));
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private PermissionsAnywhere.PermissionRequestActivity tap(Notification.Action action) {
        // Robolectric keeps the intent wrapped in the PendingIntent. Starting the activity with
        // that intent stands for the user tapping the action.
        Intent intent = shadowOf(action.actionIntent).getSavedIntent();
        return Robolectric.buildActivity(PermissionsAnywhere.PermissionRequestActivity.class, intent).setup().get();
    }

    @Test
    public void notificationGrantReachesTheCallback() {
        ShadowNotificationManager notifications = request();
        Notification notification = notifications.getNotification(1000);
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Grant", notification.actions[0].title.toString());

        PermissionsAnywhere.PermissionRequestActivity activity = tap(notification.actions[0]);
        // Opening the activity from either action cancels the notification.
        assertEquals(0, notifications.size());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        // The grant goes into the shadow application before the result is delivered, so the later
        // denied-permissions check sees it as granted.
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED});
        // Any work posted while handling the result runs here, before the callback and finishing
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(1, results.size());
        assertEquals(7, results.get(0)[0]);
        assertArrayEquals(new String[]{RECORD_AUDIO}, (String[]) results.get(0)[1]);
        assertArrayEquals(new int[]{PERMISSION_GRANTED}, (int[]) results.get(0)[2]);
        assertEquals(0, PermissionsAnywhere.getDeniedPermissions(app, RECORD_AUDIO).length);
    }

    @Test
    public void dismissRemovesTheNotificationWithoutRequesting() {
        ShadowNotificationManager notifications = request();

        // The second action is the dismiss action.
        PermissionsAnywhere.PermissionRequestActivity activity = tap(notifications.getNotification(1000).actions[1]);

        assertEquals(0, notifications.size());
        assertTrue(activity.isFinishing());
        // No system permission request was made, so the callback never fires.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(results.isEmpty());
    }
}
