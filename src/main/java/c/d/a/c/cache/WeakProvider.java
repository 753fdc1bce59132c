package c.d.a.c.cache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

// Provides a WeakReference to an object of Type.  If object is required but
// reference has been cleared, calls abstract create() method to retrieve a new object.
public abstract class WeakProvider<Type> extends ReferenceProvider<Type> {

    @Override
    protected Reference<Type> wrap(Type instance) {
        // A weak reference can be cleared at any collection once no strong reference remains, so
        // create() may run often.
        return new WeakReference<>(instance);
    }
}
