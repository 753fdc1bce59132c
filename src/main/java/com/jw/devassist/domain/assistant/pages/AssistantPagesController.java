/*
 * Tracks the fixed list of assistant pages, the selected page and the last unlocked page, and
 * saves both choices to AssistantStorage. Under a limited license every page except the unlocked
 * one is locked, and another page can be unlocked only once the unlock interval has passed since
 * the last unlock, measured in time since boot. A license listener switches between limited and
 * full access, and a Handler re-checks the delay so that listeners can be told when a switch
 * becomes possible.
 */
package com.jw.devassist.domain.assistant.pages;

import android.os.Handler;
import android.os.SystemClock;

import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.assistant.pages.attribute.AttributeStore;
import com.jw.devassist.domain.license.LicenseLevel;
import com.jw.devassist.domain.license.LicenseManager;
import com.jw.devassist.domain.license.LicenseStatus;

import c.d.b.b.a.time.Clock;
import app.listeners.ListenerList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Controls which pages of the assistant are available, selected and unlocked.
 */
public class AssistantPagesController implements AssistantPages {

	private static final String TAG = "g";

	/**
	 * Provides the interval between page unlocks.
	 */
	private final Clock unlockPolicy;
	private final AttributeStore pageSettings;

	private final AssistantStorage storage;

	private final ListenerList<Listener> listeners = new ListenerList<>();
	/**
	 * A Handler built without a Looper uses the Looper of the constructing thread, so the
	 * controller must be created on a thread that has one, and unlockCheck runs on that thread.
	 */
	private final Handler handler = new Handler();

	private final List<AssistantPages.Page> pages = new ArrayList<>();
	/** Unmodifiable view of all available pages, ordered. **/
	private final List<AssistantPages.Page> pagesView = Collections.unmodifiableList(pages);
	private AssistantPages.Page selectedPage;
	private UnlockedPage unlockedPage;
	private boolean limited;

	private final LicenseManager.LicenseListener licenseListener = new LicenseManager.LicenseListener() {
		@Override
		public void onLicenseChanged(LicenseStatus status) {
			onLicenseLevelChanged(status.getLicenseType().getLevel());
		}
	};

	/**
	 * Reposts itself for whatever delay remains until it reaches zero, then tells listeners with
	 * true; a wake-up that comes too early only reschedules for the time still left.
	 */
	private final Runnable unlockCheck = new Runnable() {
		@Override
		public void run() {
			long remaining = getRemainingDelay();
			if (remaining <= 0){
				notifyLockChanged(true);
			}
			else {
				handler.postDelayed(this, remaining);
			}
		}
	};

	public AssistantPagesController(AssistantStorage storage, LicenseManager licenseManager,
									Clock unlockPolicy, AttributeStore pageSettings) {
		Logger.i(TAG, "constructor: started");
		this.storage = storage;
		this.unlockPolicy = unlockPolicy;
		this.pageSettings = pageSettings;

		LicenseStatus license = licenseManager.getLicense();
		limited = isLimited(license.getLicenseType().getLevel());
		pages.addAll(Arrays.asList(AssistantPages.Page.App, AssistantPages.Page.Element,
				AssistantPages.Page.Hierarchy, AssistantPages.Page.Layout, AssistantPages.Page.Strings));

		AssistantPages.Page loadedSelectedPage = storage.loadSelectedPage();
		// A missing or unknown stored page falls back to the first page, App.
		if (loadedSelectedPage != null && pages.contains(loadedSelectedPage)) {
			selectedPage = loadedSelectedPage;
		} else {
			// selected page wasn't stored or it was an invalid page, select some
			selectedPage = pages.get(0);
			Logger.w(TAG, "constructor: loaded selected page didn't pass validation," +
					" setting to: " + selectedPage);
		}

		UnlockedPage loadedUnlockedPage = storage.loadUnlockedPage(elapsedRealtime());
		// A missing record, or one that names an unknown page, is replaced by the selected page
		// unlocked now, so the full interval must pass before another unlock. The replacement is
		// saved at once so the next load finds it.
		if (loadedUnlockedPage != null && pages.contains(loadedUnlockedPage.getPage())) {
			unlockedPage = loadedUnlockedPage;
		} else {
			// unlock record wasn't stored or it was an invalid page
			unlockedPage = new UnlockedPageRecord(selectedPage, elapsedRealtime());
			Logger.w(TAG, "constructor: loaded unlocked page didn't pass validation," +
					" setting to: " + unlockedPage);
			storage.saveUnlockedPage(unlockedPage);
		}
		// The first check is scheduled only while the delay is still running.
		if (!canChangePage()) {
			handler.postDelayed(unlockCheck, getRemainingDelay());
		}
		licenseManager.addListener(licenseListener);
		logState("constructor");
	}

	@Override
	public boolean isLocked(AssistantPages.Page obj){
		// Without a limited license nothing is locked, and with one every page except the unlocked
		// one is locked; a null page throws when the license is limited.
		return limited && !obj.equals(unlockedPage.getPage());
	}

	@Override
	public List<AssistantPages.Page> getAvailablePages(){
		return pagesView;
	}

	@Override
	public long getRemainingDelay() {
		// Example: unlocked at 10000, an interval of 60000 and now at 40000 give 30000; any result
		// below zero is clamped to 0.
		return Math.max(0, unlockedPage.getUnlockTime() + getUnlockInterval()
				- elapsedRealtime());
	}

	/**
	 * Returns whether pages can be changed, that is whether the interval given by
	 * {@link #unlockPolicy} passed. If this method returns true it means that the next
	 * {@link #unlockPage} will succeed.
	 */
	@Override
	public boolean canChangePage(){
		return getRemainingDelay() <= 0;
	}

