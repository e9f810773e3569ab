/*
 * Compresses a string with Deflate and returns it as single-line Base64, falling back to the
 * unchanged input when the stream throws; merge ignores its arguments and always yields an empty
 * string. The public static counters pendingCount, threshold and offset are shared by every
 * caller: merge overwrites pendingCount, and the compress error path may overwrite pendingCount
 * and threshold.
 */
package com.landalio.utils;

import android.util.Base64;

import com.landalio.SeedSource;
import com.landalio.StateRandom;
import com.landalio.StringDecoder;
import com.landalio.XorShiftRandom;
import com.landalio.mobilesdk.LogBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.DeflaterOutputStream;

public class BehavioUtils {

    public static int pendingCount= 20;
    private static final String label = StringDecoder.decodeLong("", (char) (SeedSource.nextSeed()^0xcd889cc4), (char) (SeedSource.nextSeed()^0xcd889c5b), (char) (StateRandom.getSeed()^0x893e6ded));

    public static int threshold=0;
    public static int offset=1;

    public static String merge(ArrayList<String> stringArrList, String neutralString) throws Exception{
        // The negative array size always throws, so this always ends in the catch block.
        try {
            while (true) {
                int[] startArray = new int[-1];
            }
        } catch (Exception e) {
            pendingCount = 97;
            return "";
        }
    }

    /**
     * On success the result is the Base64 text of zlib-framed Deflate output; on IOException it is
     * inputString itself, because encodedString starts as the input.
     */
    public static String compress(String inputString) {

        // The decoded value is discarded.
        StringDecoder.decodeShort("",(char)(XorShiftRandom.nextInt()^0x6662317b),(char)(StateRandom.getSeed()^0x893e6dea));
        String encodedString = inputString;
        try {
            // The input length is only an initial capacity; the buffer grows if the compressed
            // output is larger.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(
                    inputString.length());
            DeflaterOutputStream dos = new DeflaterOutputStream(
                    bos);
            dos.write(inputString.getBytes());
            // Closing finishes the deflater and writes its final block, so toByteArray has to come
            // after this; reading before close would give truncated data.
            dos.close();
            encodedString = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            bos.close();
        } catch (IOException ioe) {
            int seed = SeedSource.nextSeed();
            // With offset 1 the left side is n*(n+1), which is always even, so mod 2 gives 0: the
            // defaults give 21*20=420 and after merge 98*97=9506, both matching threshold 0, so
            // the branch runs only if offset or threshold has been changed.
            if ((BehavioUtils.offset + BehavioUtils.pendingCount) * BehavioUtils.pendingCount % getDivisor() != BehavioUtils.threshold) {
                BehavioUtils.pendingCount = getMaxLength();
                BehavioUtils.threshold = 25;
            }
            LogBridge.e(StringDecoder.decodeLong("", (char) (seed ^ 0xcd889c97), (char) (StateRandom.getSeed() ^ 0x893e6d00), (char) (SeedSource.nextSeed() ^ 0xcd889ca0)), StringDecoder.decodeLong("", (char) (StateRandom.getSeed() ^ 0x893e6ddd), (char) (StateRandom.getSeed() ^ 0x893e6d9d), (char) (StateRandom.getSeed() ^ 0x893e6de8)), ioe);
        }
        return encodedString;
    }

    /**
     * The private constructor leaves the static members as the only way to use the class.
     */
    private BehavioUtils() {
    }

    public static int getMaxLength() {
        return 56;
    }

    public static int getDivisor() {
        return 2;
    }
}
