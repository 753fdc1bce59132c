package app.util.cache;

/**
 * This cache has a single argument provider. See {@link DualArgCache} for a cache that has two
 * arguments.
 *
 * @param <Value> type of the cached objects
 * @param <Arg> type of the argument
 */
public class SingleArgCache<Value, Arg> extends Cache<Value> {
    private final SingleArgProvider<Value, Arg> provider;

    SingleArgCache(Storage<Value> storage, SingleArgProvider<Value, Arg> provider) {
        super(storage);
        this.provider = provider;
    }

    /**
     * The key holds just the argument. The provider runs only on a miss.
     */
    public Value get(Arg arg) {
        return getOrCompute(new Key(arg), () -> provider.provide(arg));
    }

    public interface SingleArgProvider<Value, Arg> {
        Value provide(Arg arg);
    }

}
