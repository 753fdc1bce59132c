package com.jw.devassist.ui.properties.text.adapters;

import java.util.Collection;

import com.jw.base.ui.views.adapters.MeasuredArrayAdapter;
import com.jw.devassist.ui.properties.Property;
import com.jw.devassist.ui.views.orientation.Alignment;

/**
 * Only subclasses can construct this, since the constructor is protected. It passes a null context
 * and 0 to the base, and its two setters reject every call.
 */
public class BaseTextSelectionAdapter extends MeasuredArrayAdapter<Property<CharSequence>> {

	protected BaseTextSelectionAdapter() {
		super(null, 0);
	}

	// Not supported by this adapter; always fails.
	public void setOrientation(Alignment orientation) {
		throw new NullPointerException();
	}

	// Not supported by this adapter; always fails.
	public void setItems(Collection<Property<CharSequence>> items) {
		throw new NullPointerException();
	}

}
