/*
 * Mutable holder for two ints, set by the constructor and freely reassigned.
 */
package app.backup2;

public class IntPair {

    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
