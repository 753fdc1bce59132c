package app.util.cache;

/**
 * This cache has a dual argument provider. See {@link SingleArgCache} for a cache that has a
 * single argument.
 *
 * @param <Value> type of the cached objects
 * @param <FirstArg> type of the first argument
 * @param <SecondArg> type of the second argument
 */
public class DualArgCache<Value, FirstArg, SecondArg> extends Cache<Value> {
    private final DualArgProvider<Value, FirstArg, SecondArg> provider;

    DualArgCache(Storage<Value> storage, DualArgProvider<Value, FirstArg, SecondArg> provider) {
        super(storage);
        this.provider = provider;
    }

    public Value get(FirstArg firstArg, SecondArg secondArg) {
        // Both arguments form the key in order, so get(a, b) and get(b, a) are separate entries.
        // The provider runs only when no value is stored for that pair.
        return getOrCompute(new Key(firstArg, secondArg), () -> provider.provide(firstArg, secondArg));
    }

    /**
     * Used to provide objects for a cache miss.
     *
     * @param <Value> type of the cached objects
     * @param <FirstArg> type of the first argument
     * @param <SecondArg> type of the second argument
     */
    public interface DualArgProvider<Value, FirstArg, SecondArg> {
        Value provide(FirstArg firstArg, SecondArg secondArg);
    }

}
