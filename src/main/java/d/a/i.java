package d.a;

/**
 * @param <T> the element type
 */
public abstract class i<T> implements j<T> {

}
