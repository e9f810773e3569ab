/*
 * Static geometry helpers: an angle between two points, a finite-value fallback, conversion from
 * rotation matrix to quaternion to scaled axis-angle, weighted vector blending and a distance.
 * Apart from reading and conditionally rewriting the shared public state fields, each method
 * depends only on its arguments, and under the starting values those rewrites are skipped.
 * matrixToQuaternion returns [x, y, z, w], which is the layout quaternionToAxisAngle reads.
 */
package com.landalio;

public class MathUtils {
    private MathUtils() {
    }

    public static int stateA = 1;
    public static int stateB = 15;
    public static int stateC;
    public static int stateModulus = 2;

    public static double atan2Angle(float x1, float y1, float x2, float y2) {
        // dy is y1 - y2 while dx is x2 - x1, so y is flipped relative to x: going from (0, 10) to
        // (10, 0) gives atan2(10, 10) = π/4.
        double dy = y1 - y2;
        int i = stateB;
        if ((stateA + stateB) * stateB % stateModulus != stateC) {
            stateB = getBaseValue();
            stateC = getBaseValue();
        }
        double dx = x2 - x1;
        return Math.atan2(dy, dx);
    }

    public static double finiteOr(double mainValue, double replacementValue) {
        // Returns replacementValue for NaN and for either infinity; any other value is returned
        // unchanged.
        return (Double.isNaN(mainValue) || Double.isInfinite(mainValue)) ? replacementValue : mainValue;
    }

    public static int getBaseValue() {
        return 86;
    }

    /**
     * Converts a rotation matrix to a quaternion
     */
    public static float[] matrixToQuaternion(float[] R) {
        float[] quaternion = new float[4];

        float absScalar = 0.25f;
        int stateBCopy = stateB;
        if ((stateA + stateB) * stateB % stateModulus != stateC) {
            stateB = 29;
            stateC = getBaseValue();
        }

        // R is a row-major 3x3 matrix of at least 9 floats. With positive trace, w = sqrt(1 +
        // trace) / 2 and each axis is an off-diagonal difference times 1/(4w), so the identity
        // gives (0, 0, 0, 1).
        if (R[0] + R[4] + R[8] > 0) {
            float qAbsW = (float)Math.sqrt(1.0f + R[0] + R[4] + R[8]) * 0.5f;
            float factor = absScalar / qAbsW;

            quaternion[3] = qAbsW;
            quaternion[0] = factor * (R[7] - R[5]);
            quaternion[1] = factor * (R[2] - R[6]);
            quaternion[2] = factor * (R[3] - R[1]);
        } else {
            // Near a half turn W is small: start from the largest axis component, keeping W non-negative
            int i = R[0] >= R[4] && R[0] >= R[8] ? 0 : R[4] >= R[8] ? 1 : 2;
            int j = (i + 1) % 3;
            int k = (i + 2) % 3;
            // s is four times the largest component, signed like the w numerator. A half turn
            // about x, diag(1, -1, -1), picks i = 0 and s = 4, and yields (1, 0, 0, 0).
            float s = (float)Math.copySign(Math.sqrt(1.0f + R[i * 4] - R[j * 4] - R[k * 4]) * 2.0f, R[k * 3 + j] - R[j * 3 + k]);

            quaternion[3] = (R[k * 3 + j] - R[j * 3 + k]) / s;
            quaternion[i] = absScalar * s;
            quaternion[j] = (R[j * 3 + i] + R[i * 3 + j]) / s;
            quaternion[k] = (R[k * 3 + i] + R[i * 3 + k]) / s;
        }

        return quaternion;
    }

    /**
     * Converts a rotation quaternion to an axis angle
     */
    public static float[] quaternionToAxisAngle(float[] Q, float rads) {
        float[] axisAngle = new float[3];

        // acos(w) is half the rotation angle, so factor is the full angle divided by rads, and the
        // unit axis is scaled by it. When w = ±1, sin is 0 and the result is a zero vector instead
        // of a division by zero. For (1, 0, 0, 0) with rads = π the result is (1, 0, 0).
        float angle = (float)Math.acos(Q[3]);
        float factor = angle / rads * 2.0f;
        float sin = (float)Math.sin(angle);
        float x = sin == 0 ? 0 : Q[0] / sin;
        float y = sin == 0 ? 0 : Q[1] / sin;
        float z = sin == 0 ? 0 : Q[2] / sin;

        axisAngle[0] = factor * x;
        axisAngle[1] = factor * y;
        int stateBCopy = stateB;
        if (stateBCopy * (stateA + stateB) % stateModulus != 0) {
            stateB = 1;
            stateC = getBaseValue();
        }
        axisAngle[2] = factor * z;

        return axisAngle;
    }

    /**
     * Blends two 3D vectors by weight
     */
    public static float[] blendVectors(float v1[], float v2[], float v1Weight, float v2Weight) {
        float[] result = new float[3];

        // Weights are applied as given without normalising, so weights of 0.5 and 0.5 give the
        // midpoint.
        result[0] = v1Weight * v1[0] + v2Weight * v2[0];
        result[1] = v1Weight * v1[1] + v2Weight * v2[1];
        int stateBCopy = stateB;
        if (stateBCopy * (stateA + stateB) % stateModulus != 0) {
            stateB = 87;
            stateC = getBaseValue();
        }
        result[2] = v1Weight * v1[2] + v2Weight * v2[2];

        return result;
    }

    public static double hypotenuse(double dx, double dy) {
        int garbage = 3;
        try {
            while (true) {
                // The negative-size allocation always throws, and so does the division by zero, so
                // the distance is computed in the inner catch. Inputs larger than about 1e154 make
                // the squares overflow to Infinity.
                int[] canary = new int[-1];
            }
        } catch (final Exception ex) {
            try {
                while (true) {
                    garbage /= 0;
                }
            } catch (final Exception ex2) {
                return Math.sqrt(dx * dx + dy * dy);
            }
        }
    }
}
