/*
 * Rounds an angle to the nearest quarter turn and wraps it into sector 0 to 3.
 */
package com.landalio;

// Sector of a swipe: 0 right, 1 up, 2 left, 3 down, from MathUtils.atan2Angle's radians in [-pi, pi] (screen y turned up).
public final class SwipeDirection {

    private SwipeDirection() {
    }

    public static int get(double angle) {
        // For example, -pi/2 rounds to -1, and floorMod turns that into 3, which is down.
        return (int) Math.floorMod(Math.round(angle / (Math.PI / 2)), 4L);
    }
}
