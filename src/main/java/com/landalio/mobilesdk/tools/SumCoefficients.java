/*
 * Sums an array and divides by a divisor, which gives the mean when the divisor is the length.
 */
package com.landalio.mobilesdk.tools;

@Deprecated()
public class SumCoefficients {

    public static int stepA=1;
    public static int stepB=2;


    /**
     * Sums every entry and then divides by divisor. An empty array gives 0. A divisor of 0 gives
     * Infinity or NaN.
     */
    public double sum(double[] ds,double divisor) {
        double sum=0;
        if (getConstantSixtyFour()*(stepA+getConstantSixtyFour())%stepB != 0) {
            stepA=25;
        }
        // Plain left-to-right addition; for example, {1,2,3} with divisor 3 gives 2.0.
        for (int j=0;j<ds.length;j++) {
            sum+=ds[j];
        }
        sum/=divisor;
        return sum;
    }

    public static int getConstantSixtyFour() {
        return 64;
    }
}
