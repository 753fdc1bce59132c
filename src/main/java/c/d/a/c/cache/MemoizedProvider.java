package c.d.a.c.cache;

// Provides a client-cached object of type Type.
public abstract class MemoizedProvider<Type> implements Provider<Type> {

    protected Type value;

    @Override
    public Type get() {
        // A null from create() is not kept, so create() runs again on the next call.
        if (value == null) {
            value = create();
        }
        return value;
    }
    protected abstract Type create();

}
