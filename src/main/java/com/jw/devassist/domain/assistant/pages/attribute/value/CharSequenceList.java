/*
 * A LinkedList of CharSequence values that can start empty, take varargs, or copy the elements of
 * an existing collection.
 */
package com.jw.devassist.domain.assistant.pages.attribute.value;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

public class CharSequenceList extends LinkedList<CharSequence>
{
    public CharSequenceList()
    {
    }

    public CharSequenceList(CharSequence... sequences)
    {
        super(Arrays.asList(sequences));
    }

    public CharSequenceList(Collection<CharSequence> collection)
    {
        super(collection);
    }
}
