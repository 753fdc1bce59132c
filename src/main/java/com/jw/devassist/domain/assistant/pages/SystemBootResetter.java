package com.jw.devassist.domain.assistant.pages;

import android.os.SystemClock;

import com.jw.base.utils.log.Logger;

/**
 * Resets stored times which are counted relative to system boot. This is required because the
 * time since boot is reset after boot.
 */
public class SystemBootResetter implements SystemBootHandler {

	private static final String TAG = "f";

	private final AssistantStorage storage;

	public SystemBootResetter(AssistantStorage storage) {
		this.storage = storage;
	}

	@Override
	public void handleSystemBoot() {
		Logger.i(TAG, "handleSystemBoot: resetting stored relative times");
		// Loading with the current time since boot and saving the result back persists whatever
		// adjustment the storage makes for that time.
		UnlockedPage unlocked = storage.loadUnlockedPage(elapsedRealtime());
		// With no stored record there is nothing to rewrite.
		if (unlocked != null) {
			storage.saveUnlockedPage(unlocked);
		}
	}

	/**
	 * Overridable so the clock can be replaced.
	 */
	protected long elapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}
}
