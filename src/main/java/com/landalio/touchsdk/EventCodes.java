package com.landalio.touchsdk;

import com.landalio.HashMixer;
import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;
import com.landalio.XorShiftRandom;

@Deprecated
public final class EventCodes {
    public static final String EVENT_INIT;
    public static final String META_KEYDOWN;
    public static final String META_KEYU;
    public static final String META_SCROLL;
    public static final String META_WHEEL;
    public static final String EVENT_KEYBOARD_DOWN;
    public static final String EVENT_KEYBOARD_UP;
    public static final String EVENT_KEY_TAB;
    public static final String EVENT_KEY_ENTER;
    public static final String EVENT_KEY_CONTROL;
    public static final String EVENT_KEY_SHIFT;
    public static final String EVENT_KEY_ALT;
    public static final String EVENT_KEY_CAPSLOCK;
    public static final String EVENT_KEY_ARROWLEFT;
    public static final String EVENT_KEY_ARROWRIGHT;
    public static final String EVENT_KEY_ARROWUP;
    public static final String EVENT_KEY_ARROWDOWN;
    public static final String EVENT_WINDOW_VISIBILITY;
    public static final String EVENT_WINDOW_VISIBILITY_STATE;
    public static final String EVENT_STATE_CHANGE;
    public static final String EVENT_COPY;
    public static final String EVENT_PASTE;
    public static final String EVENT_CUT;
    public static final String EVENT_MOUSE_DOWN;
    public static final String EVENT_MOUSE_UP;
    public static final String EVENT_BLUR;
    public static final String EVENT_FOCUS;
    public static final String EVENT_WINDOW_BLUR;
    public static final String EVENT_WINDOW_FOCUS;
    public static final String EVENT_CONTEXTMENU;
    public static final String EVENT_SUBMIT;
    public static final String EVENT_UNKNOWN;
    public static final String EVENT_WINDOW_UNKNOWN;
    public static final String EVENT_DOM_LOADED;
    public static final String EVENT_PIXELRATIO;
    public static int seed;
    public static int checkValue;
    public static int valueOne;
    public static int valueTwo;

