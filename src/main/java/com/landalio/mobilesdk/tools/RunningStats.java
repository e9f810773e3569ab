/*
 * Accumulates a stream of numeric samples and reports summary statistics from them. Mean,
 * variance, standard deviation, skewness and kurtosis come from moment sums that each add updates,
 * while median, percentiles, mode and histogram come from the raw samples kept in lists. Double
 * samples go to values and are binned into a histogram, and long samples go to longValues and an
 * exact count map; both kinds feed the same moments and min/max. toJSON and toCompactJSON collect
 * the statistics and pass each through fix_format, so NaN or infinite results become a rounded
 * zero. Both JSON methods call median before the unsorted percentile calls, so those read an
 * already sorted list.
 */
package com.landalio.mobilesdk.tools;

import com.landalio.HashMixer;
import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilesdk.LogBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class RunningStats {

    /**
     * clear() starts minValue and maxValue at opposite extremes, so the first sample replaces
     * both.
     */
    private double minValue;
    private double maxValue;
    /**
     * Counts double and long samples together.
     */
    private long count;
    private double runningMean;
    /**
     * m2, m3 and m4 are sums of the second, third and fourth powers of deviations from the running
     * mean, not yet divided by the count; the statistic methods do that scaling.
     */
    private double m4;
    private double m3;
    private double m2;
    private int binCount = 20;
    /**
     * While binMin and binMax hold these default values they count as not set, and buildHistogram
     * falls back to the observed minimum and maximum.
     */
    private double binMin = Double.MIN_VALUE;
    private double binMax = Double.MAX_VALUE;
    private HashMap<Long, Long> longCounts;
    /**
     * Every sample is kept, so memory grows with the number of adds; median and the percentiles
     * sort values in place.
     */
    private ArrayList<Double> values;
    private ArrayList<Long> longValues;
    private static final String lookupTag;
    static {
        // Both key characters are derived from HashMixer.getSeed(), so the tag is fixed once when
        // the class is initialized.
        char firstKey = (char) (HashMixer.getSeed() ^ 0x41e6be32);
        lookupTag = StringDecoder.decodeShort("", firstKey, (char) (HashMixer.getSeed() ^ 0x41e6be22));
    }

    public RunningStats() { clear(); }
    public RunningStats(int bin_count, double bin_min, double bin_max) { binCount = bin_count; binMin = bin_min; binMax = bin_max; clear(); }
    /**
     * Restores moments computed elsewhere. The sample lists stay empty and min/max keep the
     * clear() sentinels, so median, mode and the percentiles return 0 until new samples are added.
     */
    public RunningStats(double mean, double m2, double m3, double m4, long amount) {
        clear();
        this.runningMean = mean;
        this.m2 = m2;
        this.m3 = m3;
        this.m4 = m4;
        this.count = amount;
    }

    // Incremental update of mean and central moments
    public void add(double val) {
        values.add(val);
        if (val < minValue) {
            minValue = val;
        }
        if (val > maxValue) {
            maxValue = val;
        }

        // Trace for samples 1 then 3: the second add has n1 = 1, count = 2, delta = 2, delta_n = 1
        // and term1 = 2, so the mean becomes 2, m2 becomes 2 and variance() gives 2/(2-1) = 2.
        long n1 = count;
        count++;
        double delta = val - runningMean;
        double delta_n = (delta / count);
        double delta_n2 = delta_n * delta_n;
        double term1 = delta * delta_n * n1;
        runningMean += delta_n;

        // m4 is updated before m3, and m3 before m2, because each formula needs the old values of
        // the lower moments; reordering these lines changes the results.
        m4 += term1 * delta_n2 * (count * count - 3 * count + 3) + 6 * delta_n2 * m2 - 4 * delta_n * m3;
        m3 += term1 * delta_n * (count - 2) - 3 * delta_n * m2;
        m2 += term1;
    }

    public void add(long val) {
        // Long samples go to longValues and longCounts but not to values, so they never reach
        // buildHistogram.
        longValues.add(val);
        Long num = longCounts.get(val);
        if (num == null) {
            longCounts.put(val, 1L);
        } else {
            longCounts.put(val, num+1L);
        }
        if (val < minValue) {
            minValue = val;
        }
        if (val > maxValue) {
            maxValue = val;
        }

        // Same moment update as the double overload; val is widened to double in the subtraction.
        long n1 = count;
        count++;
        double delta = val - runningMean;
        double delta_n = (delta / count);
        double delta_n2 = delta_n * delta_n;
        double term1 = delta * delta_n * n1;
        runningMean += delta_n;

        m4 += term1 * delta_n2 * (count * count - 3 * count + 3) + 6 * delta_n2 * m2 - 4 * delta_n * m3;
        m3 += term1 * delta_n * (count - 2) - 3 * delta_n * m2;
        m2 += term1;
    }

    // Keys are the upper bounds of the bins
    private HashMap<Double, Long> buildHistogram() {
        HashMap<Double, Long> result = new HashMap<>();

        double minVal = minValue;
        double maxVal = maxValue;
        // Explicit bin bounds replace the observed extremes.
        if (binMax != Double.MAX_VALUE) {
            maxVal = binMax;
        }
        if (binMin != Double.MIN_VALUE) {
            minVal = binMin;
        }
        // Example: bounds 0 to 10 with 20 bins give step 0.5. A value of 3.2 falls in bin 6, is
        // shifted to 7 and counted under key 3.5, while 10 gives bin 20, is clamped to 19 and
        // counted under 10.0.
        double step = (maxVal - minVal) / binCount;
        for (Double val : values) {
            int bin = (int) ((val - minVal) / step);
            // Values outside explicit bounds are clamped into the first or last bin rather than
            // dropped.
            if (bin < 0) {
                bin = 0;
            } else if (bin >= binCount) {
                bin = binCount - 1;
            }
            ++bin; // shift histogram by 1 bin
            Double vMax = minVal + bin * step;
            Long sCount = result.get(vMax);
            if (sCount == null) {
                result.put(vMax, 1L);
            } else {
                result.put(vMax, sCount + 1L);
            }
        }
        return result;
    }

    private long modeOfLongs(HashMap<Long, Long> vals) {
        long result = 0;
        long result_num = 0;
        for (Map.Entry<Long, Long> entry : vals.entrySet()) {
            // The strict comparison keeps the first key reached with the highest count, and
            // HashMap order is unspecified, so ties resolve arbitrarily; an empty map yields 0.
            if (entry.getValue() > result_num) {
                result_num = entry.getValue();
                result = entry.getKey();
            }
        }
        return result;
    }

    /**
     * Returns the upper bound of the fullest bin, not a sample value.
     */
    private double modeOfBins(HashMap<Double, Long> vals) {
        double result = 0;
        long result_num = 0;
        for (Map.Entry<Double, Long> entry : vals.entrySet()) {
            if (entry.getValue() > result_num) {
                result_num = entry.getValue();
                result = entry.getKey();
            }
        }
        return result;
    }

    public long amount() {
        return count;
    }

    /**
     * Constructors call this to create the collections before any add.
     */
    public void clear() {
        values = new ArrayList<>();
        longValues = new ArrayList<>();
        longCounts = new HashMap<>();
        count = 0;
        minValue = Double.MAX_VALUE;
        maxValue = -Double.MAX_VALUE;
        runningMean = m2 = m3 = m4 = 0;
    }

    public double fix_format(double num, double fallback, int format) {
        // The fallback is rounded too, so a NaN kurtosis with fallback 0 comes out as 0.0.
        if (Double.isNaN(num) || Double.isInfinite(num)) {
            return round(fallback, format);
        } else {
            num = round(num, format);
        }
        return num;
    }

    public double kurtosis() {
        // Excess kurtosis n*m4/m2^2 - 3; for samples 1 and 3 this is 2*2/4 - 3 = -2. When all
        // samples are equal, m2 is 0 and the result is NaN or infinite.
        return (count * m4) / (m2 * m2) - 3;
    }

    public double mean() {
        return runningMean;
    }

    public double median() {
        double result = 0.0;
        // Needs more than two samples. Doubles take priority over longs, and size/2 picks the
        // upper middle for even sizes, e.g. index 2 of 4.
        if (values.size() > 2) {
            Collections.sort(values);
            result = values.get(values.size() / 2);
        } else if (longValues.size() > 2) {
            Collections.sort(longValues);
            result = longValues.get(longValues.size() / 2);
        }
        return result;
    }

    public double mode() {
        double result = 0.0;
        // Unlike median, longs take priority here: any long sample means the exact long counts
        // decide the mode.
        if (longValues.size() > 0) {
            result = modeOfLongs(longCounts);
        } else if (values.size() > 0) {
            result = modeOfBins(buildHistogram());
        }
        return result;
    }

    /**
     * With sort false the caller must already have sorted values, for example through median(); 10
     * samples read index 2.
     */
    public double percentile20(boolean sort) {
        double result = 0.0;
        if (values.size() > 4) {
            if (sort) {
                Collections.sort(values);
            }
            result = values.get(values.size() / 5);
        }
        return result;
    }

    public double percentile80(boolean sort) {
        double result = 0.0;
        // Needs more than four double samples or returns 0; 10 samples read index 8.
        if (values.size() > 4) {
            if (sort) {
                Collections.sort(values);
            }
            result = values.get((4 * values.size()) / 5);
        }
        return result;
    }

    public double round(double val, int decimals) {
        // Example: round(3.14159, 2) scales to 314.159, rounds to 314 and returns 3.14; negative
        // decimals round to tens, hundreds and so on.
        double pow = Math.pow(10, decimals);
        return Math.round(val * pow) / pow;
    }

    /**
     * Affects only later histogram builds.
     */
    public void setBins(int bins) {
        binCount = bins;
    }

    public double skewness() {
        // sqrt(n)*m3/m2^1.5, which is 0 for symmetric data such as 1 and 3.
        return Math.sqrt(count) * m3 / Math.pow(m2, 1.5);
    }

    public double standardDeviation() {
        return Math.sqrt(variance());
    }

    public JSONArray toCompactJSON(int rounding) {
        // The tag joins decoded text with the rounding value and is used only as the log message
        // if building the array fails.
        String tag = StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0xcd889c5f),
                (char) (StateRandom.getSeed() ^ 0x6662311c),
                (char) (HashMixer.getSeed() ^ 0x41e6be25)) + rounding + StringDecoder.decodeShort("",
                (char) (HashMixer.getSeed() ^ 0x41e6be0b),
                (char) (StateRandom.getSeed() ^ 0x893e6ded));
        // Fewer than two samples give an empty array, because variance divides by n-1.
        if (amount() < 2) return new JSONArray();
        JSONArray array = new JSONArray();
        try {
            // Output is positional: mean, standard deviation, min, max, skewness, kurtosis,
            // median, 20th and 80th percentile. median runs first, so values is sorted before the
            // percentiles read it.
            array
                    .put(fix_format(mean(), 0, rounding))
                    .put(fix_format(standardDeviation(), 0, rounding))
                    .put(fix_format(minValue, 0, rounding))
                    .put(fix_format(maxValue, 0, rounding))
                    .put(fix_format(skewness(), 0, rounding))
                    .put(fix_format(kurtosis(), 0, rounding))
                    .put(fix_format(median(), 0, rounding))
                    .put(fix_format(percentile20(false), 0, rounding))
                    .put(fix_format(percentile80(false), 0, rounding));
            return array;
        } catch (JSONException e) {
            LogBridge.e(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0xcd889c72),
                    (char) (HashMixer.getSeed() ^ 0x41e6be20)), tag, e);
            return new JSONArray();
        }
    }

    public JSONObject toJSON(int rounding) {
        String tag = StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0xcd889c36),
                (char) (HashMixer.getSeed() ^ 0xcd889c42),
                (char) (HashMixer.getSeed() ^ 0xcd889ca0)) + rounding + StringDecoder.decodeLong("",
                (char) (HashMixer.getSeed() ^ 0xcd889cc0),
                (char) (HashMixer.getSeed() ^ 0x41e6be80),
                (char) (StateRandom.getSeed() ^ 0x666231b7));
        JSONObject obj = new JSONObject();
        // With no samples an empty object is returned.
        if (amount() > 0) {
            try {
                obj.put(
                        StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bee4), (char) (HashMixer.getSeed() ^ 0x41e6be92), (char) (HashMixer.getSeed() ^ 0x41e6be24)),
                        fix_format(mean(), 0, rounding)
                );
                obj.put(
                        StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6bec6), (char) (StateRandom.getSeed() ^ 0x666231b2)),
                        fix_format(standardDeviation(), 0, rounding)
                );
                // Passing the count through fix_format stores it as a double.
                obj.put(
                        StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6dd6), (char) (StateRandom.getSeed() ^ 0x6662314b), (char) (HashMixer.getSeed() ^ 0x41e6be27)),
                        fix_format(amount(), 0, rounding)
                );
                obj.put(
                        StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6befd), (char) (HashMixer.getSeed() ^ 0x41e6be07), (char) (HashMixer.getSeed() ^ 0x41e6be25)),
                        fix_format(skewness(), 0, rounding)
                );
                obj.put(
                        StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be4d), (char) (StateRandom.getSeed() ^ 0x666231b2)),
                        fix_format(kurtosis(), 0, rounding)
                );
                obj.put(
                        StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6d43), (char) (HashMixer.getSeed() ^ 0xcd889c3a), (char) (HashMixer.getSeed() ^ 0xcd889ca5)),
                        fix_format(minValue, 0, rounding)
                );
                obj.put(
                        StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6be3c), (char) (StateRandom.getSeed() ^ 0x666231b8)),
                        fix_format(maxValue, 0, rounding)
                );
                obj.put(
                        StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0xcd889caf), (char) (HashMixer.getSeed() ^ 0xcd889ca2)),
                        fix_format(median(), 0, rounding)
                );
                obj.put(
                        StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6be7c), (char) (StateRandom.getSeed() ^ 0x893e6d58), (char) (StateRandom.getSeed() ^ 0x893e6ded)),
                        fix_format(percentile20(false), 0, rounding)
                );
                obj.put(
                        StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0xcd889c51), (char) (HashMixer.getSeed() ^ 0xcd889ca1)),
                        fix_format(percentile80(false), 0, rounding)
                );
                // Doubles take priority here, opposite to mode(); the histogram is written as
                // [upper bound, count] pairs in HashMap order.
                if (values.size() > 0) {
                    HashMap<Double, Long> hist = buildHistogram();
                    obj.put(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0xcd889cf1), (char) (HashMixer.getSeed() ^ 0x41e6be51), (char) (HashMixer.getSeed() ^ 0xcd889ca0)), fix_format(modeOfBins(hist), 0, rounding));
                    JSONArray histJSON = new JSONArray();
                    for (Map.Entry<Double, Long> entry : hist.entrySet()) {
                        JSONArray entryJson = new JSONArray();
                        entryJson.put(fix_format(entry.getKey(), 0, rounding));
                        entryJson.put(entry.getValue());
                        histJSON.put(entryJson);
                    }
                    obj.put(StringDecoder.decodeShort("", (char) (StateRandom.getSeed() ^ 0x893e6d5e), (char) (StateRandom.getSeed() ^ 0x893e6dee)), histJSON);
                } else if (longValues.size() > 0) {
                    obj.put(
                            StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bec8), (char) (StateRandom.getSeed() ^ 0x893e6db1), (char) (HashMixer.getSeed() ^ 0xcd889ca5)),
                            fix_format(modeOfLongs(longCounts), 0, rounding)
                    );
                    // Each distinct long is listed with its exact count, and the keys are not
                    // rounded.
                    JSONArray hist = new JSONArray();
                    for (Map.Entry<Long, Long> entry : longCounts.entrySet()) {
                        JSONArray entryJson = new JSONArray();
                        entryJson.put(entry.getKey());
                        entryJson.put(entry.getValue());
                        hist.put(entryJson);
                    }
                    obj.put(
                            StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0xcd889c83), (char) (StateRandom.getSeed() ^ 0x666231b8)),
                            hist
                    );
                }
            } catch (JSONException e) {
                // On a JSONException the object is still returned, with the keys put before the
                // failure.
                LogBridge.e(StringDecoder.decodeShort("", (char) (HashMixer.getSeed() ^ 0x41e6beb3), (char) (StateRandom.getSeed() ^ 0x666231b3)), tag, e);
            }
        }
        return obj;
    }

    public String toString(int rounding) {
        return toJSON(rounding).toString();
    }

    public double variance() {
        // Sample variance with divisor n-1; a single sample gives 0/0 = NaN.
        return m2 / (count - 1);
    }

    public double welchTest (RunningStats against) {
        // Welch t statistic: the difference of means over the root of each side's variance divided
        // by its own sample count, so each side needs at least two samples for a finite result.
        return (mean() - against.mean()) / Math.sqrt(variance() / amount() + against.variance() / against.amount());
    }
}
