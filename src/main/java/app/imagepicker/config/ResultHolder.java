/*
 * An immutable triple: two values of any types plus an int position.
 */
package app.imagepicker.config;

public class ResultHolder<T, D> {
    public final T first;
    public final D second;
    public final int position;

    public ResultHolder(T first, D second, int position) {
        this.first = first;
        this.second = second;
        this.position = position;
    }
}
