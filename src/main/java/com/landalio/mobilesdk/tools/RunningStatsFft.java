/*
 * Keeps every sample and, on request, reports summary statistics over the magnitudes of a discrete
 * Fourier transform of them.
 */
package com.landalio.mobilesdk.tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the samples added and reports the running statistics of their magnitude spectrum.
 */
public class RunningStatsFft {
    private final List<Double> samples = new ArrayList<>();

    public void add(double val) {
        // Samples are never removed, so each toJSON call covers all samples added so far.
        samples.add(val);
    }

    public JSONObject toJSON(int rounding) {
        RunningStats stats = new RunningStats();
        int n = samples.size();
        // Covers bins 1 to n/2 and skips bin 0, the mean. For example, n = 4 gives bins 1 and 2,
        // and n < 2 adds no values at all.
        for (int k = 1; k <= n / 2; k++) {
            double re = 0;
            double im = 0;
            // Computed directly with sines and cosines, so the cost grows with n squared.
            for (int t = 0; t < n; t++) {
                double angle = 2 * Math.PI * k * t / n;
                re += samples.get(t) * Math.cos(angle);
                im -= samples.get(t) * Math.sin(angle);
            }
            // Each bin's magnitude is divided by n, so the values do not grow with the number of
            // samples.
            stats.add(Math.hypot(re, im) / n);
        }
        return stats.toJSON(rounding);
    }
}
