package billing.connection;

/**
 * Interface of an entity that lives on dynamic environment.
 */
public interface Connection {
    /**
     * HandleConnection reports closed whenever its handle is inactive.
     */
    boolean isClosed();

    void close();
}
