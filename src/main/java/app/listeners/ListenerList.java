package app.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A utility class that maintains a thread-safe {@code List} of listeners.
 * @param <Listener> the type of the listener
 */
public class ListenerList<Listener> {
	/**
	 * Copy-on-write lets listeners be added or removed while a notification loop iterates over a
	 * snapshot.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	public boolean addListener(Listener listener) {
		// Null and duplicate listeners are rejected with false.
		if (listener == null || listeners.contains(listener)) {
			return false;
		} else {
			listeners.add(listener);
			return true;
		}
	}

	public boolean removeListener(Listener listener) {
		return listeners.remove(listener);
	}

	public void clearListeners() {
		listeners.clear();
	}

	/**
	 * The live list is returned, not a copy.
	 */
	public final List<Listener> getListeners() {
		return listeners;
	}
}
