/*
 * Wraps a single value of type M in a final field.
 */
package app.account;

public class ValueHolder<M> {

	public final M value;

	public ValueHolder(M value) {
		this.value = value;
	}

}
