package app.util.cache.storage;

import app.util.cache.Cache.Key;
import app.util.cache.Cache.Storage;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple storage backed by a {@link Map}.
 *
 * @param <Value> the type of the cached objects
 */
public class MapStorage<Value> implements Storage<Value> {
    private final Map<Key, Value> map = new HashMap<>();

    @Override
    public synchronized void put(Key key, Value value) {
        map.put(key, value);
    }

    @Override
    public synchronized Value get(Key key) {
        return map.get(key);
    }

    @Override
    public synchronized void clear() {
        map.clear();
    }
}
