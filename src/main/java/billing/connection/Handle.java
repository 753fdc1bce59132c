/*
 * Abstracts a resource that reports whether it is active and can be released.
 */
package billing.connection;

public interface Handle {
    boolean isActive();

    void release();
}
