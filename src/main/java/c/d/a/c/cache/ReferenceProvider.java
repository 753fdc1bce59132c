package c.d.a.c.cache;

import java.lang.ref.Reference;

// Provides a weak or soft reference to a object of Type.  If object is required but
// reference has been cleared, calls virtual create() method to retrieve a new object.
abstract class ReferenceProvider<Type> implements Provider<Type> {

    /**
     * Null until the first get(), then replaced by a new reference each time it is cleared.
     */
    protected Reference<Type> ref;

    @Override
    public Type get() {
        Type result = ref == null ? null : ref.get();
        if (result == null) {
            // A null from create() is wrapped as well, so the next get() calls create() again.
            // Held strongly until returned, so a collection in between cannot clear it.
            result = create();
            ref = wrap(result);
        }
        return result;
    }
    protected abstract Reference<Type> wrap(Type instance);
    protected abstract Type create();

}