	@Override
	public AttributeStore getPageSettings(){
		return pageSettings;
	}

	@Override
	public List<AssistantPages.Page> getUnlockedPages(){
		// Under a limited license only the unlocked page is returned, as a one-element list.
		return limited ? Collections.singletonList(unlockedPage.getPage()) : pagesView;
	}

	protected long elapsedRealtime() {
		return SystemClock.elapsedRealtime();
	}

	@Override
	public AssistantPages.Page getSelectedPage(){
		return selectedPage;
	}

	/**
	 * Sets page as selected - the one which is currently displayed.
	 */
	@Override
	public boolean setSelectedPage(AssistantPages.Page page){
		Logger.d(TAG, "setSelectedPage: setting page: " + page);
		// Only pages in the list are accepted; null or an unknown page returns false and nothing
		// is saved.
		if (pages.contains(page)) {
			selectedPage = page;
			storage.saveSelectedPage(selectedPage);
			Logger.d(TAG, "setSelectedPage: success");
			return true;
		}
		else {
			Logger.w(TAG, "setSelectedPage: fail");
			return false;
		}
	}

	@Override
	public AssistantPages.Page getPage(int position){
		// Example: 0 gives App, 4 gives Strings, and 5 or -1 give null.
		return position >= 0 && position < pagesView.size() ? pagesView.get(position) : null;
	}

	@Override
	public void addListener(Listener listener){
		listeners.addListener(listener);
	}

	@Override
	public void removeListener(Listener listener){
		listeners.removeListener(listener);
	}

	@Override
	public void notifyListener(Listener listener){
		if (listener != null) {
			listener.onPagesChanged(getAvailablePages(), getUnlockedPages());
		}
	}

	/**
	 * Updates instance if license type changed.
	 */
	protected void onLicenseLevelChanged(LicenseLevel licenseLevel) {
		boolean nowLimited = isLimited(licenseLevel);
		if (limited != nowLimited) {
			limited = nowLimited;
			// When the license becomes limited, the selected page becomes the unlocked one but
			// keeps the last unlock time, so the license change does not restart the delay. When
			// it becomes unlimited, the record is left as it is.
			if (limited) {
				// the selected page becomes the unlocked one, keeping the last unlock time
				unlockedPage =
						new UnlockedPageRecord(selectedPage, unlockedPage.getUnlockTime());
				storage.saveUnlockedPage(unlockedPage);
			}
			// Listeners hear only about real changes of the limited flag, first the page lists and
			// then whether a page switch is possible now.
			notifyPagesChanged(getAvailablePages(), getUnlockedPages());
			notifyLockChanged(canChangePage());
		}
	}

	@Override
	public long getUnlockInterval() {
		// The interval is whatever the clock passed in as unlockPolicy reports from nowMillis.
		return unlockPolicy.nowMillis();
	}

	@Override
	public boolean unlockPage(AssistantPages.Page page) {
		Logger.d(TAG, "unlockPage: " + page);
		// There are three outcomes: an unknown page fails, a page that is already unlocked (or any
		// page when unlimited) succeeds without changing anything, and a locked page is unlocked
		// only once the delay has passed.
		if (pages.contains(page)){
			if (isLocked(page)) {
				if (canChangePage()){
					unlockedPage = new UnlockedPageRecord(page, elapsedRealtime());
					storage.saveUnlockedPage(unlockedPage);
					Logger.d(TAG, "unlockPage: success");
					notifyPagesChanged(getAvailablePages(), getUnlockedPages());
					notifyLockChanged(false);
					// The new record restarts the delay at the full interval, so a check is
					// scheduled to report when the next switch becomes possible.
					handler.postDelayed(unlockCheck, getRemainingDelay());
					return true;
				}
				else {
					Logger.w(TAG, "unlockPage: fail, the delay required from the latest page" +
							" change didn't pass yet, time remain (minutes): " +
							(getRemainingDelay() / (60f * 1000f)));
					return false;
				}
			}
			else {
				Logger.d(TAG, "unlockPage: success, page was unlocked");
				return true;
			}
		}
		else {
			Logger.w(TAG, "unlockPage: fail, couldn't unlock page: " + page
					+ " which is not available");
			return false;
		}
	}

	protected void notifyPagesChanged(List<AssistantPages.Page> pages, List<AssistantPages.Page> unlockedFiltered) {
		for (Listener listener : listeners.getListeners()) {
			listener.onPagesChanged(pages, unlockedFiltered);
		}
	}

	protected void notifyLockChanged(boolean finallyUnlocked){
		for (Listener listener : listeners.getListeners()) {
			listener.onLockChanged(finallyUnlocked);
		}
	}

	static protected boolean isLimited(LicenseLevel licenseType) {
		return licenseType == LicenseLevel.Limited;
	}

	protected void logState(String from){
		// The text is built only if INFO is logged. Minutes are milliseconds divided by 60000, so
		// 90000 gives 1.5.
		if (Logger.i()) {
			String log = from + ": ";
			log += "Available pages:" + pages + "\n";
			log += "Selected page: " + selectedPage + "\n";
			log += "Lastly unlocked page: " + unlockedPage + "\n";
			log += "Page unlock possible every (minutes): " + (getUnlockInterval() /
					(60f * 1000f)) +
					(limited ? " Time remain before page switch will be possible (minutes): "
					+ (getRemainingDelay() / (60f * 1000f)) : "") + "\n";
			log += "Functionality: " + (limited ? unlockedPage.getPage() + " is unlocked, other locked" :
					"all pages are unlocked");
			Logger.i(TAG, log);
		}
	}


	public interface Listener {

		void onPagesChanged(List<AssistantPages.Page> pages, List<AssistantPages.Page> unlocked);

		void onLockChanged(boolean locked);
	}
}
