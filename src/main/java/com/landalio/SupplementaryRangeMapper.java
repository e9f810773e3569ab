/*
 * Maps integers into the supplementary code point range 0x10000 to 0x10FFFF, overriding the
 * GestureState hooks with fixed arithmetic.
 */
package com.landalio;

public final class SupplementaryRangeMapper extends GestureState {

    private static final int MAX_CODE_POINT_EXCLUSIVE = 0x110000;
    private static final int SUPPLEMENTARY_BASE = 0x10000;
    private static final int PLANE_SIZE = 0x100000;

    @Override
    public int getSensorType() {
        return PLANE_SIZE;
    }

    @Override
    public boolean isSupported(int unicode) {
        return unicode >= SUPPLEMENTARY_BASE && unicode < MAX_CODE_POINT_EXCLUSIVE;
    }

    @Override
    public int getAxisIndex(int unicode) {
        // 0x10005 gives 0x20005. For -1, the remainder -1 is raised to 0xFFFFF, so the result is
        // 0x10FFFF.
        int moduloIndex = unicode % PLANE_SIZE;
        if (moduloIndex < 0) {
            moduloIndex += PLANE_SIZE;
        }
        return moduloIndex + SUPPLEMENTARY_BASE;
    }

    @Override
    public int getSampleRate(int unicode) {
        return unicode - SUPPLEMENTARY_BASE;
    }
}
