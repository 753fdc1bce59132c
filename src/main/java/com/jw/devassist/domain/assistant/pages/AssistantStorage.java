package com.jw.devassist.domain.assistant.pages;

/**
 * Storage of assistant pages records, to be used in {@link AssistantPages}.
 */
public interface AssistantStorage {

	void saveSelectedPage(AssistantPages.Page page);

	void saveUnlockedPage(UnlockedPage page);

	/**
	 * The argument is the current time since boot in milliseconds. A null result is treated as "no
	 * record".
	 */
	UnlockedPage loadUnlockedPage(long currentTimeSinceBoot);

	AssistantPages.Page loadSelectedPage();

}
