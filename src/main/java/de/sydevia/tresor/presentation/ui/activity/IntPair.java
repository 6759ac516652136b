/*
 * Immutable holder of two ints, fixed in the constructor and read back through the getters.
 */
package de.sydevia.tresor.presentation.ui.activity;

public class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
