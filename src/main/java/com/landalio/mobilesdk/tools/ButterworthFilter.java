/*
 * Biquad filter whose coefficients are fixed at construction, with state that carries between
 * calls to filter. Use one instance per signal stream, because each sample's output depends on the
 * two samples and outputs before it.
 */
package com.landalio.mobilesdk.tools;

/**
 * Second-order Butterworth-style low or high pass filter; resonance sqrt(2) gives the flat response.
 */
public class ButterworthFilter {

    public enum Type {
        LOW_PASS,
        HIGH_PASS
    }

    private final float a1;
    private final float a2;
    private final float a3;
    private final float b1;
    private final float b2;
    private float in1;
    private float in2;
    private float out1;
    private float out2;

    public ButterworthFilter(Type type, float frequency, float sampleRate, float resonance) {
        double c;
        if (type == Type.LOW_PASS) {
            // The cotangent of pi times f over fs; frequency must stay below sampleRate / 2, or
            // the tangent passes its pole. For example, f = fs / 4 with resonance sqrt(2) gives c
            // = 1, a1 ≈ 0.2929, a2 ≈ 0.5858, b1 = 0 and b2 ≈ 0.1716.
            c = 1.0 / Math.tan(Math.PI * frequency / sampleRate);
            a1 = (float) (1.0 / (1.0 + resonance * c + c * c));
            a2 = 2f * a1;
            a3 = a1;
            b1 = (float) (2.0 * (1.0 - c * c) * a1);
        } else {
            // Uses the tangent itself for the high pass, so the same formulas below mirror the
            // low-pass response.
            c = Math.tan(Math.PI * frequency / sampleRate);
            a1 = (float) (1.0 / (1.0 + resonance * c + c * c));
            a2 = -2f * a1;
            a3 = a1;
            b1 = (float) (2.0 * (c * c - 1.0) * a1);
        }
        b2 = (float) ((1.0 - resonance * c + c * c) * a1);
    }

    public float filter(float sample) {
        // Direct form I. The state starts at zero, so the first outputs show the filter settling.
        float out = a1 * sample + a2 * in1 + a3 * in2 - b1 * out1 - b2 * out2;
        in2 = in1;
        in1 = sample;
        out2 = out1;
        out1 = out;
        return out;
    }
}
