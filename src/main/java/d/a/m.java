package d.a;

/**
 * Callbacks for a source that emits signals.
 *
 * @param <T> the value type.
 */
public interface m<T> {

	/**
	 * Signal an error.
	 * @param t the throwable to signal
	 */
    void a(Throwable t);

	/**
	 * Signal a value.
	 * @param x the value to signal
	 */
    void a(T x);

	/**
	 * Hand over a disposable.
	 * @param d the disposable
	 */
    void a(d.a.p.b_2 d);
}
