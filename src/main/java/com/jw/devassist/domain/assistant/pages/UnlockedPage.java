package com.jw.devassist.domain.assistant.pages;

/**
 * Holds information about last unlocked page.
 */
public interface UnlockedPage {
	/**
	 * Time when the page was unlocked. It's measured in time since boot, in milliseconds just
	 * like output of {@link android.os.SystemClock#elapsedRealtime()}.
	 */
	long getUnlockTime();

	/**
	 * Last unlocked page.
	 */
	AssistantPages.Page getPage();
}
