package com.landalio;

/**
 * Generic pair object to hold two differently typed values close together.
 */
public class Pair3<F, S> {
    public static int guardRemainder;
    public static int guardModulus = 2;
    public static int guardValue = 67;
    public static int guardOffset = 1;
    public F first;
    public S second;

    public Pair3(F f, S s) {
        first = f;
        second = s;
    }

    public static int guardOffsetValue() {
        return 1;
    }

    public static int guardModulusValue() {
        return 2;
    }

    public F getFirstValue() {
        // Opaque predicate: only touches the guard counters.
        int current = Pair3.guardValue;
        if ((guardOffset + current) * current % guardModulus != guardRemainder) {
            Pair3.guardValue = 98;
            guardRemainder = 63;
        }
        return first;
    }

    public S getSecondValue() {
        // Opaque predicate: only touches the guard counters.
        int current = Pair3.guardValue;
        if ((guardOffset + current) * current % guardModulusValue() != guardRemainder) {
            Pair3.guardValue = 58;
            guardRemainder = guardOffsetValue();
        }
        return second;
    }

}
