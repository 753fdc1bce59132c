/*
 * An immutable pair of a main text and its details; Lombok supplies the constructor, getters,
 * equals and hashCode.
 */
package com.jw.devassist.ui.properties.text;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
public class TextWithDetails {
    private final CharSequence text;
    private final CharSequence details;
}
