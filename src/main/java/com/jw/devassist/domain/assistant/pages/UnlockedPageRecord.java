/*
 * Holds the page and unlock time of one unlock record; after construction only the time can
 * change.
 */
package com.jw.devassist.domain.assistant.pages;

public class UnlockedPageRecord implements UnlockedPage {

	private AssistantPages.Page page;
	private long unlockTime;

	public UnlockedPageRecord(AssistantPages.Page page, long unlockTime) {
		this.page = page;
		this.unlockTime = unlockTime;
	}

	@Override
	public long getUnlockTime() {
		return unlockTime;
	}

    @Override
	public AssistantPages.Page getPage() {
		return page;
	}

	@Override
	public String toString(){
		return "AssistantUnlockedPage(page=" + getPage() + ", unlockTimeSinceBoot=" +
				getUnlockTime() + ")";
	}

	/**
	 * Lowers the unlock time to the given timestamp if the stored one is later.
	 */
	public void clampUnlockTime(long currentTimestamp) {
		// Example: a stored 500000 with a timestamp of 2000 becomes 2000, while a time already at
		// or below the timestamp is kept.
		if (unlockTime > currentTimestamp) {
			unlockTime = currentTimestamp;
		}
	}
}