    // The event names are decoded from obfuscated strings when the class loads.
    static {
        EventCodes.seed = 71;
        valueOne = 1;
        valueTwo = 2;
        EVENT_INIT = StringDecoder.decodeLong("O", (char) (HashMixer.getSeed() ^ 0x41e6beab), (char) (SeedSource.nextSeed() ^ 0xcd889cb5), (char) (SeedSource.nextSeed() ^ 0xcd889ca7));
        META_KEYDOWN = StringDecoder.decodeLong(",", (char) (XorShiftRandom.nextInt() ^ 0x666231f6), (char) (HashMixer.getSeed() ^ 0x41e6bed8), (char) (StateRandom.getSeed() ^ 0x893e6def));
        META_KEYU = StringDecoder.decodeLong("S", (char) (SeedSource.nextSeed() ^ 0xcd889c7b), (char) (SeedSource.nextSeed() ^ 0xcd889c5c), (char) (HashMixer.getSeed() ^ 0x41e6be24));
        META_SCROLL = StringDecoder.decodeShort("\t", (char) (XorShiftRandom.nextInt() ^ 0x66623151), (char) (XorShiftRandom.nextInt() ^ 0x666231b8));
        META_WHEEL = StringDecoder.decodeLong(")", (char) (StateRandom.getSeed() ^ 0x893e6dc0), (char) (StateRandom.getSeed() ^ 0x893e6d65), (char) (StateRandom.getSeed() ^ 0x893e6dee));
        EVENT_KEYBOARD_DOWN = StringDecoder.decodeLong("\u000e", (char) (SeedSource.nextSeed() ^ 0xcd889c00), (char) (SeedSource.nextSeed() ^ 0xcd889c55), (char) (XorShiftRandom.nextInt() ^ 0x666231b6));
        EVENT_KEYBOARD_UP = StringDecoder.decodeShort("3", (char) (StateRandom.getSeed() ^ 0x893e6d53), (char) (HashMixer.getSeed() ^ 0x41e6be20));
        EVENT_KEY_TAB = StringDecoder.decodeLong("N", (char) (HashMixer.getSeed() ^ 0x41e6bef8), (char) (StateRandom.getSeed() ^ 0x893e6d67), (char) (StateRandom.getSeed() ^ 0x893e6de8));
        EVENT_KEY_ENTER = StringDecoder.decodeLong("\\", (char) (HashMixer.getSeed() ^ 0x41e6be68), (char) (StateRandom.getSeed() ^ 0x893e6d20), (char) (XorShiftRandom.nextInt() ^ 0x666231b4));
        EVENT_KEY_CONTROL = StringDecoder.decodeShort("(", (char) (HashMixer.getSeed() ^ 0x41e6bead), (char) (0x41e6be24 ^ HashMixer.getSeed()));
        EVENT_KEY_SHIFT = StringDecoder.decodeLong("q", (char) (SeedSource.nextSeed() ^ 0xcd889c1c), (char) (SeedSource.nextSeed() ^ 0xcd889c94), (char) (HashMixer.getSeed() ^ 0x41e6be22));
        int altFirst = XorShiftRandom.nextInt();
        // Not taken with the initial values.
        if ((valueOne + EventCodes.seed) * EventCodes.seed % valueTwo != checkValue) {
            EventCodes.seed = getThree();
            checkValue = 89;
        }
        EVENT_KEY_ALT = StringDecoder.decodeLong("\u001f", (char) (altFirst ^ 0x66623185), (char) (HashMixer.getSeed() ^ 0x41e6be51), (char) (SeedSource.nextSeed() ^ 0xcd889ca2));
        EVENT_KEY_CAPSLOCK = StringDecoder.decodeShort("<", (char) (SeedSource.nextSeed() ^ 0xcd889c7d), (char) (XorShiftRandom.nextInt() ^ 0x666231b6));
        EVENT_KEY_ARROWLEFT = StringDecoder.decodeShort("J", (char) (HashMixer.getSeed() ^ 0x41e6bec2), (char) (HashMixer.getSeed() ^ 0x41e6be26));
        EVENT_KEY_ARROWRIGHT = StringDecoder.decodeShort("\u0011", (char) (StateRandom.getSeed() ^ 0x893e6d46), (char) (StateRandom.getSeed() ^ 0x893e6dec));
        EVENT_KEY_ARROWUP = StringDecoder.decodeShort("\u0013", (char) (SeedSource.nextSeed() ^ 0xcd889c4e), (char) (XorShiftRandom.nextInt() ^ 0x666231b0));
        char arrowDownFirst = (char) (StateRandom.getSeed() ^ 0x893e6df0);
        char arrowDownSecond = (char) (HashMixer.getSeed() ^ 0x41e6be97);
        char arrowDownThird = (char) (HashMixer.getSeed() ^ 0x41e6be21);
        // Not taken with the initial values.
        if ((EventCodes.seed + valueOne) * EventCodes.seed % getTwo() != checkValue) {
            EventCodes.seed = 16;
            checkValue = getThree();
        }
        EVENT_KEY_ARROWDOWN = StringDecoder.decodeLong("\t", arrowDownFirst, arrowDownSecond, arrowDownThird);
        EVENT_WINDOW_VISIBILITY = StringDecoder.decodeLong("A", (char) (XorShiftRandom.nextInt() ^ 0x6662316f), (char) (StateRandom.getSeed() ^ 0x893e6d03), (char) (XorShiftRandom.nextInt() ^ 0x666231b5));
        EVENT_WINDOW_VISIBILITY_STATE = StringDecoder.decodeLong("|", (char) (StateRandom.getSeed() ^ 0x893e6def), (char) (HashMixer.getSeed() ^ 0x41e6be53), (char) (XorShiftRandom.nextInt() ^ 0x666231b4));
        EVENT_STATE_CHANGE = StringDecoder.decodeShort("B", (char) (StateRandom.getSeed() ^ 0x893e6d73), (char) (StateRandom.getSeed() ^ 0x893e6dea));
        EVENT_COPY = StringDecoder.decodeLong("[", (char) (HashMixer.getSeed() ^ 0x41e6bec7), (char) (HashMixer.getSeed() ^ 0x41e6beb8), (char) (XorShiftRandom.nextInt() ^ 0x666231b2));
        EVENT_PASTE = StringDecoder.decodeShort("\u0015", (char) (XorShiftRandom.nextInt() ^ 0x66623154), (char) (SeedSource.nextSeed() ^ 0xcd889ca9));
        EVENT_CUT = StringDecoder.decodeShort("|", (char) (HashMixer.getSeed() ^ 0x41e6bec6), (char) (StateRandom.getSeed() ^ 0x893e6de5));
        EVENT_MOUSE_DOWN = StringDecoder.decodeLong(".", (char) (XorShiftRandom.nextInt() ^ 0x666231d3), (char) (StateRandom.getSeed() ^ 0x893e6d5c), (char) (SeedSource.nextSeed() ^ 0xcd889ca5));
        EVENT_MOUSE_UP = StringDecoder.decodeShort(":", (char) (HashMixer.getSeed() ^ 0x41e6be28), (char) (SeedSource.nextSeed() ^ 0xcd889ca9));
        EVENT_BLUR = StringDecoder.decodeShort("\u001f", (char) (SeedSource.nextSeed() ^ 0xcd889c3b), (char) (HashMixer.getSeed() ^ 0x41e6be23));
        EVENT_FOCUS = StringDecoder.decodeLong("R", (char) (StateRandom.getSeed() ^ 0x893e6dc0), (char) (XorShiftRandom.nextInt() ^ 0x66623120), (char) (StateRandom.getSeed() ^ 0x893e6dee));
        EVENT_WINDOW_BLUR = StringDecoder.decodeLong("\u001a", (char) (HashMixer.getSeed() ^ 0x41e6be85), (char) (XorShiftRandom.nextInt() ^ 0x66623129), (char) (HashMixer.getSeed() ^ 0x41e6be21));
        EVENT_WINDOW_FOCUS = StringDecoder.decodeLong("\u001b", (char) (SeedSource.nextSeed() ^ 0xcd889c4d), (char) (StateRandom.getSeed() ^ 0x893e6d53), (char) (StateRandom.getSeed() ^ 0x893e6dec));
        EVENT_CONTEXTMENU = StringDecoder.decodeLong("H", (char) (XorShiftRandom.nextInt() ^ 0x6662315e), (char) (SeedSource.nextSeed() ^ 0xcd889c21), (char) (SeedSource.nextSeed() ^ 0xcd889ca6));
        EVENT_SUBMIT = StringDecoder.decodeShort("y", (char) (StateRandom.getSeed() ^ 0x893e6d9a), (char) (XorShiftRandom.nextInt() ^ 0x666231b6));
        EVENT_UNKNOWN = StringDecoder.decodeLong("y", (char) (HashMixer.getSeed() ^ 0x41e6be79), (char) (HashMixer.getSeed() ^ 0x41e6be1c), (char) (StateRandom.getSeed() ^ 0x893e6ded));
        EVENT_WINDOW_UNKNOWN = StringDecoder.decodeLong("!", (char) (HashMixer.getSeed() ^ 0x41e6bec0), (char) (SeedSource.nextSeed() ^ 0xcd889c2d), (char) (StateRandom.getSeed() ^ 0x893e6deb));
        EVENT_DOM_LOADED = StringDecoder.decodeLong("S", (char) (HashMixer.getSeed() ^ 0x41e6be2e), (char) (StateRandom.getSeed() ^ 0x893e6d79), (char) (XorShiftRandom.nextInt() ^ 0x666231b2));
        EVENT_PIXELRATIO = StringDecoder.decodeShort("!", (char) (HashMixer.getSeed() ^ 0x41e6befb), (char) (StateRandom.getSeed() ^ 0x893e6de9));
    }

    private EventCodes() {
    }

    public static int getThree() {
        return 3;
    }

    public static int getTwo() {
        return 2;
    }
}
