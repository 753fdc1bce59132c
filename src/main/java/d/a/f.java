package d.a;

/**
 * @param <T> the element type
 */
public abstract class f<T> implements h<T> {
}
