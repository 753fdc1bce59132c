package d.a;

/**
 * Abstract with no members; every contract comes from c_2.
 */
public abstract class a_2 implements c_2 {

}
