/*
 * Plain JUnit tests of the numeric tools. They check Butterworth low- and high-pass filters on a
 * constant and an alternating signal, sample covariance and 2 by 2 eigenvalues, and rotation
 * matrix to quaternion and quaternion to axis-angle. They also check RunningStats' maximum and
 * mode. Expected values are worked out by hand in the comments.
 */
package com.landalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.landalio.mobilesdk.tools.BehavioMath;
import com.landalio.mobilesdk.tools.ButterworthFilter;
import com.landalio.mobilesdk.tools.RunningStats;

import java.util.Arrays;

import org.junit.Test;

public class FilterAndMathTest {

    /**
     * Feeds every sample in order and returns the last output. The filter keeps state, so each
     * check uses a new one; empty input returns 0.
     */
    private static float last(ButterworthFilter filter, float[] input) {
        float out = 0f;
        for (float v : input) {
            out = filter.filter(v);
        }
        return out;
    }

    @Test
    public void lowPassKeepsConstantAndRemovesNyquist() {
        float[] constant = new float[200];
        float[] alternating = new float[200];
        for (int i = 0; i < 200; i++) {
            constant[i] = 3f;
            // +1, -1, +1, ... is the highest frequency a sampled signal can hold, half the
            // sampling rate; 200 samples give the filters time to settle.
            alternating[i] = i % 2 == 0 ? 1f : -1f;
        }
        assertEquals(3f, last(new ButterworthFilter(ButterworthFilter.Type.LOW_PASS, 7f, 50f, 1f), constant), 1e-4);
        assertEquals(0f, last(new ButterworthFilter(ButterworthFilter.Type.LOW_PASS, 7f, 50f, 1f), alternating), 1e-4);
        assertEquals(0f, last(new ButterworthFilter(ButterworthFilter.Type.HIGH_PASS, 15f, 50f, 1f), constant), 1e-4);
        // High pass lets the alternating signal through at full size. Its sign depends on which
        // sample came last, so only the magnitude is checked.
        assertEquals(1f, Math.abs(last(new ButterworthFilter(ButterworthFilter.Type.HIGH_PASS, 15f, 50f, 1f), alternating)), 1e-3);
    }

    @Test
    public void covarianceAndEigenValues() {
        // Means are 1 and 2. With n - 1 = 2 as divisor, var x = (1 + 0 + 1) / 2 = 1, cov = (2 + 0
        // + 2) / 2 = 2 and var y = (4 + 0 + 4) / 2 = 4.
        double[][] cov = BehavioMath.covariance(Arrays.asList(0.0, 1.0, 2.0), Arrays.asList(0.0, 2.0, 4.0));
        assertArrayEquals(new double[]{1.0, 2.0}, cov[0], 1e-12);
        assertArrayEquals(new double[]{2.0, 4.0}, cov[1], 1e-12);
        // Trace 5 and determinant 1·4 - 2·2 = 0 give eigenvalues 5 and 0, larger first.
        assertArrayEquals(new double[]{5.0, 0.0}, BehavioMath.eigenValues2X2(cov), 1e-12);
        // A diagonal matrix yields its diagonal, again with the larger value first.
        assertArrayEquals(new double[]{4.0, 1.0}, BehavioMath.eigenValues2X2(new double[][]{{1, 0}, {0, 4}}), 1e-12);
    }

    @Test
    public void halfTurnMatrixGivesItsQuaternion() {
        // A half turn about z, row by row; the quaternion is [x, y, z, w] = [0, 0, sin 90°, cos
        // 90°] = [0, 0, 1, 0].
        float[] halfTurnAboutZ = {-1, 0, 0, 0, -1, 0, 0, 0, 1};
        assertArrayEquals(new float[]{0, 0, 1, 0}, MathUtils.matrixToQuaternion(halfTurnAboutZ), 1e-6f);
    }

    @Test
    public void noRotationGivesZeroAxisAngle() {
        // The identity quaternion, with w last, gives a zero vector exactly, with no tolerance.
        assertArrayEquals(new float[]{0, 0, 0}, MathUtils.quaternionToAxisAngle(new float[]{0, 0, 0, 1}, 0.02f), 0f);
    }

    @Test
    public void runningStatsMaximumOfNegativeValues() {
        RunningStats stats = new RunningStats();
        stats.add(-3.0);
        // Both samples are negative, so the maximum must be -1 from the data, not a starting 0.
        stats.add(-1.0);
        // [mean, deviation, min, max, ...]
        assertEquals(-1.0, stats.toCompactJSON(2).optDouble(3), 1e-12);
    }

    @Test
    public void runningStatsModeIsTheUpperBoundOfTheFullestBinFromTheGivenMinimum() {
        RunningStats stats = new RunningStats(4, -2, 2);
        // With bins of width 1 counted from -2, -1.9 and -1.8 share the first bin and 1.0 sits
        // alone, so the mode is that bin's upper bound, -2 + 1 = -1.
        stats.add(-1.9);
        stats.add(-1.8);
        stats.add(1.0);
        assertEquals(-1.0, stats.mode(), 1e-12);
    }
}
