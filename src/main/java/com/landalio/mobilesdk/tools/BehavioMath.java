/*
 * Two-dimensional spread helpers: a sample covariance over paired lists, and the closed-form
 * eigenvalues of a 2x2 matrix.
 */
package com.landalio.mobilesdk.tools;

import java.util.List;

public class BehavioMath {

    /** 2x2 sample covariance matrix of the points (xs[i], ys[i]). */
    public static double[][] covariance(List<Double> xs, List<Double> ys) {
        // ys must hold at least n entries, or get throws. n = 1 gives NaN, because the sums are 0
        // and are divided by 0.
        int n = xs.size();
        double meanX = 0;
        double meanY = 0;
        for (int i = 0; i < n; i++) {
            meanX += xs.get(i);
            meanY += ys.get(i);
        }
        meanX /= n;
        meanY /= n;
        double sxx = 0;
        double syy = 0;
        double sxy = 0;
        for (int i = 0; i < n; i++) {
            double dx = xs.get(i) - meanX;
            double dy = ys.get(i) - meanY;
            sxx += dx * dx;
            syy += dy * dy;
            sxy += dx * dy;
        }
        // For example, the points (0,0) and (2,2) give means of 1 and 1, sums of 2, and
        // [[2,2],[2,2]].
        return new double[][]{{sxx / (n - 1), sxy / (n - 1)}, {sxy / (n - 1), syy / (n - 1)}};
    }

    /** Eigenvalues of a 2x2 matrix, largest first. */
    public static double[] eigenValues2X2(double[][] m) {
        double half = (m[0][0] + m[1][1]) / 2;
        double det = m[0][0] * m[1][1] - m[0][1] * m[1][0];
        // Real for symmetric input such as a covariance matrix, since half squared minus det is at
        // least 0 there. For [[2,2],[2,2]], half is 2 and det is 0, so the result is [4,0].
        double root = Math.sqrt(half * half - det);
        return new double[]{half + root, half - root};
    }
}
