/*
 * Holds one value given at construction and, on every setValue call, passes the new value to each
 * listener through the subclass hook, whether or not it changed.
 */
package app.listeners;

public abstract class ValueNotifier<Listener, Value> extends ListenerList<Listener> {
	private Value value;

	public ValueNotifier(Value value) {
		super();
		this.value = value;
	}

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
