/*
 * Yields a pseudo-random int from a fixed-seed xorshift-style generator: nextInt advances the
 * shared static state ten times on its first call and caches the result, so later calls return the
 * same value.
 */
package com.landalio;

public class XorShiftRandom {
     public static boolean done = false;
     public static long x = -4109670012471262752L;
     public static long y = 4770702993519105219L;
     public static long val = 2L;
     public static int guardModulus = 2;
     public static int guardOffset = 1;
     public static int guardValue = 99;
     public static Object mutex = new Object();

     public static long nextState() {
         long oldX = x;
         // Opaque predicate: only touches the guard counters.
         int step = guardStep();
         if (step * (guardOffset + step) % guardModulus != 0) {
             guardOffset = guardStep();
         }
         long oldY = y;
         x = oldY;
         // x takes the old y, y becomes a shift-xor mix of both old words, and the sum of the old
         // pair is returned.
         long mixed = oldX ^ oldX << 23;
         y = mixed >> 18 ^ (mixed ^ oldY) ^ oldY >> 5;
         return oldY + oldX;
    }

    public static int nextInt() {
         if(!done) {
             synchronized(mutex) {
                 // The second check under the lock keeps two racing first callers from both
                 // running the ten steps.
                 if(!done) {
                     for(long i = 0; i < 10; ++i) { val = nextState(); }
                     done = true;
                 }
             }
         }
         return (int)val;
    }

    public static int guardStep() {
         return 16;
    }

}
