package app.util.cache;

import app.util.cache.storage.MapStorage;

import java.util.Arrays;
import java.util.List;

/**
 * Provides cache functionality.
 *
 * @param <Value> the cached objects
 *
 * @see SingleArgCache
 * @see DualArgCache
 */
public abstract class Cache<Value> {

    private final Storage<Value> storage;

    protected Cache(Storage<Value> storage) {
        this.storage = storage;
    }

    /**
     * Creates a new single argument cache that uses a specified provider and storage.
     *
     * @param storage storage used to store the cache
     * @param provider provider that should be called for the cache miss
     * @param <Value> type of the cached objects
     * @param <Arg> type of the arguments
     */
    public static <Value, Arg> SingleArgCache<Value, Arg> newSingleArgCache(
            Storage<Value> storage, SingleArgCache.SingleArgProvider<Value, Arg> provider) {
        return new SingleArgCache<>(storage, provider);
    }

    /**
     * Creates a new single argument cache that uses a specified provider.
     *
     * @param provider provider that should be called for the cache miss
     * @param <Value> type of the cached objects
     * @param <Arg> type of the arguments
     */
    public static <Value, Arg> SingleArgCache<Value, Arg> newSingleArgCache(
            SingleArgCache.SingleArgProvider<Value, Arg> provider) {
        return newSingleArgCache(new MapStorage<>(), provider);
    }

    /**
     * Creates a new dual argument cache that uses a specified provider and storage.
     *
     * @param storage storage used to store the cache
     * @param provider provider that should be called for the cache miss
     * @param <Value> type of the cached objects
     * @param <FirstArg> type of the first argument
     */
    public static <Value, FirstArg, SecondArg> DualArgCache<Value, FirstArg, SecondArg> newDualArgCache(
            Storage<Value> storage, DualArgCache.DualArgProvider<Value, FirstArg, SecondArg> provider) {
        return new DualArgCache<>(storage, provider);
    }

    /**
     * Creates a new dual argument cache that uses a specified provider.
     *
     * @param provider provider that should be called for the cache miss
     */
    public static <Value, FirstArg, SecondArg> DualArgCache<Value, FirstArg, SecondArg> newDualArgCache(
            DualArgCache.DualArgProvider<Value, FirstArg, SecondArg> provider) {
        return newDualArgCache(new MapStorage<>(), provider);
    }

    /**
     * Clears the cache.
     */
    public void clear() {
        storage.clear();
    }

    /**
     * A null from storage counts as a miss. A provider that returns null is therefore called again
     * on every lookup.
     */
    protected Value getOrCompute(Key key, Provider<Value> provider) {
        Value value = storage.get(key);
        if (value == null) {
            value = provider.provide();
            // The value is stored even when it is null.
            storage.put(key, value);
        }
        return value;
    }

    /**
     * Storage decides how the objects are saved between the calls.
     * It might keep them alive for some time, for instance, using {@link java.lang.ref.SoftReference},
     * or discard them after a single use.
     *
     * @param <Value> type of the cached objects
     */
    public interface Storage<Value> {

        /**
         * Puts the {@param value} to the storage.
         *
         * @param key the key used for save
         * @param value the value to save
         */
        void put(Key key, Value value);

        /**
         * Gets an object by key.
         *
         * @param key the request key
         * @return an object or a null if there is no object for a given key in the storage.
         */
        Value get(Key key);

        /**
         * Frees objects held by the storage.
         */
        void clear();
    }

    /**
     * Used to provide objects for a cache miss.
     */
    public interface Provider<Value> {
        Value provide();
    }

    /**
     * Unique identifier of a cached object.
     */
    public static final class Key {
        private final List list;

        public Key(Object... args) {
            // Arrays.asList wraps the arguments in order, so equality and hashing are element-wise
            // and order matters: Key(a, b) differs from Key(b, a). Arguments must not change while
            // keyed, or the stored entry can no longer be found.
            list = Arrays.asList(args);
        }

        public List getArgs() {
            return list;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this)
                return true;
            if (!(o instanceof Key))
                return false;
            Key other = (Key) o;
            List args = getArgs();
            List otherArgs = other.getArgs();
            return args == null ? otherArgs == null : args.equals(otherArgs);
        }

        @Override
        public int hashCode() {
            List args = getArgs();
            return 59 + (args == null ? 43 : args.hashCode());
        }

        @Override
        public String toString() {
            return "Cache.Key(list=" + getArgs() + ")";
        }
    }
}
