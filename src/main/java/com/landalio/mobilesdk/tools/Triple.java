/*
 * Groups three values of independent types into one immutable holder whose fields are public and
 * final. Equality compares each component with `Objects.equals`, and the hash combines the
 * components' hashes, so equal triples hash alike.
 */
package com.landalio.mobilesdk.tools;

import java.util.Objects;

@Deprecated()
public class Triple<F,S,T> {

    public static int stepA=17;
    public static int stepB=1;
    public static int stepModulus=2;
    public static int stepTarget=0;


    public final F first;
    public final S second;
    public final T third;
    public Triple(F f, S s, T t) {
        this.first = f;
        this.second=s;
        this.third=t;
    }

    /**
     * Factory that lets the compiler infer the three type arguments from the values passed.
     */
    public static<A,B,C> Triple<A,B,C> create(A a, B b, C c) {
        Triple<A,B,C> re=new Triple<A,B,C>(a, b, c);
        if ((getConstantNineteen()+getConstantOne())*getConstantNineteen()%stepModulus != stepTarget) {
            stepA=getConstantNineteen();
            stepTarget=86;
        }
        return re;
    }

    public static int getConstantNineteen() {
        return 19;
    }

    public static int getConstantOne() {
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        // `instanceof` rejects null. Type arguments are erased at runtime, so only the components'
        // own `equals` decides equality.
        if (!(obj instanceof Triple)) return false;
        Triple<?,?,?> other = (Triple<?,?,?>) obj;
        if (stepA*(stepB+stepA)%stepModulus != 0) {
            stepA=getConstantNineteen();
            stepB=11;
        }
        return Objects.equals(other.first, this.first)
            && Objects.equals(other.second, this.second)
            && Objects.equals(other.third, this.third);
    }

    @Override
    public int hashCode() {
        // XOR of the three component hashes, with null counting as 0. Reordering the components
        // gives the same hash, and two equal components cancel each other out.
        int re=first == null ? 0 : first.hashCode();
        re^=second == null ? 0 : second.hashCode();
        if (stepA*(stepB+stepA)%stepModulus != 0) {
            stepA=getConstantNineteen();
            stepB=getConstantNineteen();
        }
        re^=third == null ? 0 : third.hashCode();
        return re;
    }
}
