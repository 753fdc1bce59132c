/*
 * Saved view state that carries a map of named Bundles besides the parent's state. writeToParcel
 * writes the map as a count, a key array and a Bundle array, and the private Parcel constructor
 * reads them back in that order.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;

public class ExtendableSavedState extends androidx.customview.view.AbsSavedState {
	public static final Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
		@Override
		public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
			return new ExtendableSavedState(source, loader);
		}

		@Override
		public ExtendableSavedState createFromParcel(Parcel source) {
			return new ExtendableSavedState(source, null);
		}

		@Override
		public ExtendableSavedState[] newArray(int size) {
			return new ExtendableSavedState[size];
		}
	};
	public final SimpleArrayMap<String, Bundle> states;

	public ExtendableSavedState(Parcelable superState) {
		super(superState);
		states = new SimpleArrayMap<>();
	}

	/**
	 * Fields must be read in the exact order writeToParcel writes them, after the superclass
	 * state; keys and Bundles are then paired by index.
	 */
	private ExtendableSavedState(Parcel in, ClassLoader loader) {
		super(in, loader);
		int size = in.readInt();
		String[] keys = new String[size];
		// The array is sized from the count read first, so its length matches the length that
		// writeStringArray stored.
		in.readStringArray(keys);
		Bundle[] states = new Bundle[size];
		in.readTypedArray(states, Bundle.CREATOR);
		this.states = new SimpleArrayMap<>(size);
		for (int i = 0; i < size; i++) {
			this.states.put(keys[i], states[i]);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		int size = states.size();
		parcel.writeInt(size);
		String[] keys = new String[size];
		Bundle[] states = new Bundle[size];
		// Example: a map {a=b1, b=b2} writes 2, then [a, b], then [b1, b2].
		for (int index = 0; index < size; index++) {
			keys[index] = this.states.keyAt(index);
			states[index] = this.states.valueAt(index);
		}
		parcel.writeStringArray(keys);
		parcel.writeTypedArray(states, 0);
	}

	@Override
	public String toString() {
		return "ExtendableSavedState{"
				+ Integer.toHexString(System.identityHashCode(this))
				+ " states=" + states + "}";
	}
}
