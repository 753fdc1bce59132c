/*
 * An immutable name and value pair that the property views display.
 */
package com.jw.devassist.ui.properties;

/**
 * A named value shown by a property view.
 */
public class Property<Value> {
    public final String name;
    public final Value value;

    public Property(String name, Value value) {
        this.name = name;
        this.value = value;
    }
}
