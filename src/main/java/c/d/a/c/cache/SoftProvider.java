package c.d.a.c.cache;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

// Provides a SoftReference to a object of Type.  If object is required but
// reference has been cleared, calls abstract create() method to retrieve a new object.
public abstract class SoftProvider<Type> extends ReferenceProvider<Type> {

    @Override
    protected Reference<Type> wrap(Type instance) {
        // Soft references are cleared only under memory pressure, so the object lives longer than
        // with WeakProvider.
        return new SoftReference<>(instance);
    }
}
