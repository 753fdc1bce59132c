package d.a;

public interface e_2<T>  extends e.a.b_2<T> {

	/**
	 * Redeclares the inherited a(e.a.c_2) without adding members.
	 */
	@Override
	void a(e.a.c_2 paramSubscriber);

}
