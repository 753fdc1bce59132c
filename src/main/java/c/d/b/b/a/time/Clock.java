/*
 * Declares one time source, nowMillis, which returns a long.
 */
package c.d.b.b.a.time;

public interface Clock {
    long nowMillis();
}
