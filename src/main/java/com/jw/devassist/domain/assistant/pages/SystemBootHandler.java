package com.jw.devassist.domain.assistant.pages;

/**
 * Handles stored times which are counted relative to system boot. This is required because the
 * time since boot is reset after boot.
 */
public interface SystemBootHandler {

	/**
	 * Performs reset of the stored times which are counted relative to system boot, like
	 * {@link android.os.SystemClock#elapsedRealtime()}.
	 */
	void handleSystemBoot();

}
