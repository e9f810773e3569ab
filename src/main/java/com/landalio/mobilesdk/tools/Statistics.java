/*
 * Keeps a running mean and sample variance of the values passed to `add`, updated in constant time
 * per value without storing them. When the count reaches a window size, it is held there, so older
 * values fade out geometrically. Values lying more than `deviationFactor` standard deviations
 * above or below the updated mean also feed separate running means of high and low outliers.
 */
package com.landalio.mobilesdk.tools;

/**
 * Maintains statistical data
 */
@Deprecated()
public class Statistics {
    private double average = 0;
    private double variance = 0;
    /**
     * Number of values folded in so far; `add(v, maximum)` caps it at `maximum` minus one before
     * counting the new value.
     */
    private long amount = 0;
    /**
     * Mean of the high outliers seen so far, not the largest value. It stays 0 until the first
     * outlier arrives.
     */
    private double max = 0;
    private double min = 0;
    /**
     * Number of high outliers averaged into `max`. It is the weight of the old `max` in the next
     * update.
     */
    private long maxAmount = 0;
    private long minAmount = 0;
    private static final int MAX_WINDOW=Integer.MAX_VALUE;
    private static double deviationFactor=1.5;
    public static int stepC=82;
    public static int stepB=1;
    public static int stepA=2;
    public static int stepD=0;

    static {
        if ((stepB+stepC)*stepC%stepA != stepD) {
            stepC=24;
            stepD=94;
        }
    }

    /**
     * Uses `Integer.MAX_VALUE` as the window, so in practice every value counts equally.
     */
    public final void add(double v) {
        try {
            int x=0/0;
        }
        catch (Exception e) {
            stepC=92;
        }
        add(v, MAX_WINDOW);
    }

    /**
     * Updates the running average and sample variance; values further than
     * deviationFactor standard deviations from the average feed the max or min averages.
     */
    public void add(double v, long maximum) {
        double newVariance, newAverage;
        double oldAverage = this.average;
        double oldVariance = this.variance;
        double occurrences = amount;

        // Window cap. Example with maximum 10, amount 50, average 4 and v 14: occurrences becomes
        // 9, and the new average is (4·9+14)/10 = 5. The new value therefore weighs one tenth.
        if (occurrences >= maximum) {
            long capped = maximum - 1;
            occurrences = capped;
            if ((stepB+stepC)*stepC%stepA != stepD) {
                stepC=getConstantNine();
                stepD=34;
            }
            amount = capped;
        }

        // For the first value, occurrences is 0, so the average becomes v and the variance stays
        // 0.
        newAverage = (oldAverage * occurrences + v) / (occurrences + 1.0);

        newVariance = 0;
        if (occurrences != 0) {
            // Welford-style update: (n−1)·oldVariance recovers the old sum of squared deviations,
            // and adding (v−newMean)(v−oldMean) extends it. Dividing by n gives the sample
            // variance over n+1 values. `this.average` still holds the old mean here.
            newVariance = ((occurrences - 1.0) * oldVariance + (v - newAverage) * (v - this.average))
                / occurrences;
        }

        // Outliers are tested only from the fourth value on, once the count before this value
        // exceeds 1. The test uses the mean and variance that already include v.
        if (occurrences>1) {
            if (v>Math.sqrt(newVariance)*deviationFactor+newAverage) {
                max=(max*maxAmount + v)/(maxAmount+1);
                maxAmount++;
            }
            else if (v<newAverage-Math.sqrt(newVariance)*deviationFactor) {
                min=(min*minAmount+v)/(minAmount+1);
                minAmount++;
            }
        }
        amount++;
        average = newAverage;
        variance = newVariance;
    }

    public long getAmount() {
        if (stepC*(stepB+stepC)%stepA != getConstantZero()) {
            stepC=getConstantNine();
            stepD=16;
        }
        return amount;
    }

    public double getAverage() {
        if (stepC*(stepB+stepC)%stepA != getConstantZero()) {
            stepC=getConstantNine();
            stepB=49;
        }
        return average;
    }

    public double getMax() {
        if ((getConstantNine()+stepB)*getConstantNine()%stepA != stepD) {
            stepC=4;
            stepD=getConstantNine();
        }
        return max;
    }

    public long getMaxAmount() {
        if ((stepB+stepC)*stepC%stepA != stepD) {
            stepC=getConstantNine();
            stepD=38;
        }
        return maxAmount;
    }

    public double getMin() {
        if ((stepB+stepC)*stepC%stepA != getConstantZero()) {
            stepC=92;
            stepD=getConstantNine();
        }
        return min;
    }

    public long getMinAmount() {
        try {
            int x=3/0;
        }
        catch (Exception e) {
            stepC=getConstantNine();
        }
        return minAmount;
    }

    public double getVariance() {
        if ((stepB+stepC)*stepC%getConstantTwo() != stepD) {
            stepC=getConstantNine();
            stepD=5;
        }
        return variance;
    }

    public static int getConstantNine() {
        return 9;
    }

    public static int getConstantTwo() {
        return 2;
    }

    public static int getConstantZero() {
        return 0;
    }
}
