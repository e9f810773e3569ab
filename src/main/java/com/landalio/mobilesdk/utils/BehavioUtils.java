/*
 * Compresses a string with Deflate in zlib format and returns the bytes as single-line Base64,
 * falling back to the unchanged input on an IOException. The class is static-only, and its static
 * initializer always completes normally.
 */
package com.landalio.mobilesdk.utils;

import android.util.Base64;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.HashMixer;
import com.landalio.XorShiftRandom;
import com.landalio.StringDecoder;
import com.landalio.mobilesdk.LogBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

@Deprecated
public class BehavioUtils {
    private BehavioUtils() {
    }

    private static final String configLabel = StringDecoder.decodeShort("",
            (char) (XorShiftRandom.nextInt() ^ 0x66623171), (char) (XorShiftRandom.nextInt() ^ 0x666231b9));

    static {
        // numbers is null, so reading numbers.length throws a NullPointerException that the empty
        // catch discards; the division is never reached.
        int[] numbers = null;
        int zero = 4;
        try {
            if (numbers.length > zero) {
                zero /= 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * compress string with Deflate algorithm
     * @param data data to compress
     * @return Base64 encoded compressed string, or the input if compression fails
     */
    public static String compress(String data) {
        String returnValue;
        StringDecoder.decodeLong("", (char) (XorShiftRandom.nextInt() ^ 0x6662311c),
                (char) (HashMixer.getSeed() ^ 0x41e6be3d),
                (char) (SeedSource.nextSeed() ^ 0xcd889ca6));
        try {
            // data.length() is only the starting buffer size, which grows as needed; a null data
            // throws a NullPointerException here that the catch does not handle.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length());
            DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream);
            // getBytes() encodes with the platform default charset.
            deflaterOutputStream.write(data.getBytes());
            // Closing finishes the Deflate stream and writes its trailer, so it has to come before
            // toByteArray or the bytes would be incomplete.
            deflaterOutputStream.close();
            // NO_WRAP yields one line with no terminators; n compressed bytes become 4 * ceil(n /
            // 3) characters, e.g. 10 bytes give 16.
            returnValue =  Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
            byteArrayOutputStream.close();
        } catch (IOException e) {
            LogBridge.e(StringDecoder.decodeLong("", (char) (HashMixer.getSeed() ^ 0x41e6bec2),
                    (char) (SeedSource.nextSeed() ^ 0xcd889c83),
                    (char) (StateRandom.getSeed() ^ 0x893e6dec)),
                    StringDecoder.decodeLong("", (char) (SeedSource.nextSeed() ^ 0xcd889c5b),
                    (char) (HashMixer.getSeed() ^ 0x41e6be5f),
                    (char) (HashMixer.getSeed() ^ 0x41e6be25)), e);
            // The raw input comes back as the same String type, so callers may receive
            // uncompressed text.
            returnValue = data;
        }

        return returnValue;
    }
}
