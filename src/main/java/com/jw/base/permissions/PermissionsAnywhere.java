package com.jw.base.permissions;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.androwolf.developerassistant.R;
import com.jw.base.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests permissions from anywhere by posting a notification which, when pressed, launches an activity that
 * requests the permissions. The permission result is passed to a {@link PermissionResultCallback} in the same form
 * as {@link Activity#onRequestPermissionsResult(int, String[], int[])}.
 */
public class PermissionsAnywhere {
	private final static String TAG = PermissionsAnywhere.class.getSimpleName();

	/**
	 * Checks the given permissions and returns the permissions that have not been granted.
	 *
	 * @param permissions The permissions to check.
	 *
	 * @return An array of permissions that are missing from the given permissions array.
	 */
	public static String[] getDeniedPermissions(final Context context, final String... permissions) {
		// Keeps the input order and returns only the permissions that are not granted. Empty input
		// gives an empty array.
		final List<String> missingPermissions = new ArrayList<>();
		for (int i = 0, l = permissions.length; i < l; i++) {
			if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(permissions[i]);
			}
		}
		return missingPermissions.toArray(new String[missingPermissions.size()]);
	}

	/**
	 * Requests permissions after firing a persistent notification that when pressed, launches an activity to
	 * request permissions.
	 *
	 * @param permissions        The permissions to request.
	 * @param requestCode        An arbitrary number used to identify the request in the result callback.
	 * @param notificationTitle  The title of the notification that will be shown to the user.
	 * @param notificationText   The text of the notification that will be shown to the user.
	 * @param notificationSmallIcon The small icon of the notification that will be shown to the user.
	 * @param notificationAction           An additional action added to the notification, may be null.
	 * @param permissionResultCallback The callback that receives the permission result.
	 */
	public static void requestPermissions(final Context context, final String[] permissions, final int requestCode, final String notificationTitle, final String notificationText, final int notificationSmallIcon, final NotificationCompat.Action notificationAction, final PermissionResultCallback permissionResultCallback) {
		// The Handler on the main looper makes the callback run on the main thread, whatever
		// thread called this method.
		final ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
			@Override
			protected void onReceiveResult(final int resultCode, final Bundle resultData) {
				final String[] outPermissions = resultData.getStringArray(PermissionRequestActivity.EXTRA_PERMISSIONS);
				final int[] grantResults = resultData.getIntArray(PermissionRequestActivity.EXTRA_GRANT_RESULTS);

				// If either array is missing, the result is logged and dropped. The callback is
				// never called for this request.
				if (outPermissions == null || grantResults == null) {
					Logger.e(TAG, "outPermissions or grantResults was not available");
					return;
				}
				// The activity sends the request code as the result code, so it reaches the
				// callback unchanged.
				permissionResultCallback.onRequestPermissionsResult(resultCode, outPermissions, grantResults);
			}
		};
		final Intent grantIntent = new Intent(context, PermissionRequestActivity.class);
		// NEW_TASK is required to start an activity from a non-activity context. NO_HISTORY and
		// EXCLUDE_FROM_RECENTS keep the helper activity out of the back stack and the recents
		// list.
		grantIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		grantIntent.setAction(PermissionRequestActivity.ACTION_GRANT);
		// The receiver travels inside the intent, so the activity can report back to this process.
		grantIntent.putExtra(PermissionRequestActivity.EXTRA_RESULT_RECEIVER, resultReceiver);
		grantIntent.putExtra(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions);
		grantIntent.putExtra(PermissionRequestActivity.EXTRA_REQUEST_CODE, requestCode);
		// Both pending intents use the same request code but differ in action, so they stay
		// distinct. FLAG_UPDATE_CURRENT means a repeat request with the same code replaces the
		// extras, including the result receiver, of the pending notification.
		final PendingIntent grantPendingIntent = PendingIntent.getActivity(context, requestCode, grantIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		final Intent dismissIntent = new Intent(context, PermissionRequestActivity.class);
		dismissIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		dismissIntent.setAction(PermissionRequestActivity.ACTION_DISMISS);
		final PendingIntent dismissPendingIntent = PendingIntent.getActivity(context, requestCode, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Without a NotificationManager nothing is shown, and the callback is never called.
		if (notificationManager == null) {
			Logger.e(TAG, "NotificationManager was not available");
			return;
		}
		// Notification channels exist only from Android O. Calling create again with the same ID
		// reuses the existing channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final NotificationChannel notificationChannel = new NotificationChannel("com.jw.base.permissions.NOTIFICATION_CHANNEL", context.getString(R.string.app_permissions_notification_channel), NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.enableVibration(true);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		// This channel ID must match the one created above.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.jw.base.permissions.NOTIFICATION_CHANNEL");
		builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		builder.setSmallIcon(notificationSmallIcon);
		builder.setContentTitle(notificationTitle);
		builder.setContentText(notificationText);
		builder.setContentIntent(grantPendingIntent);
		builder.setAutoCancel(true);
		builder.setOngoing(true);
		final NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(notificationText);
		builder.setStyle(style);
		// The Grant action uses the same pending intent as the one set just above, so both lead to
		// the permission request.
		final NotificationCompat.Action grantAction = new NotificationCompat.Action.Builder(R.drawable.ic_action_check_white_24dp, context.getString(R.string.app_permissions_grant), grantPendingIntent).build();
		builder.addAction(grantAction);
		final NotificationCompat.Action dismissAction = new NotificationCompat.Action.Builder(R.drawable.ic_action_cancel_white_24dp, context.getString(R.string.app_permissions_dismiss), dismissPendingIntent).build();
		builder.addAction(dismissAction);
		if (notificationAction != null) {
			builder.addAction(notificationAction);
		}
		// The fixed ID means only one such notification exists at a time. A new request replaces
		// the previous one. The activity cancels the notification by this same ID.
		notificationManager.notify(1000, builder.build());
	}

	/**
	 * The callback used {@link PermissionsAnywhere#requestPermissions(Context, String[], int, String, String, int,
	 * NotificationCompat.Action, PermissionResultCallback)}.
	 */
	public interface PermissionResultCallback {
		/**
		 * Callback for the result from requesting permissions.
		 *
		 * @param requestCode
		 * 		The request code passed in {@link PermissionsAnywhere#requestPermissions(Context, String[], int, String,
		 * 		String, int, NotificationCompat.Action, PermissionResultCallback)}.
		 * @param permissions
		 * 		The requested permissions. Never null.
		 * @param grantResults
		 * 		The grant results for the corresponding permissions. Never null.
		 * @see PermissionsAnywhere#requestPermissions(Context, String[], int, String, String, int, NotificationCompat.Action,
		 * 		PermissionResultCallback)
		 */
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	}

	/**
	 * An activity that requests the permissions and finishes once the result has been passed on.
	 */
	public static class PermissionRequestActivity extends Activity {
		public final static String ACTION_GRANT = "com.jw.base.permissions.GRANT";
		public final static String ACTION_DISMISS = "com.jw.base.permissions.DISMISS";

		public final static String EXTRA_RESULT_RECEIVER = "com.jw.base.permissions.RESULT_RECEIVER";
		public final static String EXTRA_PERMISSIONS = "com.jw.base.permissions.PERMISSIONS";
		public final static String EXTRA_GRANT_RESULTS = "com.jw.base.permissions.GRANT_RESULTS";
		public final static String EXTRA_REQUEST_CODE = "com.jw.base.permissions.REQUEST_CODE";

		String[] permissions;
		int requestCode;
		ResultReceiver resultReceiver;

		@Override
		public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
			final Bundle resultData = new Bundle();
			resultData.putStringArray(PermissionRequestActivity.EXTRA_PERMISSIONS, permissions);
			resultData.putIntArray(PermissionRequestActivity.EXTRA_GRANT_RESULTS, grantResults);
			// resultReceiver is set only on the grant path, which is the only path that requests
			// permissions.
			resultReceiver.send(requestCode, resultData);
			finish();
			overridePendingTransition(0, 0);
		}

		@Override
		protected void onStart() {
			super.onStart();
			final NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				// Cancelling on every start removes the notification whichever action was tapped.
				// The ID must match the one used in notify.
				notificationManager.cancel(1000);
			}
			if (ACTION_GRANT.equals(this.getIntent().getAction())) {
				this.resultReceiver = this.getIntent().getParcelableExtra(EXTRA_RESULT_RECEIVER);
				this.permissions = this.getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
				// Falls back to 0 if the extra is absent.
				this.requestCode = this.getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
				ActivityCompat.requestPermissions(this, this.permissions, this.requestCode);
			} else {
				//dismiss
				this.finish();
				overridePendingTransition(0, 0);
			}
		}
	}
}
