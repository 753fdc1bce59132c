/*
 * Declares how the assistant's pages are listed, selected and unlocked, and how listeners are told
 * about changes to the pages and the lock.
 */
package com.jw.devassist.domain.assistant.pages;

import com.jw.devassist.domain.assistant.pages.attribute.AttributeStore;

import java.util.List;

/**
 * Handle pages of the assistant.
 */
public interface AssistantPages {

	boolean canChangePage();

	boolean unlockPage(AssistantPages.Page page);

	boolean setSelectedPage(AssistantPages.Page page);

	boolean isLocked(AssistantPages.Page page);

	AssistantPages.Page getPage(int position);

	AssistantPages.Page getSelectedPage();

	List<AssistantPages.Page> getAvailablePages();

	List<AssistantPages.Page> getUnlockedPages();

	/**
	 * In the controller, both the interval and the remaining delay are milliseconds, and the delay
	 * is measured against time since boot.
	 */
	long getUnlockInterval();

	long getRemainingDelay();

	void addListener(AssistantPagesController.Listener listener);

	void removeListener(AssistantPagesController.Listener listener);

	/**
	 * Sends the current page lists to just the given listener.
	 */
	void notifyListener(AssistantPagesController.Listener listener);

	AttributeStore getPageSettings();

	/**
	 * The pager shows the pages in this order; the names are stored.
	 */
	enum Page { App, Element, Hierarchy, Layout, Strings }
}
