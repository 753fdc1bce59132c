package billing.connection;

/**
 * Adapts a connection on top of a handle.
 */
public class HandleConnection implements Connection {
    private Handle handle;

    /**
     * The handle is not null-checked; a null handle fails on the first call.
     */
    public HandleConnection(Handle handle) {
        this.handle = handle;
    }

    @Override
    public boolean isClosed() {
        return !isHandleActive();
    }

    /**
     * For adapting the interface.
     */
    public boolean isHandleActive() {
        return handle.isActive();
    }

    /**
     * Only releases the handle; isClosed then depends on what isActive reports.
     */
    @Override
    public void close() {
        handle.release();
    }
}
