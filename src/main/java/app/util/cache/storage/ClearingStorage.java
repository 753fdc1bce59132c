package app.util.cache.storage;

import app.util.cache.Cache.Key;
import app.util.cache.Cache.Storage;

/**
 * Provides a {@link Storage} functionality, but before saving any value, erases all the cached
 * values.
 */
public class ClearingStorage<Value> implements Storage<Value> {

    private final Storage<Value> delegate;

    public ClearingStorage(Storage<Value> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void put(Key key, Value value) {
        // Clearing has to come first, or the new value would be erased too.
        delegate.clear();
        delegate.put(key, value);
    }

    @Override
    public Value get(Key key) {
        return delegate.get(key);
    }

    @Override
    public void clear() {
        delegate.clear();
    }
}
