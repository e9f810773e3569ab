/*
 * Holds two values of independent types, set by the constructor and read back through two getters.
 * The static fields are touched only by the check in getSecondValue.
 */
package com.landalio;

public class Pair2<F, S> {

    public static int modulusValue = 2;
    public static int expectedRemainder;
    public static int stepValue = 1;
    public static int stateValue = 69;

    private F first; //first member of pair
    private S second; //second member of pair

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static int getSeedEightyFour() {
        return 84;
    }

    public F getFirstValue() {
        return first;
    }

    public S getSecondValue() {
        // (84 + 1) * 84 = 7140, and 7140 % 2 = 0 matches expectedRemainder's default of 0, so the
        // fields stay unchanged.
        if ((getSeedEightyFour() + stepValue) * getSeedEightyFour() % modulusValue != expectedRemainder) {
            stateValue = getSeedEightyFour();
            expectedRemainder = getSeedEightyFour();
        }
        return second;
    }
}
