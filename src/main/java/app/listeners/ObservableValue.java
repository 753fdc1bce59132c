/*
 * Holds one value, null until first set, and on every setValue call passes it to each listener
 * under this object's lock, even when unchanged.
 */
package app.listeners;

public abstract class ObservableValue<Listener, Value> extends ListenerList<Listener> {
	private Value value;

	public synchronized Value getValue() {
		return value;
	}

	public synchronized void setValue(Value value) {
		this.value = value;
		for (Listener listener : getListeners()) {
			onValueChanged(listener, this.value);
		}
	}

	protected abstract void onValueChanged(Listener listener, Value value);
}
