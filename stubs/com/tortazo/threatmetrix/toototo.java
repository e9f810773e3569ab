// Stand-in for a string helper of the profiling core (not served by any registry): called members
// only. The vendor's helper unhides strings; this one decodes nothing and returns its input.
package com.tortazo.threatmetrix;

public class toototo {
    public static String bbbb00620062b(String s, char a, char b, char c) {
        return s;
    }

    public static String bb00620062b0062b(String s, char a, char b) {
        return s;
    }
}
