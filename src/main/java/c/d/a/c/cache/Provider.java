package c.d.a.c.cache;

// Interface for an object that provides Type instance when asked.
// Concrete implementations can select various caching strategies.
public interface Provider<Type> {
    /**
     * Whether repeated calls return the same instance depends on the implementation.
     */
    public Type get();
}
