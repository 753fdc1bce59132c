package app.util;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to assign incremental identifiers to objects.
 */
@SuppressLint("UseSparseArrays")
public class IdMap<Value> {

    /** A map to obtain the id of an object. */
    private final Map<Value, Integer> valueToId = new HashMap<>();

    /** A map to obtain an object from an id. */
    private final Map<Integer, Value> idToValue = new HashMap<>();

    /** The next free id. */
    private int nextId;

    /**
     * Ids start at firstId and rise by one per new object, e.g. firstId 1 gives 1, 2, 3.
     */
    public IdMap(int firstId) {
        this.nextId = firstId;
    }

    /** Returns the id of the {@param object}, and assigns a new id if necessary. */
    public synchronized int getOrAddId(Value object) {
        Integer id = valueToId.get(object);
        if (id == null) {
            id = nextId++;
            valueToId.put(object, id);
            idToValue.put(id, object);
        }
        return id;
    }

    /** Gets an object associated with a given id. */
    public synchronized Value getValue(int id) {
        // Unknown ids give null.
        return idToValue.containsKey(id) ? idToValue.get(id) : null;
    }
}
