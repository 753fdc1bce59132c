/*
 * Holds one boolean and, only when setEnabled actually flips it, passes the new value to each
 * registered listener through the subclass hook while this object's lock is held.
 */
package app.listeners;

public abstract class BooleanNotifier<Listener> extends ListenerList<Listener> {

	private boolean enabled;

	public BooleanNotifier(boolean enabled) {
		super();
		this.enabled = enabled;
	}

	public synchronized void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			for (Listener listener : getListeners()) {
				onEnabledChanged(listener, this.enabled);
			}
		}
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	protected abstract void onEnabledChanged(Listener listener, boolean enabled);
}
